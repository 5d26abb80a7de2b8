/*
 * Keeps the selection on the GSAreas2 entities themselves and redraws after each change.
 * setSelectedEntity recomputes every entry's flag from the given list. getView reads that flag
 * into the title's selected state and the check mark.
 */
package com.soldador.main.studentapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldador.base.entity.GSAreas2;
import com.soldador.main.R;

import java.util.List;

/**
 * The places (areas) of one region in the school picker. Several can be picked; picked ones are
 * matched by code.
 */
public class NewSchoolRightAdapter extends BaseListAdapter<GSAreas2> {

    public NewSchoolRightAdapter(Context context, List<GSAreas2> data) {
        super(context, data);
    }

    /**
     * Marks the places whose code is among the picked ones. With none picked, the "不限地点" entry is
     * marked instead.
     */
    public void setSelectedEntity(List<GSAreas2> picked) {
        boolean none = picked == null || picked.isEmpty();
        for (GSAreas2 area : getData()) {
            if (none) {
                area.setSelected("不限地点".equals(area.getName()));
                continue;
            }
            boolean selected = false;
            for (GSAreas2 p : picked) {
                // An entry matches when some picked area has a non-null, equal code, so a picked
                // area without a code matches nothing. For example, picked codes [A, null] mark
                // only the area with code A.
                if (p.getCode() != null && p.getCode().equals(area.getCode())) {
                    selected = true;
                    break;
                }
            }
            // Every unmatched entry is reset to false, so earlier picks that are absent from the
            // new list are cleared.
            area.setSelected(selected);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_school_right_new, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        GSAreas2 area = (GSAreas2) getItem(position);
        vh.tvTitle.setText(area.getName());
        vh.tvTitle.setSelected(area.isSelected());
        // INVISIBLE keeps the mark's space, so names stay aligned whether or not a row is picked.
        vh.ivCheck.setVisibility(area.isSelected() ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    static class ViewHolder {
        TextView tvTitle;
        ImageView ivCheck;

        ViewHolder(View view) {
            tvTitle = view.findViewById(R.id.name_tv);
            ivCheck = view.findViewById(R.id.iv_check);
        }
    }
}
