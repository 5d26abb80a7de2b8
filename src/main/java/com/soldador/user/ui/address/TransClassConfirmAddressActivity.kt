/*
 * Runs the address step of a class transfer: it shows the delivery address passed in, lets the
 * user pick or add another, and then submits the transfer. initData reads the two class ids and a
 * JSON address from the intent, and showAddress draws either the filled or the empty state.
 * showAddress also sets submit_tv.isSelected, which is the only gate on transClass. The address
 * list and edit screens report back through onActivityResult. The server reply goes to
 * dealOrderData, which routes to a success page or a price confirmation page, sometimes after a
 * tips dialog.
 */
package com.soldador.user.ui.address

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.lifecycleScope

import com.alibaba.fastjson.JSON
import com.soldador.base.entity.GSAddress
import com.soldador.base.entity.GSTransOrderDetail
import com.soldador.base.global.Constants
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.net.model.BaseResponse
import com.soldador.base.net.model.HttpResult
import com.soldador.base.ui.dialog.CustomDialogZX
import com.soldador.base.utils.BaseUtils
import com.soldador.routerservice.AxxRouterManager
import com.soldador.user.R
import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.activity_trans_class_confirm_address.*
import kotlinx.coroutines.launch

@Route(path = "/user/transClassConfirmAddress")
class TransClassConfirmAddressActivity : BaseActivity() {


    var outClassId: String? = null
    var inClassId: String? = null
    /**
     * initData replaces this default with the parsed "data" extra, so the code below checks for
     * null before reading it.
     */
    var gsAddress: GSAddress? = GSAddress()


