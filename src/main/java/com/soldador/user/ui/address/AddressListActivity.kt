/*
 * Shows the user's delivery addresses from the server in a pull-to-refresh list and lets the user
 * add, edit or delete them. When it is opened with an address extra, it also works as a picker
 * that returns the tapped address. initView wires the handlers and adapter, then initDatas fetches
 * the list, and dealData and updateData copy the result into mData and pass it, with chooseItem,
 * to the adapter. mData is shared by the row-click, delete and refresh paths, while chooseItem
 * follows the selected address through edits and deletes and is handed back to the caller on exit.
 */
package com.soldador.user.ui.address

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.ListView

import androidx.lifecycle.lifecycleScope

import com.alibaba.android.arouter.launcher.ARouter
import com.soldador.base.entity.GSAddress
import com.soldador.base.global.Constants
import com.soldador.base.global.Variables
import com.soldador.base.global.appendServerUrl
import com.soldador.base.global.requestSuccessAuto
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.net.model.BaseResponse
import com.soldador.base.ui.dialog.CustomDialogZX
import com.soldador.base.ui.refresh.PullToRefreshBase
import com.soldador.base.utils.ActivityCollector
import com.soldador.base.utils.EmptyViewUtils
import com.soldador.user.R
import com.soldador.user.ui.adapter.AddressListAdapter
import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.activity_address_list.*
import kotlinx.coroutines.launch

/**
 * Registered with ARouter so other modules can open this screen by path.
 */
