/*
 * Lists GSRegionalism2 regions by name. Selection is stored on the entities through setSelected
 * and read back in getView. The selected row gets black text on white, and other rows get mid-tone
 * text on a transparent background. setSelectedEntity picks the selected region, falling back to
 * the "不限地点" entry when given null.
 */
package com.soldador.main.studentapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldador.base.entity.GSRegionalism2;
import com.soldador.main.R;

import java.util.List;

public class NewSchoolLeftAdapter extends BaseListAdapter<GSRegionalism2> {
    public NewSchoolLeftAdapter(Context context) {
        super(context);
    }

    public NewSchoolLeftAdapter(Context context, List<GSRegionalism2> data) {
        super(context, data);
    }

    /**
     * 设置选中的地区，为空时选中"不限地点"
     */
    public void setSelectedEntity(GSRegionalism2 curFilterTeacher) {
        // With a region given, the entry whose regionalism string equals it is selected and all
        // others are cleared; matching is by string, not by object.
        if (curFilterTeacher != null) {
            for (GSRegionalism2 teacherEntity : getData()) {
                teacherEntity.setSelected(
                        curFilterTeacher != null && teacherEntity.getRegionalism().equals(curFilterTeacher.getRegionalism()));
            }
        } else {
            // With null, the entry named "不限地点" becomes selected instead, so that entry serves as
            // the default choice whenever it is present.
            for (GSRegionalism2 teacherEntity : getData()) {
                if (teacherEntity.getRegionalism().equals("不限地点")) {
                    teacherEntity.setSelected(true);
                } else {
                    teacherEntity.setSelected(false);
                }
            }
        }
        notifyDataSetChanged();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_school_left_new, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        GSRegionalism2 teacherEntity = (GSRegionalism2) getItem(position);
        vh.tvTitle.setText(teacherEntity.getRegionalism());
        // Text color and background are both reset on each bind, so recycled rows don't carry a
        // stale selection.
        if (teacherEntity.isSelected()) {
            vh.tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_color_black));
            vh.tvTitle.setBackgroundResource(R.color.white);
        } else {
            vh.tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_color_mid));
            vh.tvTitle.setBackgroundResource(R.color.transparent);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tvTitle;

        ViewHolder(View view) {
            tvTitle = view.findViewById(R.id.name_tv);
        }
    }
}
