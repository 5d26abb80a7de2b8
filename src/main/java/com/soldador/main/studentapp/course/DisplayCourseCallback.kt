/*
 * Wraps the activity's displayCourse as a function object, so it can be passed wherever a
 * (GSCourse) -> Unit callback is expected.
 */
package com.soldador.main.studentapp.course

import com.soldador.base.entity.GSCourse

class DisplayCourseCallback(private val activity: CourseDetailActivity) : Function1<GSCourse, Unit> {

    override fun invoke(course: GSCourse) {
        activity.displayCourse(course)
    }
}
