package com.soldador.main.studentapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldador.base.entity.GSAreas2;
import com.soldador.main.R;

import java.util.List;

/**
 * Grid of the places picked in the place filter, each named "region-place"; the pickers remove a
 * place when its cell is tapped.
 */
public class SchoolGVAdapter extends BaseListAdapter<GSAreas2> {

    public SchoolGVAdapter(Context context) {
        super(context);
    }

    /** Shows these places (copied, so the caller's list can change until the next call). */
    public void updateData(List<GSAreas2> places) {
        getData().clear();
        getData().addAll(places);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_school_gv, null);
        }
        ((TextView) convertView.findViewById(R.id.name_tv)).setText(((GSAreas2) getItem(position)).getName());
        return convertView;
    }
}
