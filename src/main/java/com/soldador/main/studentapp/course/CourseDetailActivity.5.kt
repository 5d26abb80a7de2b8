package com.soldador.main.studentapp.course

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.soldador.base.entity.GSCalcPrice
import com.soldador.base.entity.GSCourse
import com.soldador.base.entity.GSTransOrderDetail
import com.soldador.base.global.Constants
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.ui.dialog.CustomDialogZX
import com.soldador.main.R

class CourseDetailActivity : BaseActivity() {

    /** 课程数据 */
    private var gsCourse: GSCourse? = null

    private var cardCode: String = ""

    private lateinit var pageType: String

    /**
     * When jumpOrder is false, the left button text is empty and the right button only closes the
     * dialog.
     */
    private fun showTips(content: String, jumpOrder: Boolean) {
        val zx = CustomDialogZX(this@CourseDetailActivity, "",
            content,
            if (jumpOrder) "暂不处理" else "",
            if (jumpOrder) "去处理" else "知道了")
        zx.setOnBtnClickListener(object : CustomDialogZX.OnBtnClickListener {
            override fun onLeftBtnClick() {
                zx.dismiss()
            }

            override fun onRightBtnClick() {
                zx.dismiss()
                if (jumpOrder) {
                    ARouter.getInstance().build("/main/myOrder").navigation()
                }
            }
        })
        zx.dialogShow()
    }

    private var CoveredClassCodes: String? = null

    /** 这节课是否在关注列表中 */
    private var ExistInWishlist = false

    internal fun dealCalculateData(httpData: GSCalcPrice?) {
        dismissProgressDialog()
        // /main/confirmOrder is opened with no extras, so the price data reaches it only through
        // this shared field. It must be set before navigating, and a null result is stored as is.
        Constants.gsCalcPrice = httpData
        ARouter.getInstance().build("/main/confirmOrder").navigation()
    }

    /**
     * 请求转班确认数据
     * @param code 入班
     */
    private fun requestConfirmTrans(cardCode: String, code: String) {
        val map = HashMap<String, String>()
        map["desctClassCode"] = code
        map["cardCode"] = cardCode
        map["channel"] = "6"

        // Only a successful response opens the confirm page, and no failure handler is passed.
        requestGet<GSTransOrderDetail>(
            "api/V4/TransferClass/Confirmation",
            map,
            this@CourseDetailActivity,
            { jumpTransClassConfirmPage(code, it) },
            null)
    }

    /** 跳转转班确认页面
     * @param appendData 转班入班的信息
     * @param code 入班
     */
    private fun jumpTransClassConfirmPage(code: String, appendData: GSTransOrderDetail) {
        // Uses the cardCode field, not the argument passed to requestConfirmTrans, so the two can
        // differ.
        ARouter.getInstance().build("/main/transClassConfirm")
            .withString(Constants.EXTR_OUT_CARD_ID, cardCode)
            .withString(Constants.EXTR_IN_CLASS_ID, code)
            .withString("data", JSON.toJSONString(appendData))
            .navigation()
    }

    private fun fitBtnModule() {
        // pageType is lateinit and must be assigned before this runs, or reading it throws
        // UninitializedPropertyAccessException.
        when (pageType) {

            "2" -> {
                findViewById<TextView>(R.id.shop_car_btn).visibility = View.GONE
                point.visibility = View.GONE

                findViewById<ImageView>(R.id.iv_title_right).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_title_right_sec).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_title_right_new).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_title_right_new_sec).visibility = View.VISIBLE
            }
            "3", "a", "b", "c" ->{
                findViewById<TextView>(R.id.shop_car_btn).visibility = View.GONE
                point.visibility = View.GONE

                findViewById<ImageView>(R.id.iv_title_right).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_title_right_sec).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_title_right_new).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_title_right_new_sec).visibility = View.GONE
            }
            else -> {
                // On other page types, the cart button and point show only when CoveredClassCodes
                // is null or empty.
                if (TextUtils.isEmpty(CoveredClassCodes)) {
                    findViewById<TextView>(R.id.shop_car_btn).visibility = View.VISIBLE
                    point.visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.shop_car_btn).visibility = View.GONE
                    point.visibility = View.GONE
                }

                findViewById<ImageView>(R.id.iv_title_right).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_title_right_sec).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_title_right_new).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_title_right_new_sec).visibility = View.VISIBLE
            }
        }

        // Recomputed on every call, so a missing course always counts as not followed.
        ExistInWishlist = gsCourse != null && gsCourse?.isExistInWishList == true
        findViewById<TextView>(R.id.attention_btn).isSelected = ExistInWishlist
        if (ExistInWishlist) {
            findViewById<TextView>(R.id.attention_btn).text = "已关注"
        } else {
            findViewById<TextView>(R.id.attention_btn).text = "关注"
        }
        // Page types not listed here leave shopping_panel as it was. For "3" and "b",
        // attention_btn is hidden, and nothing here makes it visible again.
        when (pageType) {
            "0" -> {
                findViewById<RelativeLayout>(R.id.shopping_panel).visibility = View.VISIBLE
            }
            "1" -> {
                findViewById<RelativeLayout>(R.id.shopping_panel).visibility = View.VISIBLE
            }
            "2" -> findViewById<RelativeLayout>(R.id.shopping_panel).visibility = View.GONE
            "3" -> {
                findViewById<RelativeLayout>(R.id.shopping_panel).visibility = View.VISIBLE
                findViewById<TextView>(R.id.attention_btn).visibility = View.GONE
            }
            "4" -> findViewById<RelativeLayout>(R.id.shopping_panel).visibility = View.GONE
            "5" -> findViewById<RelativeLayout>(R.id.shopping_panel).visibility = View.VISIBLE
            "a" -> {
                findViewById<RelativeLayout>(R.id.shopping_panel).visibility = View.GONE
                findViewById<TextView>(R.id.root_tv)
                    .visibility = View.VISIBLE
            }
            "b" -> {
                findViewById<RelativeLayout>(R.id.shopping_panel).visibility = View.VISIBLE
                findViewById<TextView>(R.id.attention_btn).visibility = View.GONE
                findViewById<TextView>(R.id.root_tv)
                    .visibility = View.VISIBLE
            }
            "c" -> {
                findViewById<RelativeLayout>(R.id.shopping_panel).visibility = View.GONE
                findViewById<TextView>(R.id.root_tv)
                    .visibility = View.VISIBLE
            }
        }
        setBtnUi()
    }

}
