/*
 * Lists the classes a card could move into, one recycled row per GSCourse copied in by updateData.
 * getView fills each row's name tag, time, campus, teachers and price from its course. It binds
 * the choose button to the listener, which is read when the button is pressed, so it may be set or
 * changed after rows exist.
 */
package com.soldador.main.studentapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldador.base.entity.GSCourse;
import com.soldador.base.entity.TeacherEntity;
import com.soldador.base.ui.widget.TagTextView;
import com.soldador.base.utils.AmountUtils;
import com.soldador.base.utils.ClassNatureUtil;
import com.soldador.main.R;
import com.soldador.main.inter.TransClassChooseListClickListener;
import com.soldador.main.util.Utils;

import java.util.ArrayList;

/**
 * The classes a card can transfer into. A row's choose button hands the class code to the
 * listener.
 */
public class TransClassChooseListAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<GSCourse> items = new ArrayList<>();
    private TransClassChooseListClickListener listener;

    public TransClassChooseListAdapter(Context context) {
        this.context = context;
    }

    public void setActionListener(TransClassChooseListClickListener listener) {
        this.listener = listener;
    }

    /** Replaces the rows with the given classes. */
    public void updateData(ArrayList<GSCourse> courses) {
        // Copies the given list rather than keeping the caller's; a null argument is not allowed.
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = View.inflate(context, R.layout.item_trans_class_choose_list, null);
        }
        GSCourse course = items.get(position);
        Utils.setClassTag((TagTextView) view.findViewById(R.id.name_tv), course.getSemester(), course.getWayOfTeaching(), course.getName());
        TextView time = view.findViewById(R.id.class_time_tv);
        // Hidden when the class has no time; text and visibility are both set on every bind
        // because the row may be recycled.
        time.setVisibility(TextUtils.isEmpty(course.getClassTime()) ? View.GONE : View.VISIBLE);
        time.setText(course.getClassTime());
        TextView address = view.findViewById(R.id.class_address_tv);
        boolean face = "0".equals(course.getWayOfTeaching()) || "1".equals(course.getWayOfTeaching());
        // Campus appears only for the face-to-face ways of teaching "0" and "1", and only when
        // there is an area name.
        address.setVisibility(face && !TextUtils.isEmpty(course.getAreaName()) ? View.VISIBLE : View.GONE);
        address.setText(ClassNatureUtil.changeAddress(course.getAreaName()));
        TextView teachers = view.findViewById(R.id.tv_instructor);
        StringBuilder names = new StringBuilder();
        if (course.getTeachers() != null) {
            for (TeacherEntity teacher : course.getTeachers()) {
                // The "、" separator goes only before the second and later names, so teachers A and
                // B read "A、B".
                if (names.length() > 0) names.append("、");
                names.append(teacher.getName());
            }
        }
        // A null or empty teacher list leaves names empty and hides the line.
        teachers.setVisibility(names.length() == 0 ? View.GONE : View.VISIBLE);
        // Precision classes take their label from a string resource; other classes use a fixed
        // label.
        teachers.setText((ClassNatureUtil.isPrecision(course.getName()) ? context.getString(R.string.class_teacher) : "授课老师") + "：" + names);
        ((TextView) view.findViewById(R.id.price_tv)).setText("￥" + AmountUtils.Companion.convert(course.getPrice()));
        // Each bind replaces the recycled button's listener, so the button hands on the code of
        // the course now shown; taps before setActionListener do nothing.
        view.findViewById(R.id.choose_btn).setOnClickListener(v -> {
            if (listener != null) {
                listener.onChooseClass(course.getCode());
            }
        });
        return view;
    }
}
