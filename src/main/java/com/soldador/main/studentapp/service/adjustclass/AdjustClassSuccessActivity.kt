/*
 * Confirms a finished class adjustment and sends the user onward: the back icon and the hardware
 * back key both start MainActivity instead of returning to the previous screen. The two buttons
 * open the adjust-class list through ARouter and pass an index extra to it.
 */
package com.soldador.main.studentapp.service.adjustclass

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.Button
import android.widget.ImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.soldador.base.global.Constants
import com.soldador.base.mvc.BaseActivity
import com.soldador.main.R
import com.soldador.main.studentapp.main.MainActivity

class AdjustClassSuccessActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_adjust_class_success)
        bindViewClick()
    }

    private fun bindViewClick(){
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { jumpMainPage() }
        findViewById<Button>(R.id.btn_see_class).setOnClickListener { jumpAdjustClassListPage(1) }
        findViewById<Button>(R.id.btn_continue).setOnClickListener { jumpAdjustClassListPage(0) }
    }

    private fun jumpMainPage(){
        val mIntent = Intent(this@AdjustClassSuccessActivity, MainActivity::class.java)
        startActivity(mIntent)
    }

    private fun jumpAdjustClassListPage(index:Int){
        // The index goes in as EXTR_ORDER_ITEM_COUNT, with 1 sent by the view-classes button and 0
        // by the continue button.
        ARouter.getInstance().build("/main/adjustClassList")
            .withInt(Constants.EXTR_ORDER_ITEM_COUNT, index)
            .navigation()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            jumpMainPage()
            // Returning true consumes the back key, so the default finish does not run after the
            // jump.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
    override fun pageName(): String {
        return "调课成功"
    }
}
