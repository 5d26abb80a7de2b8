/*
 * Lists redemption records, showing for each row its description, its redeem code and a shortened
 * creation time. Rows reuse their views through a tag-stored ViewHolder.
 */
package com.soldador.user.ui.account.coupon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldador.base.entity.WalletInfo;
import com.soldador.user.R;

import java.util.ArrayList;

public class ExchangeDetailAdapter extends BaseAdapter {
    protected Context context;
    protected ArrayList<WalletInfo> items = new ArrayList<>();

    public ExchangeDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * 更新数据
     */
    public void updateData(ArrayList<WalletInfo> datas) {

        // Null or empty input is ignored and the previous rows stay on screen; use clearData to
        // empty the list.
        if (null == datas || datas.isEmpty())
            return;
        items.clear();
        items.addAll(datas);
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
        // Out-of-range positions give the boxed Integer 0 instead of a WalletInfo, so callers must
        // check the type before casting.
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
            convertView = View.inflate(context, R.layout.item_exchange_detail, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (null != items && items.size() > position) {
            final WalletInfo bean = items.get(position);

            holder.descTv.setText(bean.getDesc());
            holder.codeTv.setText("兑换码：" + bean.getRedeemCode());
            String createTime = bean.getCreatedOn();
            // Only strings longer than 19 characters are shortened: a value shaped like
            // yyyy-MM-ddTHH:mm:ss.fff becomes "yyyy-MM-dd HH:mm" by taking characters 0–9 and
            // 11–15. A string of exactly 19 characters or fewer leaves the time blank.
            if (createTime != null && createTime.length() > 19) {
                holder.timeTv.setText(createTime.substring(0, 10) + " " + createTime.substring(11, 16));
            } else {
                holder.timeTv.setText("");
            }



        }
        return convertView;
    }

    /**
     * Caches the three row TextViews so that findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        TextView codeTv;
        TextView descTv;
        TextView timeTv;

        ViewHolder(View convertView) {
            codeTv = convertView.findViewById(R.id.code_tv);
            descTv = convertView.findViewById(R.id.desc_tv);
            timeTv = convertView.findViewById(R.id.time_tv);
        }
    }
}
