/*
 * Shows a confirmation screen for moving a student's lesson from one class to another. Card code,
 * lesson number and target class code come from the launching intent, a GET request fetches a
 * preview, and the views are filled with the time and place of the lesson being left and the
 * lesson being joined. The confirm button posts the change using values from that preview, not
 * from the intent, and a result type of "0" opens the success screen. The loaded item is the
 * shared state between the two requests, and both responses go through runOnUiThread before
 * touching views or starting activities.
 */
package com.soldador.main.studentapp.service.adjustclass

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.soldador.base.entity.GSAdjustLogsItems
import com.soldador.base.entity.GSAdjustLogsPar
import com.soldador.base.entity.GSResultData
import com.soldador.base.global.Constants
import com.soldador.base.global.Variables
import com.soldador.base.global.appendServerUrl
import com.soldador.base.global.requestSuccess
import com.soldador.base.mvp.GSBaseOrdinaryActivity
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.ui.widget.TagTextView
import com.soldador.base.utils.ClassNatureUtil
import com.soldador.base.utils.ClickUtils
import com.soldador.base.utils.GSRemoteDataUtil
import com.soldador.base.utils.StatusBarUtil
import com.soldador.main.R
import com.soldador.main.util.Utils
import okhttp3.Call
import okhttp3.Response

class AdjustClassConfirmActivity : GSBaseOrdinaryActivity() {
    /**
     * Stays null until the preview response is parsed, and is set only inside the runOnUiThread
     * block of deployContentView.
     */
    var item: GSAdjustLogsItems? = null

    /**
     * These three extras feed only the preview query. Each defaults to "" when absent, so the
     * request map never holds null.
     */
    var cardCode: String = ""
    var lessonNo: String = ""
    var destClassCode: String = ""

    override fun setStatusBarColor() {
        super.setStatusBarColor()
        StatusBarUtil.setColor(this, getCompatColor(R.color.white), 0)
        StatusBarUtil.setLightMode(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_adjust_class_confirm
    }

    override fun initView() {
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // The tracking event and the POST both sit behind ClickUtils.isNotRepeatClick, keyed
            // on this view id.
            if (ClickUtils.isNotRepeatClick(R.id.tv_confirm)) {
                Utils.sendBP("确认调课", null)
                requestAdjust()
            }
        }

        // Listeners are attached before the preview is requested, so a tap that comes before the
        // response reaches the null-item guard in requestAdjust.
        initData()
    }

    private fun initData(){
        findViewById<TextView>(R.id.tv_title_text).text = "确认调课"

        cardCode = intent.getStringExtra("cardCode") ?: ""
        lessonNo = intent.getStringExtra("lessonNo") ?: ""
        destClassCode = intent.getStringExtra("destClassCode") ?: ""

        requestConfirmInfo()
    }

    private fun requestConfirmInfo(){
        val map = hashMapOf<String, String>()
        map["cardCode"] = cardCode
        map["lessonNo"] = lessonNo
        map["destClassCode"] = destClassCode
        val url = Constants.GSNewHttpString + "api/V4/AdjustLesson/AdjustConfirmation"
        GSOkHttpUtil.requestGET(url , map, object : GSOkHttpUtil.GSCallback{
            override fun onResponse(call: Call, response: Response) {
                val httpData = response!!.body!!.string()
                dealConfirmData(httpData)
            }

            // A failed preview is ignored, so the layout keeps its defaults and item stays null,
            // which leaves confirm doing nothing.
            override fun onFailed() {}
        })
    }

    private fun dealConfirmData(httpData : String){
        try {
            val remoteData: GSResultData<GSAdjustLogsItems>? =
                    GSRemoteDataUtil.parse(httpData, GSAdjustLogsItems::class.java)
            // If getGSData() is null, the cast to a non-null type throws, and the catch below
            // swallows it.
            if (null != remoteData) {
                deployContentView(remoteData.getGSData() as GSAdjustLogsItems)
            }

        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun deployContentView(data : GSAdjustLogsItems){
        runOnUiThread {
            // Assigned on the UI thread, the same thread the click handler runs on.
            item = data

            val tagTextView = findViewById<TagTextView>(R.id.tv_name)
            Utils.setClassTag(tagTextView, item?.getSemester(), item?.getWayOfTeaching(), item?.getName())
            val text: String = "调整课次：第" + item?.getLessonNo() + "讲"
            findViewById<TextView>(R.id.tv2).text = text
            // The topic is hidden for an empty value, a null value, or the literal text "null".
            if (TextUtils.isEmpty(item?.getTopic()) || "null" == item?.getTopic()) {
                findViewById<TextView>(R.id.topic_tv).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.topic_tv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.topic_tv).text = item?.getTopic()
            }

            // The In views show the destination lesson and the Out views show the source.
            // requestAdjust maps adjustIn to the Dest keys and adjustOut to the Src keys.
            findViewById<TextView>(R.id.tv_class_time_in).text = ClassNatureUtil.getClassTime(item?.getName() ?: "", item?.getAdjustIn()?.getTime())
            findViewById<TextView>(R.id.tv_address_in).text = ClassNatureUtil.changeAddress(item?.getAdjustIn()?.getAreaName())
            findViewById<TextView>(R.id.tv_class_time_out).text = ClassNatureUtil.getClassTime(item?.getName() ?: "", item?.getAdjustOut()?.getTime())
            findViewById<TextView>(R.id.tv_address_out).text = ClassNatureUtil.changeAddress(item?.getAdjustOut()?.getAreaName())
        }
    }

    private fun requestAdjust() {
        // Every value comes from the loaded item, not the intent extras. Until the preview
        // response arrives, item is null and nothing is submitted.
        if (item == null) return
        val paraMap = hashMapOf<String, Any?>()
        paraMap["CardCode"] = item?.getCardCode()
        paraMap["Channel"] = "6"
        paraMap["DestClassCode"] = item?.getAdjustIn()?.getCode()
        paraMap["DestLessonNo"] = item?.getAdjustIn()?.getLessonNo()
        paraMap["SrcClassCode"] = item?.getAdjustOut()?.getCode()
        paraMap["SrcLessonNo"] = item?.getAdjustOut()?.getLessonNo()
        // This is null when no student info is stored globally.
        paraMap["StudentCode"] = Variables.getGsStudentInfo()?.getCode()

        GSOkHttpUtil.requestPOST(true, appendServerUrl("api/V3/AdjustLesson/Adjust"), paraMap, requestSuccess { httpData: String ->
            parseAdjustResult(httpData)
        })

    }

    private fun parseAdjustResult(httpData : String){
        try {
            val remoteData: GSResultData<GSAdjustLogsPar>? =
                    GSRemoteDataUtil.parse(httpData, GSAdjustLogsPar::class.java)
            if (null != remoteData) {
                // Only "0" moves on. Any other result type, a null parse or an exception leaves
                // the user on this screen.
                if ("0" == remoteData.getResultType()) {
                    jumpAdjustSuccessPage()
                }
            }

        }
        catch (e : Exception) {
            e.printStackTrace()
        }
    }

    private fun jumpAdjustSuccessPage() {
        runOnUiThread {
            // This activity is not finished, so going back returns here.
            val intent = Intent(this, AdjustClassSuccessActivity::class.java)
            startActivity(intent)
        }
    }

    override fun pageName(): String {
        // Returns the same text as the title set in initData.
        return "确认调课"
    }

}
