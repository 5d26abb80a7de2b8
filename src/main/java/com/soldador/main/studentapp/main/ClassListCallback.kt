/*
 * Function object that forwards a parsed course-type list response to
 * SubjectFragment.displayCourseList.
 */
package com.soldador.main.studentapp.main

import com.soldador.base.entity.GSCourseTypeListPar

class ClassListCallback(private val receiver: SubjectFragment) : (GSCourseTypeListPar) -> Unit {
    override fun invoke(par: GSCourseTypeListPar) {
        receiver.displayCourseList(par)
    }
}
