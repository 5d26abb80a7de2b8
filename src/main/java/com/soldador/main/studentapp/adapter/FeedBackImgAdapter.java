/*
 * Shows up to five feedback images, where the literal string "camera" marks the add-image slot and
 * every other string is an image source loaded with Glide. Each bound item gets a delete handler
 * and an item click handler. These report the adapter position to the listeners set through
 * setOnDelListener and setOnItemClickListener.
 */
package com.soldador.main.studentapp.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldador.main.R;

import java.util.List;

public class FeedBackImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private OnItemClickListener onItemClickListener;
    private OnDelListener listener;

    public FeedBackImgAdapter(List<String> data) {
        super(R.layout.item_feed_back_img, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, String s) {
        // The add slot renders as a camera placeholder only while it sits in the first five
        // positions.
        if (holder.getLayoutPosition() < 5 && s.equals("camera")) {
            holder.getView(R.id.iv_camera).setVisibility(View.VISIBLE);
            holder.getView(R.id.rc_camera).setVisibility(View.VISIBLE);
            holder.getView(R.id.rcl_answer).setVisibility(View.GONE);
            holder.getView(R.id.cl_delAction).setVisibility(View.GONE);
            // The position equals the number of images ahead of the slot. At 0 it shows the
            // five-image limit hint, and after two images it shows "2/5".
            holder.setText(R.id.tv_camera, holder.getLayoutPosition() == 0 ? "（最多5张）" :
                    holder.getLayoutPosition() + "/5");
        } else {
            holder.getView(R.id.iv_camera).setVisibility(View.GONE);
            holder.getView(R.id.rc_camera).setVisibility(View.GONE);
            holder.getView(R.id.rcl_answer).setVisibility(View.VISIBLE);

            ImageView imageView = holder.getView(R.id.iv_answerImage);
            Glide.with(mContext).load(s).into(imageView);
        }

        // Delete is offered for every real image and hidden for the add slot.
        if (!s.equals("camera")) {
            holder.getView(R.id.cl_delAction).setVisibility(View.VISIBLE);
        }else {
            holder.getView(R.id.cl_delAction).setVisibility(View.GONE);
        }

        // The position is read at click time, not at bind time, so it stays correct after items
        // shift; a null listener makes the tap do nothing.
        holder.getView(R.id.cl_delAction).setOnClickListener(v -> {
            if (listener != null) listener.OnDel(holder.getLayoutPosition());
        });

        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null)
                onItemClickListener.onItemClick(holder.getLayoutPosition());
        });
    }

    public void setOnDelListener(OnDelListener listener) {
        this.listener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnDelListener {
        void OnDel(int position);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
