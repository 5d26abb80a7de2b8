/*
 * Shows the courses eligible for a difference refund, loaded from the server each time the screen
 * resumes and handed to a RefundClassFragment declared in the layout. onCreate inflates the layout
 * and calls initView, which finds the fragment and binds the title-bar clicks. initDatas runs a
 * coroutine on lifecycleScope that requests rebate items for the current student, then passes the
 * result, dealData and a failure lambda to execute. The fragment can ask for a reload through
 * onFragmentInteraction.
 */
package com.soldador.main.studentapp.mine.refund

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.lifecycleScope

import com.soldador.base.entity.GSRefundPar
import com.soldador.base.global.Variables
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.net.model.BaseResponse
import com.soldador.main.R
import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.activity_confirm_info.*
import kotlinx.coroutines.launch

@Route(path = "/main/confirmPrice")
class ConfirmInfoActivity : BaseActivity(),RefundClassFragment.OnFragmentInteractionListener {

    var fragment : RefundClassFragment? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirm_info)
        initView()
    }

    override fun initView() {
        super.initView()
        tv_title_text.text = "可退差额课程(共0门)"
        tv_title_right.visibility = View.VISIBLE
        tv_title_right.text = "退款记录"
        // A cast to the nullable type leaves fragment null if no fragment is found, and every
        // later use goes through ?. so updates are then skipped.
        fragment = supportFragmentManager.findFragmentById(R.id.fragment_refund) as RefundClassFragment?
        bindViewClick()

    }

    override fun onResume() {
        super.onResume()

        // Reloading on every resume refreshes the list after the user returns from another screen.
        initDatas()

    }

    private fun initDatas() {
        val relInfoMap = HashMap<String, String>()
        // With no student info, an empty code is sent rather than skipping the request.
        relInfoMap.put("studentCode", Variables.getGsStudentInfo()?.code ?: "")

        lifecycleScope.launch {
            // An anonymous TypeToken subclass keeps the full generic type for Gson, which erasure
            // would otherwise lose.
            val token = object : TypeToken<BaseResponse<GSRefundPar>>() {}.type
            val httpResult = GSOkHttpUtil.get<GSRefundPar>("api/Rebate/RebateItems",relInfoMap,token)
            execute(httpResult,::dealData,{
                //网络异常处理
                fragment?.dealHttpFailed()
            })
        }
    }

    fun dealData(httpData : GSRefundPar?){
         val items = httpData?.executedItems
        // For example, three executedItems give a count of 3, and null data or a null list gives
        // 0.
        tv_title_text.text = "可退差额课程(共"+(items?.size ?: 0)+"门)"
        fragment?.updateData(items)
    }

    fun bindViewClick() {
        iv_title_left.setOnClickListener {
            this@ConfirmInfoActivity.finish()
        }
        tv_title_right.setOnClickListener {
            startActivity(Intent(this@ConfirmInfoActivity.context,RefundRecordDetailActivity::class.java))
        }
    }

    /**
     * The fragment's callback simply repeats the same request.
     */
    override fun onFragmentInteraction() {
        initDatas()
    }


    override fun pageName(): String {
        return "退款记录"
    }


}
