/*
 * Backs a ListView of delivery addresses. updateData replaces the rows and marks which one matches
 * the earlier choice. getView reads that mark, fills a recycled row and wires its edit and delete
 * buttons to the listener. The listener and the chosen address are held on the adapter and read at
 * bind or click time.
 */
package com.soldador.user.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldador.base.entity.GSAddress;
import com.soldador.user.R;
import com.soldador.user.ui.address.AddressListListener;

import java.util.ArrayList;

/**
 * Rows of the address list: contact, phone, the region and street in one line, a default tag, and
 * edit and delete buttons. In picker mode the address that was chosen before is ticked.
 */
public class AddressListAdapter extends BaseAdapter {
    protected Context context;
    protected ArrayList<GSAddress> items = new ArrayList<>();
    /**
     * The address passed to the last updateData; isChosen compares every row against it.
     */
    private GSAddress chooseItem;
    private AddressListListener listener;

    public AddressListAdapter(Context context) {
        this.context = context;
    }

    public void setActionListener(AddressListListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the given addresses; chooseItem, when not null, is the one the caller picked before
     * (matched by id) and is ticked and marked as chosen.
     */
    public void updateData(ArrayList<GSAddress> datas, GSAddress chooseItem) {
        // This must be stored before the loop because isChosen reads it.
        this.chooseItem = chooseItem;
        items.clear();
        if (datas != null) {
            for (GSAddress address : datas) {
                // The flag is set on the same objects the caller passed and added here; getView
                // later reads it back through isChoose.
                address.setChoose(isChosen(address));
                items.add(address);
            }
        }
        notifyDataSetChanged();
    }

    private boolean isChosen(GSAddress address) {
        // A null choice or an empty id ticks nothing, so rows without ids never match each other.
        // Every row sharing the chosen id is ticked, not just the first.
        return chooseItem != null && !TextUtils.isEmpty(chooseItem.getId())
                && chooseItem.getId().equals(address.getId());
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
        // Rows have no stable id, so the position serves as one.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows carry their ViewHolder as the tag, so findViewById runs only once per
        // inflated row.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_address_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the click lambdas capture this row's address. The listeners are replaced on
        // every bind, so a recycled row never acts on the address it showed before.
        final GSAddress bean = items.get(position);
        holder.nameTv.setText(bean.getContacts());
        holder.phoneTv.setText(bean.getContactNumber());
        holder.addressTv.setText(join(bean.getProvince(), bean.getCity(), bean.getArea(), bean.getAddress()));
        holder.defaultTv.setVisibility(bean.isDefault() ? View.VISIBLE : View.GONE);
        holder.chooseIv.setVisibility(bean.isChoose() ? View.VISIBLE : View.GONE);
        holder.editTv.setOnClickListener(v -> {
            // The listener is read when the click happens, so one set after binding still works,
            // and a null listener ignores the tap.
            if (listener != null) listener.editItem(bean);
        });
        holder.deleteTv.setOnClickListener(v -> {
            if (listener != null) listener.deleteItem(bean);
        });
        return convertView;
    }

    /**
     * Skips null or empty parts and puts single spaces between the rest. For example, "A", null,
     * "" and "B" give "A B".
     */
    private static String join(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                if (builder.length() > 0) builder.append(' ');
                builder.append(part);
            }
        }
        return builder.toString();
    }

    static class ViewHolder {
        TextView nameTv;
        TextView phoneTv;
        TextView addressTv;
        TextView defaultTv;
        ImageView chooseIv;
        TextView editTv;
        TextView deleteTv;

        ViewHolder(View convertView) {
            nameTv = convertView.findViewById(R.id.tv_address_name);
            phoneTv = convertView.findViewById(R.id.tv_address_phone);
            addressTv = convertView.findViewById(R.id.tv_address_detail);
            defaultTv = convertView.findViewById(R.id.tv_address_default);
            chooseIv = convertView.findViewById(R.id.iv_address_choose);
            editTv = convertView.findViewById(R.id.tv_address_edit);
            deleteTv = convertView.findViewById(R.id.tv_address_delete);
        }
    }
}
