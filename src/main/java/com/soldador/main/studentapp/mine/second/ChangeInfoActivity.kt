package com.soldador.main.studentapp.mine.second

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.soldador.base.global.Constants
import com.soldador.base.global.RoutePath
import com.soldador.base.global.Variables
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.utils.ActivityCollector
import com.soldador.main.R

/**
 * Student card verification, the first page: the student picks the kind of card they hold. A new
 * card (bar code and QR code) goes to NewCardActivity, an old card (bar code and the education ID)
 * to OldCardActivity, and a student without a card (an international school) to the manual
 * review of another school document (ReviewActivity, EXTR_REVIEW "2"). The card pages close this
 * page once the verification is done.
 */
@Route(path = RoutePath.changeInfo)
class ChangeInfoActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_info)
        initView()
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tv_title_text).text = "学籍认证"
        val student = Variables.getGsStudentInfo()
        findViewById<TextView>(R.id.tv_change_info_student).text =
            listOfNotNull(student?.name, student?.gradeName).filter { it.isNotEmpty() }.joinToString("  ")
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener(this)
        findViewById<View>(R.id.new_card_rl).setOnClickListener(this)
        findViewById<View>(R.id.old_card_rl).setOnClickListener(this)
        findViewById<View>(R.id.no_card_rl).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_title_left -> ActivityCollector.getAppManager().finishActivity()
            R.id.new_card_rl -> startActivity(Intent(this, NewCardActivity::class.java))
            R.id.old_card_rl -> startActivity(Intent(this, OldCardActivity::class.java))
            R.id.no_card_rl -> startActivity(Intent(this, ReviewActivity::class.java).putExtra(Constants.EXTR_REVIEW, "2"))
        }
    }

    override fun pageName(): String = "学籍认证"
}
