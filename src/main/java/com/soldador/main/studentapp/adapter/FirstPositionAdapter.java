/*
 * Shows a list of GSSchool names and colors the row at checkedPosition. The adapter keeps its own
 * items list: updateData replaces its contents, clearData empties it, and both refresh the list.
 * Row views are inflated once and reused through a ButterKnife-bound ViewHolder kept in the view
 * tag.
 */
package com.soldador.main.studentapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldador.base.entity.GSSchool;
import com.soldador.main.R;

import java.util.ArrayList;
import java.util.List;

public class FirstPositionAdapter extends BaseAdapter {

    protected List<GSSchool> items = new ArrayList<>();
    protected Context context;
    /**
     * -1 means no row is checked, since no position matches it.
     */
    private int checkedPosition = -1;

    public FirstPositionAdapter(Context context) {
        this.context = context;
    }

    public void updateData(List<GSSchool> data) {
        // Null or empty input is ignored and the previous items stay on screen; only clearData
        // empties the list.
        if (data != null && data.isEmpty() == false) {
            items.clear();
            items.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * 设置选中
     */
    public void setCheckedPosition(int checkedPosition) {
        // Does not refresh by itself, so the new color shows once rows rebind, for example after
        // notifyDataSetChanged.
        this.checkedPosition = checkedPosition;
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return the boxed Integer 0 rather than throwing.
        return items.size() > position ? items.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return creatView(position, convertView, parent);
    }

    public View creatView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_pop_list, null);
            holder = new FirstPositionAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FirstPositionAdapter.ViewHolder) convertView.getTag();
        }
        if (items != null && items.size() > position) {
            GSSchool item = items.get(position);
            holder.nameTv.setText(item.getName());
            // Both branches set the color, so a recycled row that was checked loses the highlight.
            if (position == checkedPosition) {
                holder.nameTv.setTextColor(context.getResources().getColor(R.color.green_color));
            } else {
                holder.nameTv.setTextColor(context.getResources().getColor(R.color.beike_item_text_color));
            }
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_item_user)
        TextView nameTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
