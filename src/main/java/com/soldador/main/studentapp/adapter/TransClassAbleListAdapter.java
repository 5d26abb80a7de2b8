/*
 * Lists the classes a student could transfer out of, one recycled row per GSCourse held in the
 * adapter's own list. updateData swaps that list and redraws, and getView fills each row from its
 * course. Each row's button is wired to the listener set by setActionListener, which is read only
 * when the button is pressed, so it may be set or changed after rows exist.
 */
package com.soldador.main.studentapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldador.base.entity.GSCourse;
import com.soldador.base.ui.widget.TagTextView;
import com.soldador.base.utils.ClassNatureUtil;
import com.soldador.main.R;
import com.soldador.main.inter.TransClassAbleListClickListener;
import com.soldador.main.util.Utils;

import java.util.ArrayList;

/**
 * The classes a student can transfer out of. Each row shows the class and a transfer button that
 * hands the row's card code and tips to the listener; non-empty tips mean the transfer is not
 * allowed and say why.
 */
public class TransClassAbleListAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<GSCourse> items = new ArrayList<>();
    /**
     * Read at click time; while it is null, taps on the button do nothing.
     */
    private TransClassAbleListClickListener listener;

    public TransClassAbleListAdapter(Context context) {
        this.context = context;
    }

    public void setActionListener(TransClassAbleListClickListener listener) {
        this.listener = listener;
    }

    /** Replaces the rows with the given classes. */
    public void updateData(ArrayList<GSCourse> courses) {
        // Copies the given classes, so later changes to the caller's list show only after another
        // updateData; the argument must not be null.
        items.clear();
        items.addAll(courses);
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
        // Row ids are positions, so they change whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every field below is set on each bind, including the text of
        // hidden views, to clear what an earlier course left.
        View view = convertView;
        if (view == null) {
            view = View.inflate(context, R.layout.item_trans_class_able_list, null);
        }
        GSCourse course = items.get(position);
        Utils.setClassTag((TagTextView) view.findViewById(R.id.name_tv), course.getSemester(), course.getWayOfTeaching(), course.getName());
        TextView time = view.findViewById(R.id.class_time_tv);
        time.setVisibility(TextUtils.isEmpty(course.getClassTime()) ? View.GONE : View.VISIBLE);
        time.setText(course.getClassTime());
        TextView address = view.findViewById(R.id.class_address_tv);
        // Only face-to-face classes ("0", "1") have a campus to show.
        boolean face = "0".equals(course.getWayOfTeaching()) || "1".equals(course.getWayOfTeaching());
        address.setVisibility(face && !TextUtils.isEmpty(course.getAreaName()) ? View.VISIBLE : View.GONE);
        address.setText(ClassNatureUtil.changeAddress(course.getAreaName()));
        ((TextView) view.findViewById(R.id.tc_remain_tv)).setText("已讲" + valueOr(course.getHasEndLessonNum()) + "/" + valueOr(course.getLessonNum()) + "节课");
        TextView tips = view.findViewById(R.id.tc_tips_tv);
        tips.setVisibility(TextUtils.isEmpty(course.getTips()) ? View.GONE : View.VISIBLE);
        tips.setText(course.getTips());
        // A new click listener per bind replaces the recycled button's old one, so the button
        // reports the course this row now shows.
        view.findViewById(R.id.confirm_btn).setOnClickListener(v -> {
            if (listener != null) {
                listener.onTransClass(course.getCardCode(), course.getTips());
            }
        });
        return view;
    }

    private static String valueOr(String value) {
        // Empty or null counts become "0", so a course with lessonNum "12" and no finished count
        // shows 0 over 12.
        return TextUtils.isEmpty(value) ? "0" : value;
    }
}