    /**
     * initData must run before showAddress, because showAddress renders whatever gsAddress holds
     * at that moment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trans_class_confirm_address)
        initView()
        initData()
        showAddress()
    }

    override fun initView() {
        super.initView()
        tv_title_text.text = "确认收货地址"
        onViewClicked()
    }

    private fun initData() {
        intent.run {
            outClassId = getStringExtra(Constants.EXTR_OUT_CARD_ID)
            inClassId = getStringExtra(Constants.EXTR_IN_CLASS_ID)
            gsAddress = JSON.parseObject(getStringExtra("data"), GSAddress::class.java)
        }

    }

    private fun showAddress() {
        ll_address_con.visibility = View.VISIBLE
        // A null object and an object with an empty address text both count as no address, so the
        // user gets the add prompt and submit stays disabled.
        if (gsAddress != null && !TextUtils.isEmpty(gsAddress?.address)) {
            ll_address_have.visibility = View.VISIBLE
            tv_add_address.visibility = View.GONE
            tv_address_name.text = gsAddress?.contacts
            tv_address_phone.text = gsAddress?.contactNumber
            tv_address_ad.text = "${gsAddress?.province}${gsAddress?.city}${gsAddress?.area}${gsAddress?.address}"
            submit_tv.isSelected = true
        } else {
            ll_address_have.visibility = View.GONE
            tv_add_address.visibility = View.VISIBLE
            submit_tv.isSelected = false
        }
    }

    fun onViewClicked() {
        iv_title_left.setOnClickListener { finish() }

        ll_address_have.setOnClickListener {
            val intentAddressList = Intent(this, AddressListActivity::class.java)
            // The list screen always receives an address object, even an empty one, when none was
            // passed in.
            if (gsAddress == null)
                gsAddress = GSAddress()
            val b = Bundle().apply {
                putSerializable(Constants.EXTR_ADDRESS, gsAddress)
            }
            intentAddressList.putExtras(b)
            // This launch and the add-address launch share REQUEST_CODE_CT, so onActivityResult
            // handles a result from either screen the same way.
            startActivityForResult(intentAddressList, Constants.REQUEST_CODE_CT)
        }

        //添加收货地址
        tv_add_address.setOnClickListener {
            val intentAddressAdd = Intent(this, AddressEditActivity::class.java)
            intentAddressAdd.putExtra(Constants.EXTR_EDIT_ADD_CHOOSE, true)
            startActivityForResult(intentAddressAdd, Constants.REQUEST_CODE_CT)
        }
        //下一步
        submit_tv.setOnClickListener {
            // isSelected works as the "address is valid" flag and is written only in showAddress.
            if (submit_tv.isSelected)
                transClass()
            else
                showToast("请填写收货地址")
        }
    }

    private fun transClass() {
        // Channel and ShouldConfirmRefund are sent as fixed strings, and DeliveryAddress carries
        // the whole current address object.
        val params: MutableMap<String, Any?> = HashMap()
        params["DestClassCode"] = inClassId
        params["CardCode"] = outClassId
        params["Channel"] = "6"
        params["ShouldConfirmRefund"] = "true"
        params["DeliveryAddress"] = gsAddress
        // Running in lifecycleScope ties the request to this activity's lifecycle, and the
        // anonymous TypeToken keeps the generic BaseResponse type available at runtime for
        // parsing.
        lifecycleScope.launch {
            val req = object : TypeToken<BaseResponse<out GSTransOrderDetail>>() {}.type
            val httpResult: HttpResult<GSTransOrderDetail>? =
                GSOkHttpUtil.post<GSTransOrderDetail>("api/V4/TransferClass/Transfer", params, req)
            // dealOrderData is passed to execute as the callback for the parsed order detail.
            execute(httpResult!!, ::dealOrderData, null)
        }
    }

    /**
     * The route depends on whether a price difference exists. An amount of "0" or a null amount
     * goes to the success page, while an amount of "12.5" goes to price confirmation. In both
     * branches a non-blank learningKitTips first shows a dialog, and both of its buttons dismiss
     * it and continue the same way, so the dialog only informs.
     */
    fun dealOrderData(appendData: GSTransOrderDetail) {
        // a missing amount counts as no price difference
        if ((appendData.amount?.toFloat() ?: 0.0f) == 0.0f) {
            BaseUtils.sendBP("确认转班", null)
            if (appendData.learningKitTips.isNullOrBlank()) {
                gotoTransClassSuccess(appendData)
            } else {
                val customDialog = CustomDialogZX(
                    this@TransClassConfirmAddressActivity,
                    "提示",
                    appendData.learningKitTips,
                    "",
                    "我已知晓"
                )
                customDialog.dialogShow()
                customDialog.setOnBtnClickListener(object : CustomDialogZX.OnBtnClickListener {
                    override fun onLeftClick() {
                        customDialog.dialogDismiss()
                        gotoTransClassSuccess(appendData)
                    }

                    override fun onRightClick() {
                        customDialog.dialogDismiss()
                        gotoTransClassSuccess(appendData)
                    }
                })
            }
        } else {
            BaseUtils.sendBP("确认转班差价", null)
            if (appendData.learningKitTips.isNullOrBlank()) {
                gotoTransClassConfirmPriceActivity(appendData)
            } else {
                val customDialog = CustomDialogZX(
                    this@TransClassConfirmAddressActivity,
                    "提示",
                    appendData.learningKitTips,
                    "",
                    "我已知晓"
                )
                customDialog.dialogShow()
                customDialog.setOnBtnClickListener(object : CustomDialogZX.OnBtnClickListener {
                    override fun onLeftClick() {
                        customDialog.dialogDismiss()
                        gotoTransClassConfirmPriceActivity(appendData)
                    }

                    override fun onRightClick() {
                        customDialog.dialogDismiss()
                        gotoTransClassConfirmPriceActivity(appendData)
                    }
                })
            }
        }
    }

    /**
     * The whole order detail is passed to the next page as a JSON string under "data".
     */
    fun gotoTransClassConfirmPriceActivity(appendData: GSTransOrderDetail) {
        AxxRouterManager.getInstance()
            .build("/main/transClassConfirmPrice2")
            .withString("data", JSON.toJSONString(appendData))
            .navigation()
    }

    /**
     * The success page receives only the order id.
     */
    fun gotoTransClassSuccess(appendData: GSTransOrderDetail) {
        AxxRouterManager.getInstance()
            .build("/main/transClassSuccess")
            .withString(Constants.EXTR_ORDER_ID, appendData.orderId)
            .navigation()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are used. A returned address with empty address text keeps the
        // previous address, though showAddress still redraws the view.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Constants.REQUEST_CODE_CT) {
                val extras = data?.extras
                if (extras != null) {
                    val gsAddressBack = extras.getSerializable(Constants.EXTR_ADDRESS) as GSAddress?
                    if (gsAddressBack != null
                        && !TextUtils.isEmpty(gsAddressBack.address)
                    ) {
                        gsAddress = gsAddressBack
                    }
                    showAddress()
                }
            }
        }
    }


    /**
     * Returns the page name used by the base activity.
     */
    override fun pageName(): String = "收货地址"
}
