/*
 * Lists teachers for a filter popup, showing each name and coloring the selected one. Selection is
 * stored on the TeacherEntity objects themselves through setSelected, matched by code, and getView
 * reads it back. setSelectedEntity marks the chosen teacher and refreshes the list, and setSection
 * scrolls a ListView to that teacher.
 */
package com.soldador.main.studentapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.soldador.base.entity.TeacherEntity;
import com.soldador.main.R;

import java.util.List;

public class FilterTeacherAdapter extends BaseListAdapter<TeacherEntity> {
    public FilterTeacherAdapter(Context context) {
        super(context);
    }

    public FilterTeacherAdapter(Context context, List<TeacherEntity> data) {
        super(context, data);
    }

    /**
     * 设置选中的老师
     */
    public void setSelectedEntity(TeacherEntity curFilterTeacher) {
        for (TeacherEntity teacherEntity : getData()) {
            // Matching is by code rather than identity, so an equal copy of a teacher still
            // selects it; passing null clears every selection.
            teacherEntity.setSelected(
                    curFilterTeacher != null && teacherEntity.getCode().equals(curFilterTeacher.getCode()));
        }
        notifyDataSetChanged();
    }

    /**
     * 列表定位到选中的老师
     */
    public void setSection(TeacherEntity curFilterTeacher, ListView finalListView) {
        // Stays at the top when no teacher matches or curFilterTeacher is null. If several rows
        // share the code, the last one wins: matches at 2 and 5 scroll to 5.
        int section = 0;
        for (int i = 0; i < getData().size(); i++) {
            if (curFilterTeacher != null && getData().get(i).getCode().equals(curFilterTeacher.getCode())) {
                section = i;
            }
        }
        finalListView.setSelection(section);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_pop_list, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        TeacherEntity teacherEntity = (TeacherEntity) getItem(position);
        vh.tvTitle.setText(teacherEntity.getName());
        // Both colors are set on every bind because convertView may come from a row that was
        // previously selected.
        if (teacherEntity.isSelected()) {
            vh.tvTitle.setTextColor(mContext.getResources().getColor(R.color.green_color));
        } else {
            vh.tvTitle.setTextColor(mContext.getResources().getColor(R.color.mine_box_text_color));
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tvTitle;

        ViewHolder(View view) {
            tvTitle = view.findViewById(R.id.tv_item_user);
        }
    }
}
