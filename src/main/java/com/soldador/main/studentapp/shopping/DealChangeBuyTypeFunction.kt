/*
 * Wraps the activity's dealChangeBuyType as an (Any) -> Unit callback object.
 */
package com.soldador.main.studentapp.shopping

class DealChangeBuyTypeFunction(private val target: CourseSheet1Activity) : Function1<Any, Unit> {
    override fun invoke(p1: Any) {
        target.dealChangeBuyType(p1)
    }
}
