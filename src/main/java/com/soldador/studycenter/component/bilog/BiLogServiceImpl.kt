/*
 * Implements BiLogService by forwarding click, page and performance events to GSLogUtil and plain
 * or error log lines to SCReportLog. init sets the ReportLog user name and id, falling back to a
 * fixed name if reading the user name throws. The click, page and map-based performance calls read
 * currRefer from GSConstants.getP() with !!, so they need it to be non-null.
 */
package com.soldador.studycenter.component.bilog

import android.content.Context
import com.soldador.axxolcomm.utils.ReportLog
import com.soldador.studycenter.utils.SCReportLog
import com.solvadex.utils.LangUtil
import com.gsbiloglib.builder.GSConstants
import com.gsbiloglib.log.GSLogUtil
import com.gstudentlib.base.STBaseConstants

/**
 * 日志服务实现类
 */
class BiLogServiceImpl:BiLogService {

    override fun init(context: Context) {
        try {
            ReportLog.setUserName(STBaseConstants.getUserName())
        } catch (e: Exception) {
            ReportLog.setUserName("爱学习")
            e.printStackTrace()
        }
        ReportLog.setUserId(STBaseConstants.userId)
    }

    override fun collectClickLog(key: String, value: String) {
        collectClickEvent(key, value)
    }

    override fun collectPageLog(key: String, value: String) {
        GSLogUtil.collectPageLog(GSConstants.getP()!!.currRefer, key, value)
    }

    override fun collectPerformanceLog(type: String, url: String, value: String) {
        GSLogUtil.collectPerformanceLog(type, url, value)
    }

    override fun collectPerformanceLog(type: String, extParam: Map<String, String>) {
        // Unlike the url overload, this one passes the current refer in the second position
        // instead of a caller-supplied URL.
        GSLogUtil.collectPerformanceLog(type ,GSConstants.getP()!!.currRefer,extParam)
    }

    /**
     * 日志上报接口
     */
    override fun log(value: Any?, tag: String) {
        // SCReportLog takes the tag first, the reverse of this method's parameter order.
        SCReportLog.log(tag, value)
    }

    /**
     * 错误日志上报接口
     */
    override fun error(value: Any?, tag: String) {
       SCReportLog.error(tag, value)
    }

    private fun collectClickEvent(key: String, value: String) {
        // Blank keys are dropped silently, so no click log is sent.
        if (LangUtil.isEmpty(key)) return
        GSLogUtil.collectClickLog(GSConstants.getP()!!.currRefer, key, value)
    }
}
