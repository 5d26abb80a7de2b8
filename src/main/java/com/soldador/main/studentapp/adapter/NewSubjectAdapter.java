/*
 * Holds subject entries for one grade id and keeps the selection as a flag on each entry.
 * setSelectedEntity rewrites every flag, and getView colours each row's name from it.
 */
package com.soldador.main.studentapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldador.base.entity.GSSubjects2;
import com.soldador.main.R;

import java.util.List;

/**
 * Subject filter list of the course list and course search pages, for the student's grade. The
 * selected subject (matched by its subject code) is shown in green.
 */
public class NewSubjectAdapter extends BaseListAdapter<GSSubjects2> {
    /**
     * Only stored and returned by getGradeId; nothing else in this class reads it.
     */
    private final String gradeId;

    public NewSubjectAdapter(Context context, String gradeId, List<GSSubjects2> data) {
        super(context, data);
        this.gradeId = gradeId;
    }

    public String getGradeId() {
        return gradeId;
    }

    /**
     * 设置选中的科目
     */
    public void setSelectedEntity(GSSubjects2 selected) {
        for (GSSubjects2 subject : getData()) {
            // An entry is selected only when both its subject and its name equal the given one's,
            // with null equal to null. For example, a matching subject with a different name stays
            // unselected, and a null argument clears every entry.
            subject.setSelected(selected != null && same(subject.getSubject(), selected.getSubject())
                    && same(subject.getName(), selected.getName()));
        }
        notifyDataSetChanged();
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_pop_list, parent, false);
        }
        GSSubjects2 subject = (GSSubjects2) getItem(position);
        TextView title = convertView.findViewById(R.id.tv_item_user);
        title.setText(subject.getName());
        title.setTextColor(mContext.getResources().getColor(
                subject.isSelected() ? R.color.green_color : R.color.mine_box_text_color));
        return convertView;
    }
}
