/*
 * Shows the launch ad before the main page. The ad object comes from the "data" extra, and the
 * image comes from a cached local file whose path is kept in the per-flavor user prefs. Exposure
 * is reported at start and a click on tap. A countdown on myHandler finally opens /main/main, and
 * each exit clears pending messages so main is not opened twice.
 */
package com.soldador.user.ui.login

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.soldador.base.BXConfig
import com.soldador.base.entity.GSLaunchAD
import com.soldador.base.global.Constants
import com.soldador.base.impl.BIServiceImpl
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.utils.BaseUtils
import com.soldador.base.web.core.NativeManager
import com.soldador.user.R
import java.io.Serializable

@Route(path = "/user/loginVideo")
class LoginVideoActivity : BaseActivity() {
    var gsLaunchAD: GSLaunchAD? = null
    /**
     * The message code drives the countdown. Code 0 arrives 1 s after start and shows "3 跳过", and
     * each code n below 3 schedules n+1 one second later. So codes 1 and 2 show 2 and 1, and code
     * 3, at about 4 s, opens main and finishes.
     */
    private val myHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what < 3) {
                findViewById<TextView>(R.id.tv_skip).setText("" + (3 - msg.what) + " 跳过")
                sendEmptyMessageDelayed(msg.what + 1, 1000)
            } else {
                ARouter.getInstance().build("/main/main").navigation()
                finish()
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_video)
        initData()
        onViewClicked()
    }

    override fun initStatusBarColor(isWhite: Boolean) {
        super.initStatusBarColor(false)
    }

    private fun initData() {
        // The ad can be null here, so every later use goes through safe calls that fall back to an
        // empty id and link.
        gsLaunchAD = JSON.parseObject(intent.getStringExtra("data") ?: "", GSLaunchAD::class.java)
        val sp = getSharedPreferences(BXConfig.FLAVOR + "_userInfo", Context.MODE_PRIVATE)
        val advPath = sp.getString("advPath", "")
        if (!TextUtils.isEmpty(advPath)) {
            Glide.with(getContext()).load("file://$advPath").into(findViewById<ImageView>(R.id.iv_loading))
        }
        myHandler.sendEmptyMessageDelayed(0, 1000)
        // 启屏坑位曝光
        BaseUtils.sendBP("开机全屏曝光", null)
        // The exposure payload is a flat string map, with place and act_id nested as a JSON string
        // under pp1.
        val data = HashMap<String, String>()
        data["pad"] = "adv_screen"
        data["aad"] = "GSJYJZD_144"
        val map = HashMap<String, String>()
        map["place"] = "开机全屏"
        map["act_id"] = gsLaunchAD?.id ?: ""
        val data2 = JSON.toJSONString(map)
        data["pp1"] = data2

        BIServiceImpl.getInstance().collectPage(data)
    }


    fun onViewClicked() {
        findViewById<TextView>(R.id.tv_skip).setOnClickListener {
            // 页面跳转
            ARouter.getInstance().build("/main/main").navigation()
            myHandler.removeCallbacksAndMessages(null)
            finish()
        }

        findViewById<ImageView>(R.id.iv_loading).setOnClickListener {
            BaseUtils.sendBP("开机全屏点击", null)

            // Without ad data a tap records an empty act_id and has no link to open.
            Constants.bp_ac_id = gsLaunchAD?.id ?: ""
            Constants.bp_ac_place = "开机全屏"

            // 启屏坑位点击
            val map1 = HashMap<String, String>()
            map1["pad"] = "adv_screen"
            map1["aad"] = "GSJYJZD_145"
            val map = HashMap<String, String>()
            map["place"] = "开机全屏"
            map["act_id"] = gsLaunchAD?.id ?: ""
            val data = JSON.toJSONString(map)
            map1["pp1"] = data
            BIServiceImpl.getInstance().collectClick(map1)

            // An ad without a link only records the click, and the countdown keeps running to
            // main.
            val hrefUrl = gsLaunchAD?.linkUrl ?: ""
            if (!TextUtils.isEmpty(hrefUrl)) {
                myHandler.removeCallbacksAndMessages(null)
                // When isJump2Web returns false, no web page is opened here. The countdown is
                // already cancelled and the screen still finishes, so this activity does not
                // navigate to main itself.
                if (NativeManager.isJump2Web(hrefUrl, getContext(), "启屏广告落地页", "screen")) {
                    val postcard: Postcard = ARouter.getInstance().build("/base/GSWeb").withString("url", hrefUrl)
                    // Share settings are added only for a sharable ad. isSharable being true
                    // implies gsLaunchAD is non-null, which the !! below relies on.
                    if (gsLaunchAD?.isSharable == true) {
                        postcard.withString("type", "2")
                        postcard.withSerializable("3", gsLaunchAD!!.shareCfg as Serializable?)
                    }
                    postcard.withBoolean(Constants.GOTO_MAIN, true).navigation()
                    Constants.EVENT_NAME = "启屏广告落地页"
                    Constants.TYPE_NAME = "screen"
                    Constants.SHARE_TYPE_VALUE = "screen_share"
                }
                finish()
            }

        }
    }

    override fun pageName(): String {
        return "开屏广告"
    }

    override fun onDestroy() {
        // Drops any pending countdown message, so a screen closed another way, such as back, does
        // not later open main.
        myHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

}
