/*
 * Opens a chat through QiYvUtil tagged "courseDetail", passing the activity's classCodes as a
 * "classCode" pair, read at click time rather than when the listener is built.
 */
package com.soldador.main.studentapp.course;

import android.view.View;

import com.soldador.base.utils.qiyu.QiYvUtil;

import kotlin.Pair;

class ChatClickListener implements View.OnClickListener {
    final NewCourseListActivity activity;

    ChatClickListener(NewCourseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        QiYvUtil.openChat("courseDetail", new Pair<>("classCode", activity.classCodes));
    }
}
