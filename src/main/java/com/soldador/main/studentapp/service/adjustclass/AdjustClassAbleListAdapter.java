/*
 * Binds a list of courses to rows. Each row shows the course name tag, the class time, an address
 * when the teaching way is "0" or "1", and the remaining adjust count, with a confirm button.
 * updateData and clearData replace the contents and refresh the list. getView then fills reused or
 * newly inflated rows through a ViewHolder kept in the view's tag, and a confirm tap passes that
 * row's course to the listener set by setActionListener.
 */
package com.soldador.main.studentapp.service.adjustclass;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldador.base.entity.GSCourse;
import com.soldador.base.ui.widget.TagTextView;
import com.soldador.base.utils.ClassNatureUtil;
import com.soldador.main.R;
import com.soldador.main.R2;
import com.soldador.main.util.Utils;

import java.util.ArrayList;

public class AdjustClassAbleListAdapter extends BaseAdapter {
    protected ArrayList<GSCourse> items = new ArrayList<>();
    protected Context context;
    protected AdjustClassAbleListClickListener mListener;

    public AdjustClassAbleListAdapter(Context context) {
        this.context = context;
    }

    public void setActionListener(AdjustClassAbleListClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * are not shown until the next call. A null argument throws.
     */
    public void updateData(ArrayList<GSCourse> courses) {
        items.clear();
        items.addAll(courses);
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
        // Out-of-range positions yield the Integer 0, not null: with three items, getItem(5)
        // returns 0, so callers must check the type before casting.
        return (items.size() > position ? items.get(position) : 0);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView);
    }

    public View createView(int position, View convertView) {
        View view = convertView;
        // Only a fresh row is inflated and given a holder; recycled rows reuse the holder stored
        // in their tag. That is why every field below is set in both branches, so a row never
        // keeps the previous course's values.
        if (view == null) {
            view = View.inflate(context, R.layout.item_adjust_class_able_list, null);
            view.setTag(new ViewHolder(view));
        }

        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (items != null && items.size() > position) {
            final GSCourse course = items.get(position);
            Utils.setClassTag(viewHolder.tcNameTv, course.getSemester(), course.getWayOfTeaching(), course.getName());
            if (TextUtils.isEmpty(course.getClassTime())) {
                viewHolder.tcClassTimeTv.setVisibility(View.GONE);
            } else {
                viewHolder.tcClassTimeTv.setVisibility(View.VISIBLE);
                viewHolder.tcClassTimeTv.setText(course.getClassTime());
            }
            if (TextUtils.isEmpty(course.getAreaName())) {
                viewHolder.tcClassAddressTv.setVisibility(View.GONE);
            } else {
                // The address appears only when the area name is non-empty and the teaching way is
                // exactly "0" or "1"; a null teaching way throws in isFaceCourse.
                if (isFaceCourse(course.getWayOfTeaching())) {
                    viewHolder.tcClassAddressTv.setVisibility(View.VISIBLE);
                    viewHolder.tcClassAddressTv.setText(ClassNatureUtil.changeAddress(course.getAreaName()));
                } else {
                    viewHolder.tcClassAddressTv.setVisibility(View.GONE);
                }
            }
            viewHolder.tcNumTv.setText("剩余调课次数：" + course.getAdjustTimesBalance());
            // The listener is replaced on every bind so a recycled button acts on this row's
            // course. mListener is read at tap time, so a listener set after binding still
            // receives taps.
            viewHolder.confirmBtn.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onAdjustClass(course);
                }
            });
        }

        return view;
    }

    private boolean isFaceCourse(String wayOfTeaching) {
        return wayOfTeaching.equals("0") || wayOfTeaching.equals("1");
    }

    static class ViewHolder {
        @BindView(R2.id.tc_name_tv)
        TagTextView tcNameTv;
        @BindView(R2.id.tc_class_time_tv)
        TextView tcClassTimeTv;
        @BindView(R2.id.tc_remainLectures)
        TextView tcRemainLectures;
        @BindView(R2.id.tc_class_address_tv)
        TextView tcClassAddressTv;
        @BindView(R2.id.tc_num_tv)
        TextView tcNumTv;
        @BindView(R2.id.confirm_btn)
        TextView confirmBtn;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