@Route(path = "/user/addressList")
class AddressListActivity: BaseActivity(), PullToRefreshBase.OnRefreshListener2<ListView> {
    private var mAdapter: AddressListAdapter? = null
    /**
     * Holds the rows in adapter order, so a list position can be mapped back to an entry here.
     */
    private val mData = ArrayList<GSAddress>()
    /**
     * Set from the launching intent or from an edit result, and cleared when that address is
     * deleted. A non-null value at startup enables picking by tapping a row.
     */
    private var chooseItem: GSAddress? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address_list)
        initView()
    }

    override fun initView() {
        super.initView()
        onViewClicked()
        con_no_data.setBackgroundColor(getCompatColor(R.color.text_color_gray))
        // getData runs before the adapter exists, which works because the click listener reads
        // mData only when a row is tapped.
        getData()
        address_lv.mode = PullToRefreshBase.Mode.PULL_FROM_START
        address_lv.setOnRefreshListener(this)
        tv_title_text.text = "地址管理"
        mAdapter = AddressListAdapter(context)
        address_lv.refreshableView.adapter = mAdapter
        // Edits use request code 111, which onActivityResult handles.
        mAdapter!!.setActionListener(object : AddressListListener {
            override fun deleteItem(bean: GSAddress) {
                showDeleteDialog(bean)
            }

            override fun editItem(bean: GSAddress) {
                if (isLogin("7")) {
                    val intent = Intent()
                    intent.setClass(context, AddressEditActivity::class.java)
                    val bundle = Bundle()
                    bundle.putSerializable(Constants.EXTR_ADDRESS, bean)
                    intent.putExtras(bundle)
                    intent.putExtra(Constants.EXTR_EDIT_ADD, true)
                    // Tells the edit screen whether this entry is the currently chosen one.
                    intent.putExtra(Constants.EXTR_EDIT_ADD_CHOOSE, bean.isChoose)
                    startActivityForResult(intent, 111)
                }
            }
        })
        initDatas()
    }

    private fun getData() {
        if (intent != null && intent.extras != null) {
            val extras = intent.extras
            chooseItem = extras!!.getSerializable(Constants.EXTR_ADDRESS) as GSAddress?
        }
        if (chooseItem != null) {
            // The listener is only installed in picker mode. For example, tapping the first
            // address gives i = 1, so mData[0] is returned.
            address_lv.setOnItemClickListener { _, _, i, _ ->
                val intent = Intent()
                val bundle = Bundle()
                // list positions are shifted by one for the refresh header
                bundle.putSerializable(Constants.EXTR_ADDRESS, mData[i - 1])
                intent.putExtras(bundle)
                setResult(Activity.RESULT_OK, intent)
                ActivityCollector.getAppManager().finishActivity()
            }
        }
    }

    private fun initDatas() {
        val map = HashMap<String, Any?>()
        // When no student info is stored, the value is null.
        map["studentCode"] = Variables.getGsStudentInfo()?.code
        // On success, dealData receives the parsed list. The other lambda passes the adapter's
        // current row count to dealNoDataNet and ends the refresh.
        lifecycleScope.launch {
            execute(GSOkHttpUtil.get("api/userDeliveryAddress/Addresses", map,
                object : TypeToken<BaseResponse<List<GSAddress>>>() {}.type),
                    ::dealData, {
                        EmptyViewUtils.dealNoDataNet(this@AddressListActivity, con_no_data, mAdapter!!.count, null)
                        address_lv.onRefreshComplete()
                    })
        }
    }

    /**
     * A null response empties the list instead of keeping the previous rows.
     */
    private fun dealData(httpData: List<GSAddress>?) {
        mData.clear()
        if (httpData != null) {
            mData.addAll(httpData)
        }
        updateData(mData)
    }

    /**
     * The empty-state view gets a retry action that calls initDatas again.
     */
    fun updateData(beans: ArrayList<GSAddress>) {
        if (mAdapter != null) {
            mAdapter!!.updateData(beans, chooseItem)
            EmptyViewUtils.dealNoDataNet(context, con_no_data, beans.size, null, "暂无地址，快去新建地址吧～") {
                initDatas()
            }
        }
        // This runs even when the adapter is still null, so the pull-to-refresh state always ends.
        address_lv.onRefreshComplete()
    }

    fun onViewClicked() {
        iv_title_left.setOnClickListener { goBack() }
        tip_tv.setOnClickListener {
            ARouter.getInstance().build("/main/orderList")
                    .withInt(Constants.EXTR_ORDER_ITEM_COUNT, 2)
                    .withBoolean(Constants.GOTO_MAIN, false)
                    .navigation()
        }
        // New addresses use request code 222, and a successful result reloads the list.
        new_btn.setOnClickListener {
            if (isLogin("7")) {
                val intent = Intent(this, AddressEditActivity::class.java)
                startActivityForResult(intent, 222)
            }
        }
    }

    /**
     * The back key goes through goBack so the caller gets the same result as from the title
     * button.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView>) {
        initDatas()
    }

    /**
     * Both pull directions reload the whole list.
     */
    override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView>) {
        initDatas()
    }

    private fun showDeleteDialog(bean: GSAddress) {
        // The right button deletes the address and the left button cancels.
        val zx = CustomDialogZX(this, "", "确定要删除该地址吗？", "取消", "删除")
        zx.dialogShow()
        zx.setOnBtnClickListener(object : CustomDialogZX.OnBtnClickListener {
            override fun onRightClick() {
                zx.dialogDismiss()
                deleteAdd(bean)
            }

            override fun onLeftClick() {
                zx.dialogDismiss()
            }
        })
    }

    private fun deleteAdd(bean: GSAddress) {
        val map = HashMap<String, Any>()
        map["Id"] = bean.getId()
        val gsStudentInfo = Variables.getGsStudentInfo()
        // The map holds non-null values, so a missing student code is sent as an empty string.
        val code = if (gsStudentInfo != null) gsStudentInfo.getCode() else null
        map["StudentCode"] = code ?: ""
        // On success the entry is removed locally without a refetch. If it was the chosen address,
        // chooseItem is cleared so goBack returns null.
        GSOkHttpUtil.requestPOST(true, appendServerUrl(this, "api/userDeliveryAddress/Delete"), map, requestSuccessAuto(this) {
                mData.remove(bean)
                if (chooseItem != null && chooseItem!!.getId() == bean.getId()) {
                    chooseItem = null
                }
                updateData(mData)
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // An edit result may carry an updated address that replaces chooseItem. Without extras,
        // the old choice is kept. Both result codes reload the list.
        if (resultCode == Activity.RESULT_OK && requestCode == 111) {
            if (data != null) {
                val extras = data.extras
                if (extras != null) {
                    chooseItem = extras.getSerializable(Constants.EXTR_ADDRESS) as GSAddress?
                }
            }
            initDatas()
        } else if (resultCode == Activity.RESULT_OK && requestCode == 222) {
            initDatas()
        }
    }

    /**
     * The result is always RESULT_OK, even when chooseItem is null.
     */
    private fun goBack() {
        val intent = Intent()
        val bundle = Bundle()
        bundle.putSerializable(Constants.EXTR_ADDRESS, chooseItem)
        intent.putExtras(bundle)
        setResult(Activity.RESULT_OK, intent)
        ActivityCollector.getAppManager().finishActivity()
    }

    override fun pageName(): String {
        return "地址管理"
    }
}
