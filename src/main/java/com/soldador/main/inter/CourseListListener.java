/*
 * Callback for a course list row's assess, change and refund-check actions, each given the row's
 * CourseInfo.
 */
package com.soldador.main.inter;

import com.soldador.base.entity.CourseInfo;

@Deprecated
public interface CourseListListener {
    void assessCourse(CourseInfo courseInfo);

    void changeCourse(CourseInfo courseInfo);

    void checkRefund(CourseInfo courseInfo);
}
