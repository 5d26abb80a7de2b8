package com.soldador.base.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.soldador.base.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Bottom popup with year, month and day wheels for a birthday: years from 1990 to this year, and
 * the day wheel follows the month's length. The caller's listener hears the cancel and finish
 * buttons (finish_tv); getSelectedDate gives the choice as yyyy-MM-dd.
 */
public class SelectDatePopupWindow extends PopupWindow {

    private static final int FIRST_YEAR = 1990;

    private final Activity activity;
    private final View panel;
    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    private final int lastYear = Calendar.getInstance().get(Calendar.YEAR);

    public SelectDatePopupWindow(Activity activity, View.OnClickListener itemsOnClick) {
        super(activity);
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_select_date, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);

        panel = view.findViewById(R.id.date_panel);
        yearWheel = view.findViewById(R.id.wv_year);
        monthWheel = view.findViewById(R.id.wv_month);
        dayWheel = view.findViewById(R.id.wv_day);
        view.findViewById(R.id.finish_tv).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.cancel_tv).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.date_background).setOnClickListener(v -> dismissDia());

        String[] years = new String[lastYear - FIRST_YEAR + 1];
        for (int i = 0; i < years.length; i++) years[i] = (FIRST_YEAR + i) + "年";
        String[] months = new String[12];
        for (int i = 0; i < 12; i++) months[i] = (i + 1) + "月";
        yearWheel.setEntries(years);
        monthWheel.setEntries(months);
        yearWheel.setOnWheelChangedListener((wheel, oldIndex, newIndex) -> fillDays(dayWheel.getCurrentIndex() + 1));
        monthWheel.setOnWheelChangedListener((wheel, oldIndex, newIndex) -> fillDays(dayWheel.getCurrentIndex() + 1));
        fillDays(1);
    }

    private int year() {
        return FIRST_YEAR + yearWheel.getCurrentIndex();
    }

    private int month() {
        return monthWheel.getCurrentIndex() + 1;
    }

    /** Days of the chosen month; the day stays where it was, or the month's last day. */
    private void fillDays(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year(), month() - 1, 1);
        int count = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        String[] days = new String[count];
        for (int i = 0; i < count; i++) days[i] = (i + 1) + "日";
        dayWheel.setEntries(days);
        dayWheel.setCurrentIndex(Math.min(day, count) - 1);
    }

    /** Turns the wheels to the date (month 1 to 12); a year out of range is held at the nearest end. */
    public void setDefaultDate(int year, int month, int day) {
        yearWheel.setCurrentIndex(Math.max(0, Math.min(lastYear, year) - FIRST_YEAR));
        monthWheel.setCurrentIndex(month - 1);
        fillDays(day);
    }

    /** The chosen date as yyyy-MM-dd. */
    public String getSelectedDate() {
        return String.format(Locale.US, "%04d-%02d-%02d", year(), month(), dayWheel.getCurrentIndex() + 1);
    }

    public void showAsUp(View parent) {
        panel.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_bottom_in));
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /** Slides the panel out, then dismisses. */
    public void dismissDia() {
        Animation out = AnimationUtils.loadAnimation(activity, R.anim.push_bottom_out);
        panel.startAnimation(out);
        new Handler(Looper.getMainLooper()).postDelayed(this::dismiss, out.getDuration());
    }
}
