/*
 * Shows one report card and, when asked to, a link to the class's full learning records. show puts
 * the class code, card code and showRecords flag into the intent. initView reveals the records
 * link only when the flag is set, then loads the report by card code through StudyReportRepository
 * and fills the card in showReport. The card stays hidden until a report arrives, and a failed
 * load only shows a toast.
 */
package com.soldador.study.ui.report

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.soldador.base.entity.ReportDetailsEntity
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.net.model.HttpResult
import com.soldador.base.utils.setProfilePic
import com.soldador.study.R
import com.soldador.study.ui.report.newer.StudyReportActivity2
import kotlinx.coroutines.launch

/**
 * 学习报告 of a class as one report card (cardCode): the student, the class, how many learn it, the
 * lessons learnt and the time spent. With showRecords the page also leads to the class's full
 * learning records.
 */
class StudyReportActivity : BaseActivity() {

    companion object {
        /**
         * These keys are written by show and read in initView, so the two must stay in step.
         */
        private const val CLASS_CODE = "classCode"
        private const val CARD_CODE = "cardCode"
        private const val SHOW_RECORDS = "showRecords"

        fun show(activity: Activity, classCode: String, cardCode: String, showRecords: Boolean) {
            activity.startActivity(Intent(activity, StudyReportActivity::class.java)
                .putExtra(CLASS_CODE, classCode)
                .putExtra(CARD_CODE, cardCode)
                .putExtra(SHOW_RECORDS, showRecords))
        }
    }

    private val repository = StudyReportRepository()

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.study_activity_report_card)
        initView()
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title_text).text = "学习报告"
        findViewById<View>(R.id.iv_title_left).setOnClickListener { finish() }
        val classCode = intent.getStringExtra(CLASS_CODE) ?: ""
        // The flag defaults to false, so pages started without it never show the records link.
        if (intent.getBooleanExtra(SHOW_RECORDS, false)) {
            findViewById<View>(R.id.tv_report_all).apply {
                visibility = View.VISIBLE
                // Passes the class code, not the card code. It is an empty string if the extra was
                // missing.
                setOnClickListener { StudyReportActivity2.startActivity(this@StudyReportActivity, classCode) }
            }
        }
        lifecycleScope.launch {
            // The report is looked up only by card code. A missing extra sends an empty string.
            when (val result = repository.getReportDetails(intent.getStringExtra(CARD_CODE) ?: "")) {
                is HttpResult.Success -> (result.data as ReportDetailsEntity?)?.let { showReport(it) }
                is HttpResult.Error -> showToast(result.errorEntity.message)
            }
        }
    }

    private fun showReport(report: ReportDetailsEntity) {
        // The card layout becomes visible only here, so an error or a success without data leaves
        // it hidden.
        findViewById<View>(R.id.ll_report_card).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_report_head).setProfilePic(this, report.headImg)
        findViewById<TextView>(R.id.tv_report_student).text = report.stuName
        findViewById<TextView>(R.id.tv_report_class).text = report.className
        findViewById<TextView>(R.id.tv_report_numbers).text =
            "${report.peopleNum}人一起学习 · 已学${report.lessonNum}讲 · 累计学习${report.totalDuration}分钟"
    }

    override fun pageName(): String = "学习报告"
}
