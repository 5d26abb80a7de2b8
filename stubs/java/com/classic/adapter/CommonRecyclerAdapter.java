/*
 * Small working replacement for the com.classic.adapter helper library, which Maven Central does
 * not serve: only the members this app calls. CommonRecyclerAdapter is a RecyclerView adapter over
 * one item layout: it inflates the layout into a BaseAdapterHelper, hands each helper and item to
 * onUpdate and reports row clicks to an OnItemClickListener. It holds its own copy of the data,
 * changed through clear/addAll, which notify by themselves.
 */
package com.classic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter<BaseAdapterHelper> {

    /** A tap on a whole row. */
    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position);
    }

    /** The context the adapter was made with, for subclasses. */
    protected final Context mContext;
    private final int layoutResId;
    private final List<T> data;
    private OnItemClickListener onItemClickListener;

    public CommonRecyclerAdapter(Context context, int layoutResId) {
        this(context, layoutResId, null);
    }

    /**
     * The adapter keeps its own copy of data (null starts it empty): later changes go through the
     * adapter's methods, so callers may clear the adapter and refill it from their own list.
     */
    public CommonRecyclerAdapter(Context context, int layoutResId, List<T> data) {
        this.mContext = context;
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
    }

    /** Binds one row: item is data.get(position). */
    public abstract void onUpdate(BaseAdapterHelper helper, T item, int position);

    @Override
    public int getItemCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    @NonNull
    @Override
    public BaseAdapterHelper onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context ctx = mContext != null ? mContext : parent.getContext();
        View view = LayoutInflater.from(ctx).inflate(layoutResId, parent, false);
        return new BaseAdapterHelper(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseAdapterHelper helper, int position) {
        // Rows become clickable only once a listener is set, so rows of an adapter without one
        // leave taps to the views around them.
        if (onItemClickListener != null) {
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int current = helper.getAdapterPosition();
                    if (onItemClickListener != null && current != RecyclerView.NO_POSITION) {
                        onItemClickListener.onItemClick(helper, v, current);
                    }
                }
            });
        }
        onUpdate(helper, getItem(position), position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        if (!data.isEmpty()) {
            notifyDataSetChanged(); // rebinds rows shown before the listener was set
        }
    }

    public void add(T item) {
        data.add(item);
        notifyDataSetChanged();
    }

    public void addAll(List<T> items) {
        data.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }
}
