package com.soldador.main.studentapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldador.base.entity.FilterEntity;
import com.soldador.main.R;

import java.util.List;

/**
 * Date filter list of the class pickers. Selection is stored on the entities and matched by
 * value, the way FilterTeacherAdapter matches teachers by code.
 */
public class FilterAdapter extends BaseListAdapter<FilterEntity> {
    private FilterEntity selectedEntity;

    public FilterAdapter(Context context, List<FilterEntity> data) {
        super(context, data);
    }

    public FilterEntity getSelectedEntity() {
        return selectedEntity;
    }

    /** A null entity clears every selection; otherwise every entry with an equal value is selected. */
    public void setSelectedEntity(FilterEntity selected) {
        selectedEntity = selected;
        for (FilterEntity entity : getData()) {
            entity.setSelected(selected != null && entity.getValue().equals(selected.getValue()));
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_pop_list, null);
        }
        FilterEntity entity = (FilterEntity) getItem(position);
        TextView title = convertView.findViewById(R.id.tv_item_user);
        title.setText(entity.getName());
        title.setTextColor(mContext.getResources().getColor(entity.isSelected() ? R.color.green_color : R.color.mine_box_text_color));
        return convertView;
    }
}
