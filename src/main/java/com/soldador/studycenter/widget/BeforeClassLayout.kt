/*
 * Shows a collapsible card of pre-class tasks (add the teacher's contact, follow a public account,
 * take an evaluation) and handles their buttons. setData fills and reveals each row only when its
 * section is present and passes the clipboard text to WxBindHelper through the shared WxBuilder.
 * Tapping add shows a loading dialog and asks AddTeacherWechatPresenter for the teacher's details;
 * the presenter answers through onShowTeacherWechat or onError, and both dismiss the dialog.
 * Opening the evaluation sets refreshPosition to -2 so the owner can poll getRefreshPosition and
 * clear it with setRefreshPosition. The owner must call onDestroy to detach the presenter and
 * unregister the helper's receiver.
 */
package com.soldador.studycenter.widget

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.soldador.axxolcomm.utils.NGLog
import com.soldador.axxolcomm.utils.UtilsInitializer
import com.soldador.studycenter.R
import com.soldador.studycenter.data.AddTeacherWechatEntity
import com.soldador.studycenter.data.LessonData
import com.soldador.studycenter.mvp.contract.AddTeacherWechatConstract
import com.soldador.studycenter.mvp.presenter.AddTeacherWechatPresenter
import com.soldador.studycenter.ui.activity.BindWxActivity
import com.soldador.studycenter.ui.activity.EvaluationWebActivity
import com.soldador.studycenter.ui.activity.OnlineLessonActivity
import com.soldador.studycenter.utils.StatisticsHelper
import com.soldador.studycenter.widget.weixin.helper.WxBindHelper
import com.soldador.studycenter.widget.weixin.helper.WxBuilder
import com.solvadex.utils.dialog.AbsAdapter
import com.solvadex.utils.dialog.DialogUtil
import com.gstudentlib.util.LoadingDialog

