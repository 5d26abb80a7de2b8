/*
 * Supplies rows of order records to a ListView. updateData replaces the held list and notifies
 * observers, and getView inflates or reuses a row whose ViewHolder fields ButterKnife fills, then
 * writes the order at that position into it. Each row shows the order id and a fixed status text.
 * From the order's first course it also shows the tagged name, the class time, an address for some
 * teaching modes, and the order amount. clearData empties the list, so getCount drops to zero.
 */
package com.soldador.main.studentapp.service.transclass;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldador.base.entity.GSCourse;
import com.soldador.base.entity.GSOrderList;
import com.soldador.base.ui.widget.TagTextView;
import com.soldador.base.utils.AmountUtils;
import com.soldador.base.utils.ClassNatureUtil;
import com.soldador.main.R;
import com.soldador.main.util.Utils;

import java.util.ArrayList;

public class TransClassRecordListAdapter extends BaseAdapter {

    protected Context context;
    /**
     * updateData copies elements into this list, so later changes to the caller's list do not show
     * until updateData is called again.
     */
    protected ArrayList<GSOrderList> items = new ArrayList<>();

    public TransClassRecordListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears before adding, so the call replaces rather than appends; notifyDataSetChanged makes
     * the ListView re-query getCount and getView.
     */
    public void updateData(ArrayList<GSOrderList> itemList) {
        items.clear();
        items.addAll(itemList);
        notifyDataSetChanged();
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
        return items.size() > position ? items.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay attached to an order across updateData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView);
    }

    public View createView(int position, View convertView) {
        ViewHolder viewHolder = null;
        // Only a freshly inflated row gets a new ViewHolder; a recycled convertView already
        // carries one in its tag from an earlier call.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_trans_class_record_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        viewHolder = (ViewHolder) convertView.getTag();
        // For a position past the list, the row is returned untouched, so a reused row keeps its
        // previous content.
        if (items != null && items.size() > position) {
            GSOrderList item = items.get(position);
            viewHolder.tcOrderCodeTv.setText("转班业务号：" + item.getOrderId());
            viewHolder.tcStatusTv.setText("转班成功");
            // Only the first course of the order is shown. An order with no courses gets a blank
            // name and price and hidden time and address, which also wipes values left on a
            // recycled row.
            if (item.getItems() != null && item.getItems().size() > 0) {
                GSCourse course = item.getItems().get(0);
                Utils.setClassTag(viewHolder.nameTv, course.getSemester(), course.getWayOfTeaching(), course.getName());
                if (TextUtils.isEmpty(course.getClassTime())) {
                    viewHolder.classTimeTv.setVisibility(View.GONE);
                } else {
                    viewHolder.classTimeTv.setVisibility(View.VISIBLE);
                    viewHolder.classTimeTv.setText(course.getClassTime());
                }
                // The address shows only when the teaching-mode string is exactly "0" or "1".
                if (isFaceCourse(course.getWayOfTeaching())) {
                    viewHolder.classAddressTv.setVisibility(View.VISIBLE);
                    viewHolder.classAddressTv.setText(ClassNatureUtil.changeAddress(course.getAreaName()));
                } else {
                    viewHolder.classAddressTv.setVisibility(View.GONE);
                }
                // AmountUtils formats the amount before the currency sign is prefixed.
                viewHolder.priceTv.setText("￥"+ AmountUtils.Companion.convert(item.getAmount()));
            } else {
                viewHolder.nameTv.setText("");
                viewHolder.classTimeTv.setVisibility(View.GONE);
                viewHolder.classAddressTv.setVisibility(View.GONE);
                viewHolder.priceTv.setText("");
            }
        }
        return convertView;
    }

    /**
     * Returns true only for the strings "0" and "1"; the argument comes from
     * GSCourse.getWayOfTeaching.
     */
    private boolean isFaceCourse(String classOfNature) {
        if (classOfNature.equals("0") || classOfNature.equals("1")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Holds one row's views. Its constructor lets ButterKnife fill the annotated fields from the
     * row, which must contain all six ids.
     */
    static class ViewHolder {
        @BindView(R.id.tc_order_code_tv)
        TextView tcOrderCodeTv;
        @BindView(R.id.tc_status_tv)
        TextView tcStatusTv;
        @BindView(R.id.name_tv)
        TagTextView nameTv;
        @BindView(R.id.class_time_tv)
        TextView classTimeTv;
        @BindView(R.id.class_address_tv)
        TextView classAddressTv;
        @BindView(R.id.price_tv)
        TextView priceTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
