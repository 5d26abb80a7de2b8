/*
 * Function object that hands a loaded GSCourseFilter to SubjectFragment.dealData when used as a
 * success callback.
 */
package com.soldador.main.studentapp.main

import com.soldador.base.entity.GSCourseFilter

/**
 * 获取筛选数据的回调
 */
class FilterDataCallback(private val receiver: SubjectFragment) : (GSCourseFilter) -> Unit {
    override fun invoke(filter: GSCourseFilter) {
        receiver.dealData(filter)
    }
}
