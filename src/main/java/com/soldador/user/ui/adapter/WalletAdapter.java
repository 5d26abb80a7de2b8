/*
 * Shows wallet records in a ListView. updateData copies the caller's records into items, and
 * getView binds each record through a tag-cached ViewHolder. formatTime shortens the timestamp,
 * and the sign of the amount string picks both its prefix and its colour.
 */
package com.soldador.user.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldador.base.entity.WalletInfo;
import com.soldador.user.R;

import java.util.ArrayList;

/**
 * Lists wallet or coin records: what happened, when, and the amount, green when it adds and grey
 * when it spends.
 */
public class WalletAdapter extends BaseAdapter {
    protected Context context;
    /**
     * Holds its own list, so later changes to the list passed to updateData do not reach the
     * adapter.
     */
    protected ArrayList<WalletInfo> items = new ArrayList<>();

    public WalletAdapter(Context context) {
        this.context = context;
    }

    /**
     * Shows the given records in place of the old ones; null shows none.
     */
    public void updateData(ArrayList<WalletInfo> datas) {
        items.clear();
        if (datas != null) {
            items.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the row's own root layout parameters are not applied.
            convertView = View.inflate(context, R.layout.item_wallet_detail, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WalletInfo bean = items.get(position);
        holder.descTv.setText(bean.getDesc());
        holder.timeTv.setText(formatTime(bean.getCreatedOn()));
        // A null amount becomes "", so the startsWith check below cannot fail on null.
        String amount = bean.getAmount() == null ? "" : bean.getAmount();
        if (amount.startsWith("-")) {
            holder.amountTv.setText(amount);
            holder.amountTv.setTextColor(Color.parseColor("#999999"));
        } else {
            // A positive "12" shows "+12" in green. An empty amount shows nothing but still takes
            // the green colour.
            holder.amountTv.setText(TextUtils.isEmpty(amount) ? "" : "+" + amount);
            holder.amountTv.setTextColor(Color.parseColor("#1BB36B"));
        }
        return convertView;
    }

    /**
     * "yyyy-MM-ddTHH:mm:ss" shows as "yyyy-MM-dd HH:mm"; a shorter stamp shows as it is.
     */
    static String formatTime(String createdOn) {
        if (createdOn == null) {
            return "";
        }
        // The length check runs first, so charAt(10) and substring(11, 16) stay in range. A
        // 16-character stamp is the shortest that gets reformatted.
        if (createdOn.length() >= 16 && createdOn.charAt(10) == 'T') {
            return createdOn.substring(0, 10) + " " + createdOn.substring(11, 16);
        }
        return createdOn;
    }

    static class ViewHolder {
        TextView descTv;
        TextView timeTv;
        TextView amountTv;

        ViewHolder(View convertView) {
            descTv = convertView.findViewById(R.id.tv_wallet_desc);
            timeTv = convertView.findViewById(R.id.tv_wallet_time);
            amountTv = convertView.findViewById(R.id.tv_wallet_amount);
        }
    }
}
