/*
 * Stand-in for the live engine's course page (route /scenter/courseDetailedPage: the live-lesson
 * course with its lectures, from which the engine enters its classroom): the live classroom is an
 * engine that this build does not run. The page shows the values that it was given.
 */
package com.callerex.feibo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.TreeSet;

@Route(path = "/scenter/courseDetailedPage")
public class LiveCourseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder values = new StringBuilder();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : new TreeSet<>(extras.keySet())) {
                values.append(key).append('=').append(extras.get(key)).append('\n');
            }
        }
        TextView shown = new TextView(this);
        shown.setText(values);
        setContentView(shown);
    }
}
