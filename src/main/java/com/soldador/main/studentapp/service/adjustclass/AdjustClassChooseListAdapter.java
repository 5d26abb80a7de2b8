/*
 * Binds a list of courses to rows showing the name tag, an address for teaching ways "0" and "1",
 * the teachers, and the lesson number, topic and time. getView reuses rows through a ViewHolder
 * stored in the view's tag and refills every field from the row's course. The choose button passes
 * the course code to the listener from setActionListener. Tapping the address, when the course has
 * a non-zero location and map use is enabled in BXConfig, serializes that location to JSON and
 * routes it to "/study/navigation" with ARouter.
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

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.soldador.base.BXConfig;
import com.soldador.base.entity.GSAreas2;
import com.soldador.base.entity.GSCourse;
import com.soldador.base.entity.GSSchoolLocation;
import com.soldador.base.entity.LessonEntity;
import com.soldador.base.entity.TeacherEntity;
import com.soldador.base.ui.widget.TagTextView;
import com.soldador.base.utils.ClassNatureUtil;
import com.soldador.main.R;
import com.soldador.main.R2;
import com.soldador.main.util.Utils;

import java.util.ArrayList;

public class AdjustClassChooseListAdapter extends BaseAdapter {
    protected ArrayList<GSCourse> items = new ArrayList<>();
    protected Context context;
    protected AdjustClassChooseListClickListener mListener;

    public AdjustClassChooseListAdapter(Context context) {
        this.context = context;
    }

    public void setActionListener(AdjustClassChooseListClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Copies the elements into the adapter's own list; a null argument throws.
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
        // Returns the Integer 0 for a position past the end, for example getItem(4) with two
        // items, rather than null.
        return (items.size() > position ? items.get(position) : 0);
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

        View view = convertView;
        // Only a new row is inflated; a recycled row keeps the holder in its tag. Each branch
        // below therefore sets visibility or text, so the previous course never shows through.
        if (view == null) {
            view = View.inflate(context, R.layout.item_adjust_class_choose_list, null);
            view.setTag(new ViewHolder(view));
        }

        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (items != null && items.size() > position) {

            final GSCourse course = items.get(position);

            Utils.setClassTag(viewHolder.nameTv, course.getSemester(), course.getWayOfTeaching(), course.getName());

            // Visibility depends only on the teaching way; the area name itself is not checked
            // here.
            if (isFaceCourse(course.getWayOfTeaching())) {
                viewHolder.classAddressTv.setVisibility(View.VISIBLE);
                viewHolder.classAddressTv.setText(ClassNatureUtil.changeAddress(course.getAreaName()));
            } else {
                viewHolder.classAddressTv.setVisibility(View.GONE);
            }

            // Because && binds tighter than ||, a location counts as absent when it is null or
            // when both latitude and longitude parse to 0. Latitude "0" with longitude "12.5"
            // still counts as present. Non-numeric or null coordinate strings make parseFloat
            // throw.
            if (course.getLocation() == null || Float.parseFloat(course.getLocation().getLat()) == 0 && Float.parseFloat(course.getLocation().getLng()) == 0) {
                viewHolder.classAddressTv.setClickable(false);
            }

            if (course.getTeachers() != null && course.getTeachers().size() != 0) {
                StringBuilder teachers = new StringBuilder();
                // Names are appended with no separator, so teachers A and B show as "AB".
                for (int j = 0; j < course.getTeachers().size(); j++) {
                    teachers.append(((TeacherEntity) course.getTeachers().get(j)).getName());
                }
                // Courses for which isPrecision holds take their label from the class_teacher
                // string resource; all others use a fixed label.
                if (ClassNatureUtil.isPrecision(course.getName())) {
                    viewHolder.teacherGv.setText(context.getString(R.string.class_teacher) + "：" + teachers);
                } else {
                    viewHolder.teacherGv.setText("授课老师：" + teachers);
                }

                viewHolder.teacherGv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.teacherGv.setVisibility(View.GONE);
            }

            LessonEntity lesson = course.getLesson();
            // Lesson data drives three fields. Each one is reset in the else branch below, so a
            // recycled row does not keep another course's lesson.
            if (lesson != null) {
                if (TextUtils.isEmpty(lesson.getTopic())) {
                    viewHolder.topicTv.setVisibility(View.GONE);
                } else {
                    viewHolder.topicTv.setVisibility(View.VISIBLE);
                    viewHolder.topicTv.setText(lesson.getTopic());
                }

                // For lesson number 3 this reads "第3讲".
                viewHolder.titleIv.setText("第" + lesson.getLessonNo() + "讲");

                // Visibility follows getDate while the shown text comes from getTime, so a null
                // date hides the time even when getTime has a value.
                if (lesson.getDate() == null) {
                    viewHolder.classTimeIv.setVisibility(View.GONE);
                } else {
                    viewHolder.classTimeIv.setVisibility(View.VISIBLE);
                    viewHolder.classTimeIv.setText(lesson.getTime());
                }
            } else {
                viewHolder.topicTv.setVisibility(View.GONE);
                viewHolder.titleIv.setText("");
                viewHolder.classTimeIv.setVisibility(View.GONE);
            }

            // The listener gets only the course code. mListener is read at tap time, so a listener
            // set after binding still receives taps.
            viewHolder.chooseBtn.setOnClickListener(view1 -> {
                if (mListener != null) {
                    mListener.onChooseClass(course.getCode());
                }
            });

            viewHolder.classAddressTv.setOnClickListener(v -> {
                // setting a listener makes the view clickable again, so an absent location is checked here
                if (course.getLocation() == null || Float.parseFloat(course.getLocation().getLat()) == 0 && Float.parseFloat(course.getLocation().getLng()) == 0) {
                    return;
                }
                GSAreas2 area = new GSAreas2();
                area.setCode(course.getLocation().getCode());
                area.setAddress(course.getLocation().getAddress());
                area.setName(course.getLocation().getName());
                GSSchoolLocation location = new GSSchoolLocation();
                location.setLat(course.getLocation().getLat());
                location.setLng(course.getLocation().getLng());
                area.setLocation(location);
                String data = JSON.toJSONString(area);
                // When map use is off, the tap has no effect beyond building the JSON.
                if (BXConfig.INSTANCE.getUSE_MAP()) {
                    ARouter.getInstance().build("/study/navigation")
                            .withString("data", data)
                            .navigation();
                }
            });

        }
        return view;
    }

    /**
     * Returns true only for the exact strings "0" and "1"; a null teaching way throws
     * NullPointerException.
     */
    private Boolean isFaceCourse(String wayOfTeaching) {
        return wayOfTeaching.equals("0") || wayOfTeaching.equals("1");
    }

    static class ViewHolder {
        @BindView(R2.id.name_tv)
        TagTextView nameTv;
        @BindView(R2.id.class_address_tv)
        TextView classAddressTv;
        @BindView(R2.id.tv_instructor)
        TextView teacherGv;
        @BindView(R2.id.class_time_tv)
        TextView classTimeIv;
        @BindView(R2.id.title_tv)
        TextView titleIv;
        @BindView(R2.id.class_topic_tv)
        TextView topicTv;
        @BindView(R2.id.choose_btn)
        TextView chooseBtn;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
