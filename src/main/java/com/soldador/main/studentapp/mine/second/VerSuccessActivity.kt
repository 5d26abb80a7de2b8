package com.soldador.main.studentapp.mine.second

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.soldador.base.global.Constants
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.utils.ActivityCollector
import com.soldador.main.R
import com.soldador.main.studentapp.main.MainActivity

class VerSuccessActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ver_success)
        initView()
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tv_title_text).text = "认证成功"
        onViewClicked(window.decorView)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                go2main()
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    fun go2main() {
        val isExist = ActivityCollector.getAppManager().isActivityExist(MainActivity::class.java)
        if (!isExist) {
            ARouter.getInstance().build("/main/main")
                    .withBoolean(Constants.EXTR_MAIN_FOR, true).navigation()
        } else {
            ActivityCollector.getAppManager().finishActivity()
        }
    }

    fun onViewClicked(view: View) {
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener {
            go2main()
        }
        findViewById<Button>(R.id.btn_left).setOnClickListener {
            go2main()
        }
        findViewById<Button>(R.id.btn_right).setOnClickListener {
            ActivityCollector.getAppManager().finishActivity()
            ARouter.getInstance().build("/user/gaosinCoins").navigation()
        }
    }

    override fun pageName(): String = "认证成功"
}
