/*
 * Shows a screen prompting the signed-in user to reset their password, with avatar grids of the
 * stored accounts. onCreate inflates the layout, wires the title bar and reset button in initView,
 * then fills the grids once in initData from the account list held in Variables. The first five
 * accounts go into gv_1, up to five more into gv_2, and tv_2 appears only when more than ten
 * exist. Leaving the screen through the title-bar back icon or the back key clears cached user
 * info and logs out, so the user cannot continue without resetting.
 */
package com.soldador.user.ui

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.classic.adapter.BaseAdapterHelper
import com.classic.adapter.CommonRecyclerAdapter
import com.soldador.base.entity.GSStudentInfo
import com.soldador.base.global.Variables
import com.soldador.base.helper.UserInfoManager
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.utils.BaseUtils
import com.soldador.user.R

@Suppress("PrivatePropertyName", "ClassName")
@Route(path = "/user/resetPwdTips")
class ResetPswTipActivity : BaseActivity() {

    /**
     * Filled once by initData from the global account list. The grid adapters receive copies of
     * its slices, so later changes to this list do not reach them.
     */
    var dataList: MutableList<GSStudentInfo>? = ArrayList()
    override fun pageName(): String {
        return "重置密码提示"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reset_tip)
        initView()
        initData()
    }

    /**
     * Calls super first so the base activity's own view setup runs before this screen's title text
     * and listeners are attached.
     */
    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tv_title_text).text = "重置密码"
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener {
            goBack()
        }

        findViewById<Button>(R.id.reset_btn).setOnClickListener {
            ARouter.getInstance().build("/user/resetPwd").navigation()
        }
    }

    /**
     * Back is intercepted to log out, but the event still goes to super so the default back
     * handling also runs.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack()
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Clears the cached user info before calling logout, so no stale account data stays behind
     * once the session ends.
     */
    private fun goBack() {
        UserInfoManager.cleanUserInfoCache(this)
        UserInfoManager.logout()
    }


    /**
     * When the global list is null or empty this returns early, so no adapters are set and both
     * grids keep their layout defaults. Otherwise the branches split the accounts by count into at
     * most two rows of five.
     */
    private fun initData() {
        if (Variables.getUserInfoList() == null || Variables.getUserInfoList()!!.isEmpty()) {
            return
        }
        dataList!!.addAll(Variables.getUserInfoList()!!)
        val listTitle: MutableList<GSStudentInfo> = ArrayList()
        val listTitle2: MutableList<GSStudentInfo> = ArrayList()
        if (dataList != null) {
            if (dataList!!.size == 0) {
                findViewById<RelativeLayout>(R.id.gv_cell).visibility = View.GONE
            } else if (dataList!!.size < 6) {
                findViewById<RelativeLayout>(R.id.gv_cell).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.gv_2).visibility = View.GONE
                findViewById<TextView>(R.id.tv_2).visibility = View.GONE
                listTitle.clear()
                listTitle.addAll(dataList!!.subList(0, dataList!!.size))
                listTitle2.clear()
            } else if (dataList!!.size < 11) {
                findViewById<RelativeLayout>(R.id.gv_cell).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.gv_2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_2).visibility = View.GONE
                listTitle.clear()
                listTitle.addAll(dataList!!.subList(0, 5))
                listTitle2.clear()
                listTitle2.addAll(dataList!!.subList(5, dataList!!.size))
            } else if (dataList!!.size > 10) {
                findViewById<RelativeLayout>(R.id.gv_cell).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.gv_2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_2).visibility = View.VISIBLE
                listTitle.clear()
                listTitle.addAll(dataList!!.subList(0, 5))
                listTitle2.clear()
                listTitle2.addAll(dataList!!.subList(5, 10))
            } else {
                findViewById<RelativeLayout>(R.id.gv_cell).visibility = View.GONE
            }
        } else {
            findViewById<RelativeLayout>(R.id.gv_cell).visibility = View.GONE
        }

        // Each row draws the avatar from the account's icon, using gender, which setAvatar
        // receives as well.
        findViewById<RecyclerView>(R.id.gv_1).adapter = object : CommonRecyclerAdapter<GSStudentInfo>(
            getContext(),
            R.layout.item_teacher_single,
            listTitle
        ) {
            override fun onUpdate(helper: BaseAdapterHelper, item: GSStudentInfo, position: Int) {
                val view: ImageView = helper.getView(R.id.iv_teacher) as ImageView
                BaseUtils.setAvatar(this@ResetPswTipActivity.getContext(), item.icon, view, item.gender)
            }
        }
        // Same row binding as gv_1, fed from the second slice; it is empty in the one-to-five
        // case.
        findViewById<RecyclerView>(R.id.gv_2).adapter = object : CommonRecyclerAdapter<GSStudentInfo>(
            getContext(),
            R.layout.item_teacher_single,
            listTitle2
        ) {
            override fun onUpdate(helper: BaseAdapterHelper, item: GSStudentInfo, position: Int) {
                val view: ImageView = helper.getView(R.id.iv_teacher) as ImageView
                BaseUtils.setAvatar(this@ResetPswTipActivity.getContext(), item.icon, view, item.gender)
            }
        }
    }

}