class BeforeClassLayout : LinearLayout, View.OnClickListener, AddTeacherWechatConstract.IView {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Hidden until setData gets non-null data. The presenter is attached here so its callbacks
     * reach this view.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mContext = context
        LayoutInflater.from(context).inflate(R.layout.studycenter_layout_before_class, this)
        visibility = View.GONE
        findViewById<Button>(R.id.btn_add).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_arrow_down).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_arrow_up).setOnClickListener(this)
        findViewById<Button>(R.id.btn_test).setOnClickListener(this)
        findViewById<Button>(R.id.btn_follow).setOnClickListener(this)
        mPresenter.onAttach(this)

        // Sets up the helper and builder before any setData call, because setData and
        // onShowTeacherWechat both hand the builder to the helper.
        wxBindHelper=WxBindHelper()
        builder= WxBuilder.Builder().builder()
        builder?.apply {
            this.setThePublicClipToast("学习师微信已复制")
        }
        mContext?.apply{
            wxBindHelper?.regToWx(this)
        }
    }

    /**
     * Property initializers run before the secondary constructor body, so values assigned in the
     * constructor, such as mContext, are not reset to null.
     */
    private var wxBindHelper: WxBindHelper? = null
    private var builder: WxBuilder? = null
    private var mPresenter = AddTeacherWechatPresenter()
    private var mCourseId = ""
    private var mEvaluationId = ""
    private var mEvaluationStatus = ""
    /**
     * Stays -1 until the evaluation page is opened. It is then -2 until setRefreshPosition
     * restores -1.
     */
    private var refreshPosition = -1
    private var mContext: Context? = null
    private var mLoadingDialog:LoadingDialog?=null
    private var tvWechatNum: TextView? = null
    private var tvWechatName: TextView? = null
    private var ivWechatQr: ImageView? = null



    /**
     * If data is null the whole layout is GONE and mEvaluationId becomes "". Each row is only made
     * VISIBLE here, when its section is non-null.
     */
    fun setData(courseId: String, data: LessonData.CoursePreparation?, isExtend: Boolean) {
        mCourseId = courseId
        visibility = if (data == null) View.GONE else View.VISIBLE
        val evaluation = data?.evaluation
        val webchat = data?.webchat
        val wechatOfficeAccount = data?.wechatOfficeAccount
        mEvaluationId = evaluation?.evaluationId ?: ""
        // The add-teacher row needs both a non-null webchat and isBeixiao() returning false.
        if (!UtilsInitializer.isBeixiao()&&webchat!=null){
        findViewById<RLEnableLayout>(R.id.rl_add_view).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_add_learner_wechat).text = if (TextUtils.isEmpty(webchat?.title)) "" else webchat?.title
        }
        if (wechatOfficeAccount!=null){
            findViewById<RLEnableLayout>(R.id.rl_follow_view).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_follow_content).text = if (TextUtils.isEmpty(wechatOfficeAccount?.title)) "" else wechatOfficeAccount?.title
            if (!TextUtils.isEmpty(wechatOfficeAccount?.name)){
                builder?.setThePublicClipText(wechatOfficeAccount.name)
            }
            // Hands the builder over after its clip text is set, so the helper receives the
            // account name.
            builder?.apply {
                wxBindHelper?.builderData(this)
            }
        }

        evaluation?.apply {
            findViewById<RLEnableLayout>(R.id.rl_test_view).visibility = View.VISIBLE
            val evaluationStatus = evaluation?.status
            val evaluationTitle = evaluation?.title
            findViewById<TextView>(R.id.tv_test_content).text = if (TextUtils.isEmpty(evaluationTitle)) "" else evaluationTitle
            // An empty or null status hides the test row again, even though it was made visible
            // just above.
            if(TextUtils.isEmpty(evaluationStatus)){
                findViewById<RLEnableLayout>(R.id.rl_test_view).visibility = View.GONE
            }else {
                mEvaluationStatus = evaluationStatus!!
                // A status of "1" gives the completed label. Any other non-empty value, for
                // example "0", gives the go-to-test label.
                findViewById<Button>(R.id.btn_test).text = if (evaluationStatus == "1") "已完成" else "去测试"
            }
        }
        // Only when isExtend is true is the expanded state taken from data. A null data or a null
        // flag collapses the card. Otherwise the current state is kept.
        if (isExtend){
            NGLog.d("BeforeClassLayout","首次进入依赖接口数据控制展开和收起状态！！！")
            this.visibleCard(data?.isExtend ?: false)
        }
    }

    /**
     * Success callback from the presenter. If isWXAppInstalled is true, the returned phoneNum
     * becomes the clip text before focusOnThePublic runs. Otherwise the QR dialog is shown.
     */
    override fun onShowTeacherWechat(data: AddTeacherWechatEntity) {
       dismissLoadingProgressDialog()
        if (wxBindHelper?.isWXAppInstalled == true){
            mContext?.apply{
                val phoneNum = data.phoneNum
                builder?.setThePublicClipText(phoneNum)
                builder?.apply {
                    wxBindHelper?.builderData(this)
                }
                wxBindHelper?.focusOnThePublic(this)
            }
        }else {
            showDialog(data)
        }
    }

    /**
     * Failure only removes the loading dialog and shows no message.
     */
    override fun onError() {
      dismissLoadingProgressDialog()
    }

    /**
     * The two arrows are exclusive. The down arrow is shown while the card is collapsed, and the
     * up arrow while it is expanded.
     */
    fun visibleCard(visibility: Boolean) {
        findViewById<View>(R.id.layout_card_view).visibility = if (visibility) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.iv_arrow_down).visibility = if (visibility) View.GONE else View.VISIBLE
        findViewById<ImageView>(R.id.iv_arrow_up).visibility = if (visibility) View.VISIBLE else View.GONE
    }

    fun getCardViewVisibleStatus(): Int {
        return findViewById<View>(R.id.layout_card_view).visibility
    }

    override fun onClick(v: View?) {
        val viewId = v?.id
        if (viewId == R.id.btn_add) {
            showLoadingProgressDialog()
            // Sends the course id from the last setData call, or "" if setData has not run yet.
            mPresenter.reqAddTeacherWechat(mCourseId)
            StatisticsHelper.clickToAddButton(mCourseId)
        }else if (viewId == R.id.btn_follow){
            val startContext = if (mContext != null) mContext!! else context!!
            BindWxActivity.start(startContext)
            StatisticsHelper.clickToFollowButton(mCourseId)
        } else if (viewId == R.id.btn_test) {
            // evaluationId and overdue=false are serialized into the "params" extra that
            // EvaluationWebActivity receives.
            val data = JSONObject()
            try {
                data.put("evaluationId", mEvaluationId)
                data.put("overdue", false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            context?.apply {
                val intent = Intent(this, EvaluationWebActivity::class.java)
                intent.putExtra("params", data.toJSONString())
                startActivity(intent)
            }
            refreshPosition = -2
            StatisticsHelper.clickToTestButton(mCourseId, mEvaluationId, mEvaluationStatus)
        } else if (viewId == R.id.iv_arrow_down || viewId == R.id.iv_arrow_up) {
            // Toggles the card: VISIBLE becomes collapsed, and GONE (or any other state) becomes
            // expanded.
            visibleCard(if (getCardViewVisibleStatus() == View.VISIBLE) false else true)
        }
    }

    fun getRefreshPosition(): Int {
        return refreshPosition
    }

    fun setRefreshPosition() {
        refreshPosition = -1
    }

    /**
     * The layout comes from DialogUtil. The texts are built from phoneNum and
     * assistantTeeacherName, and the QR image is loaded from qrcodeUrl.
     */
    private fun showDialog(data: AddTeacherWechatEntity?) {
        val wechatNumber = "微信号：" + data?.phoneNum
        val wechatName = "请使用微信扫码添加" + data?.assistantTeeacherName + "老师微信"
        DialogUtil.getInstance()
                .create(mContext, R.layout.studycenter_layout_wechat_dialog)
                .show(object : AbsAdapter() {

                    // Runs on the dialog's view. It stores the looked-up views in this layout's
                    // fields and fills them, with Glide loading the QR code into the image.
                    override fun setView(view: View?) {
                        super.setView(view)
                        tvWechatNum = view?.findViewById<TextView>(R.id.tv_wechat)
                        tvWechatName = view?.findViewById<TextView>(R.id.tv_wechat_name)
                        ivWechatQr = view?.findViewById<ImageView>(R.id.iv_wechat_qr)
                        tvWechatNum?.text = wechatNumber
                        tvWechatName?.text = wechatName
                        Glide.with(mContext ?: context).load(data?.qrcodeUrl).into(ivWechatQr!!)
                    }

                    override fun onClick(v: View?, dialog: DialogUtil?) {
                        super.onClick(v, dialog)
                        if (v?.id == R.id.btn_close) {
                            dialog?.dismiss()
                        }
                    }

                    // Only btn_close is wired to the listener, so the onClick above only ever
                    // receives the close button.
                    override fun bindListener(listener: View.OnClickListener?) {
                        bindListener(listener, R.id.btn_close)
                    }
                })
    }

    /**
     * Returns null when the context is not an OnlineLessonActivity.
     */
    private fun getActivity(): OnlineLessonActivity?{
        return mContext as? OnlineLessonActivity
    }

    /**
     * 显示加载界面
     */
    private fun showLoadingProgressDialog() {
        // Creates the dialog once and reuses it on later taps.
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog(mContext?:context)
        }
        // Shows the dialog only when the host is a live OnlineLessonActivity. In any other context
        // nothing is shown.
        val ctx = getActivity()
        if (ctx != null){
            if (!ctx.isFinishing && !ctx.isDestroyed) {
                if (mLoadingDialog != null && !mLoadingDialog!!.isShowing) {
                    mLoadingDialog!!.show()
                }
            }
        }
    }

    /**
     * 消失加载界面
     */
    private fun dismissLoadingProgressDialog() {
        // Uses the same host checks as showLoadingProgressDialog, so a dialog shown there is
        // dismissed under the same conditions.
        val ctx = getActivity()
        if (ctx != null){
            if (!ctx.isFinishing && !ctx.isDestroyed) {
                if (mLoadingDialog != null && mLoadingDialog!!.isShowing) {
                    mLoadingDialog!!.dismiss()
                }
            }
        }
    }

    /**
     * Detaches the presenter so no callbacks arrive after this, and unregisters the receiver set
     * up by regToWx.
     */
    fun onDestroy(){
        mPresenter.onDetach()
        wxBindHelper?.unregisterReceiver()
    }
}
