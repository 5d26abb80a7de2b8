/*
 * Small working replacement for the com.classic.adapter helper library, which Maven Central does
 * not serve: only the members this app calls. CommonAdapter is a ListView/GridView adapter over
 * one item layout: it inflates the layout (reusing convert views) and hands each row's
 * BaseAdapterHelper and item to onUpdate. It holds its own copy of the data, changed through
 * add/addAll/set/remove/replaceAll/clear, which notify by themselves.
 */
package com.classic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class CommonAdapter<T> extends BaseAdapter {

    /** The context the adapter was made with, for subclasses. */
    protected final Context mContext;
    private final int layoutResId;
    private final List<T> data;
    /**
     * The helper of each row view this adapter made, so convert views are reused (a list makes
     * only about a screenful of rows, so this stays small).
     */
    private final Map<View, BaseAdapterHelper> helpers = new HashMap<>();

    public CommonAdapter(Context context, int layoutResId) {
        this(context, layoutResId, null);
    }

    /**
     * The adapter keeps its own copy of data (null starts it empty): later changes go through the
     * adapter's methods, so callers may clear the adapter and refill it from their own list.
     */
    public CommonAdapter(Context context, int layoutResId, List<T> data) {
        this.mContext = context;
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
    }

    /** Binds one row: item is data.get(position). */
    public abstract void onUpdate(BaseAdapterHelper helper, T item, int position);

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseAdapterHelper helper = convertView == null ? null : helpers.get(convertView);
        if (helper == null) {
            Context ctx = mContext != null ? mContext : parent.getContext();
            View view = LayoutInflater.from(ctx).inflate(layoutResId, parent, false);
            helper = new BaseAdapterHelper(view);
            helpers.put(view, helper);
        }
        onUpdate(helper, getItem(position), position);
        return helper.itemView;
    }

    public void add(T item) {
        data.add(item);
        notifyDataSetChanged();
    }

    public void addAll(List<T> items) {
        data.addAll(items);
        notifyDataSetChanged();
    }

    public void set(int index, T item) {
        data.set(index, item);
        notifyDataSetChanged();
    }

    public void remove(T item) {
        data.remove(item);
        notifyDataSetChanged();
    }

    /** Replaces the whole content with items. */
    public void replaceAll(List<T> items) {
        data.clear();
        data.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }
}
