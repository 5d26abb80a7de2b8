/*
 * Sends the before-class card's click logs, all under the page name "OnlineLessonActivity". Each
 * log has a key for the button and the course's ids as a JSON string.
 */
package com.soldador.studycenter.utils

import com.alibaba.fastjson.JSONObject
import com.gsbiloglib.log.GSLogUtil

/** The click logs of the online lesson page's before-class card. */
object StatisticsHelper {

    private const val PAGE = "OnlineLessonActivity"

    fun clickToAddButton(courseId: String) {
        click("before_class_add_teacher", JSONObject().fluentPut("courseId", courseId))
    }

    fun clickToFollowButton(courseId: String) {
        click("before_class_follow", JSONObject().fluentPut("courseId", courseId))
    }

    /**
     * For example, courseId "c1", evaluationId "e1" and status "1" log key before_class_test with
     * a JSON object holding those three fields.
     */
    fun clickToTestButton(courseId: String, evaluationId: String, evaluationStatus: String) {
        click("before_class_test", JSONObject().fluentPut("courseId", courseId)
            .fluentPut("evaluationId", evaluationId).fluentPut("status", evaluationStatus))
    }

    private fun click(key: String, value: JSONObject) {
        GSLogUtil.collectClickLog(PAGE, key, value.toJSONString())
    }
}
