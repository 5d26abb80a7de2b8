/*
 * Collects the bank account that a refund should be paid into, along with the refund orders it
 * covers, and posts them to the server. The user picks a province, then a city, then an opening
 * bank. Each step requires the previous one: currentProvince and currentCity gate the city and
 * bank pickers, and choosing a new province or city clears the later choices. Orders come back
 * from a separate selection screen and fill the adapter, whose selected items form RefundIds.
 * Every input change calls switchBtnStatus to restyle the submit button, while the submit click
 * re-validates the fields itself before submit sends the request and dealData acts on the response
 * code.
 */
package com.soldador.main.studentapp.mine.second.quit

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.soldador.base.entity.RefundOrder
import com.soldador.base.global.appendServerUrl
import com.soldador.base.global.requestSuccess
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.net.model.BaseResponse
import com.soldador.base.utils.GSRemoteDataUtil
import com.soldador.base.utils.InMainUtil
import com.soldador.main.R
import com.soldador.main.studentapp.adapter.SelectRefundOrderAdapter
import com.soldador.routerservice.AxxRouterManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.solvadex.utils.StatusBarUtil
import com.solvadex.utils.ToastUtil
import com.solvadex.utils.upload.click

@Route(path = "/main/refundAccountInfo")
class RefundAccountInformationActivity : BaseActivity() {

    /**
     * Request code for the order-selection screen opened from tvActionSelect; onActivityResult
     * matches it to read the returned orders, while the bank picker uses the literal 101 instead.
     */
    private val REQUEST_CODE = 10000

    /**
     * Holds the refund orders returned by the selection screen; the items' isSelect flags decide
     * both button activation and which ids submit sends.
     */
    private val adapter: SelectRefundOrderAdapter by lazy {
        SelectRefundOrderAdapter(0)
    }

    /**
     * Filled from the bankCode extra of the bank picker's result.
     */
    private var bankCode: String? = ""
    /**
     * Empty means not chosen yet: an empty province blocks the city picker, an empty city blocks
     * the bank picker, and picking a new province resets currentCity to empty.
     */
    var currentProvince: String = ""
    var currentCity: String = ""

    override fun pageName() = "退费账户信息"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_refund_account_information)
        setStatusBarColor()
        initView()
    }

    private fun setStatusBarColor() {
        StatusBarUtil.setColor(this@RefundAccountInformationActivity, Color.WHITE, 0)
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title_text).text = "退费账户信息"
        findViewById<RelativeLayout>(R.id.rl_title).setBackgroundResource(R.color.white)
        val iv_title_left = findViewById<ImageView>(R.id.iv_title_left)
        iv_title_left?.click {
            finish()
        }
        // Filters run in array order: the ideograph filter first, then the 5-character cap, so the
        // name field accepts at most five characters from the range checked in inputFilter.
        val inputFilter = inputFilter()
        findViewById<EditText>(R.id.refundName).filters = arrayOf(inputFilter, InputFilter.LengthFilter(5))
        // The card field gets two listeners: this one inserts grouping spaces and caps the length,
        // while the one added below only refreshes the button state.
        findViewById<EditText>(R.id.refundBankNo).addTextChangedListener(watcher)
        findViewById<EditText>(R.id.refundName).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                switchBtnStatus()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        findViewById<EditText>(R.id.refundBankNo).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                switchBtnStatus()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        // Opening the route with REQUEST_CODE makes the chosen orders arrive in onActivityResult
        // under the orders extra.
        findViewById<TextView>(R.id.tvActionSelect).click {
            ARouter.getInstance()
                    .build("/main/selectRefundOrder")
                    .navigation(this, REQUEST_CODE)

        }

        findViewById<RecyclerView>(R.id.rvSelectOrders).adapter = adapter


        findViewById<LinearLayout>(R.id.ll_bank).click {
            val intent = Intent()
            // The bank list is scoped to a place, so both province and city travel as the pro and
            // city extras; onActivityResult expects result code 102 for request 101.
            if (currentCity.isNotEmpty()) {
                intent.setClass(this, ReturnPriceOpenBankActivity::class.java)
                intent.putExtra("pro", currentProvince)
                intent.putExtra("city", currentCity)
                startActivityForResult(intent, 101)
            } else {
                ToastUtil.showToast("请您先选择市县")
            }
        }

        findViewById<LinearLayout>(R.id.ll_city).click {
            if (currentProvince.isNotEmpty()) {
                showProgressDialog()
                // Cities are fetched per province, passed as the province query parameter, and the
                // response data is parsed as a list of plain strings.
                val dataUrl = appendServerUrl("api/bank/bankcities")
                val requestParam = mutableMapOf<String, String>()
                requestParam["province"] = currentProvince
                GSOkHttpUtil.requestGET(dataUrl, requestParam, requestSuccess {
                    try {
                        //将data 装载成列表
                        val dataList = GSRemoteDataUtil.parseList(it, String::class.java)
                        // A null parse result closes the progress dialog and stops; a non-null
                        // result with null listData closes it silently, and an empty list shows an
                        // error toast.
                        if (dataList == null) {
                            dismissProgressDialog()
                            ToastUtil.showToast("数据获取异常")
                            return@requestSuccess
                        }
                        runOnUiThread {
                            dismissProgressDialog()
                            val provinces = dataList.listData
                            if (provinces != null) {
                                if (provinces.size == 0) {
                                    ToastUtil.showToast("获取数据异常")
                                    return@runOnUiThread
                                }
                                showDialogList(this, provinces) { content ->
                                    if (currentCity != content) {
                                        findViewById<AppCompatTextView>(R.id.selectBankTv).text = "请选择开户行"
                                        findViewById<AppCompatTextView>(R.id.selectCityTv).text = content
                                        currentCity = content
                                        switchBtnStatus()
                                    }
                                }
                            }
                        }

                    } catch (e: Throwable) {

                    }

                })
            } else {
                ToastUtil.showToast("请您先选择省份")
            }
        }

        findViewById<LinearLayout>(R.id.ll_province).click {
            // The province list needs no parameters, so the map is sent empty.
            val dataUrl = appendServerUrl("api/bank/bankprovinces")
            val requestParam = mutableMapOf<String, String>()
            showProgressDialog()
            GSOkHttpUtil.requestGET(dataUrl, requestParam, requestSuccess {
                try {
                    //将data 装载成列表
                    val dataList = GSRemoteDataUtil.parseList(it, String::class.java)
                    if (dataList == null) {
                        dismissProgressDialog()
                        ToastUtil.showToast("数据获取异常")
                        return@requestSuccess
                    }
                    runOnUiThread {
                        dismissProgressDialog()
                        val provinces = dataList.listData
                        if (provinces != null) {
                            if (provinces.size == 0) {
                                ToastUtil.showToast("获取数据异常")
                                return@runOnUiThread
                            }
                            showDialogList(this, provinces) { content ->
                                if (currentProvince != content) {
                                    findViewById<AppCompatTextView>(R.id.selectCityTv)?.text = "请选择开户市县"
                                    findViewById<AppCompatTextView>(R.id.selectBankTv)?.text = "请选择开户行"
                                    currentCity = ""
                                    currentProvince = content
                                    findViewById<AppCompatTextView>(R.id.provinceLayoutTv).text = content
                                    switchBtnStatus()
                                }
                            }
                        }
                    }

                } catch (e: Throwable) {

                }

            })
        }



        // The activated look set by switchBtnStatus is only styling; this handler runs its own
        // checks in order and stops at the first failure with a message.
        findViewById<Button>(R.id.completeBtn).click {
            val name = noSpeace(findViewById<EditText>(R.id.refundName).text.toString())
            if (TextUtils.isEmpty(name)) {
                InMainUtil.showInMain("姓名为必填项")
                return@click
            }
            if (name.length < 2) {
                InMainUtil.showInMain("收款人至少2个字")
                return@click
            }
            // Spaces inserted by the card watcher are removed before counting, so "1234 5678 9012
            // 3456" counts as 16 digits and passes.
            val bankNo = noSpeace(findViewById<EditText>(R.id.refundBankNo).text.toString())
            if (TextUtils.isEmpty(bankNo)) {
                InMainUtil.showInMain("银行卡号为必填项")
                return@click
            }
            if (bankNo.length < 16) {
                InMainUtil.showInMain("请输入至少16位银行卡号")
                return@click
            }

            val openBank = noSpeace(findViewById<AppCompatTextView>(R.id.selectBankTv).text.toString())
            // The bank label starts as placeholder text rather than empty, so that exact text is
            // rejected as well as an empty label.
            if (TextUtils.isEmpty(openBank) || openBank == "请选择开户行") {
                InMainUtil.showInMain("开户银行为必填项")
                return@click
            }
            if (openBank.length < 2) {
                InMainUtil.showInMain("开户银行至少2个字")
                return@click
            }

            if (!hasSelectOrder()) {
                InMainUtil.showInMain("请选择退费订单")
                return@click
            }
            submit()
        }
    }

    /**
     * Two results are handled independently: the order screen's list under REQUEST_CODE with
     * RESULT_OK, and the bank picker's name and code under request 101 with result code 102.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            val result = data.getParcelableArrayListExtra<RefundOrder>("orders")
            result?.let {
                // setNewData replaces any earlier order list rather than appending, then the
                // button state is recomputed because hasSelectOrder may have changed.
                adapter.setNewData(result)
                switchBtnStatus()
            }

        }

        if (requestCode == 101 && resultCode == 102) {
            val bankName = data!!.getStringExtra("name")
            findViewById<AppCompatTextView>(R.id.selectBankTv).text = bankName
            bankCode = data.getStringExtra("bankCode")
            switchBtnStatus()

        }
    }

    /**
     * Recomputes the submit button's activated state: a name of at least 2 characters, at least 16
     * card digits, a bank label of at least 2 characters and at least one selected order. The bank
     * placeholder text is longer than 2 characters, so it alone does not deactivate the button;
     * the click handler rejects it separately.
     */
    fun switchBtnStatus() {
        val userName = noSpeace(findViewById<EditText>(R.id.refundName).text.toString())
        val bankNo = noSpeace(findViewById<EditText>(R.id.refundBankNo).text.toString())
        val bankName = noSpeace(findViewById<AppCompatTextView>(R.id.selectBankTv).text.toString())
        runOnUiThread {
            val activated = !TextUtils.isEmpty(bankName) && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(bankNo)
                    && bankNo.length >= 16 && userName.length >= 2 && bankName.length >= 2&& hasSelectOrder()
            findViewById<Button>(R.id.completeBtn).isActivated = activated
        }

    }

    /**
     * True when any order in the adapter is marked isSelect; an empty list gives false.
     */
    private fun hasSelectOrder(): Boolean {
        return adapter.data.any { it.isSelect }
    }

    /**
     * Formats the card number into groups of four as the user types and keeps it to at most 20
     * digits.
     */
    val watcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // Strips control characters and spaces at the ends, then every remaining space, so
            // existing grouping does not count toward the length: "1234 5678 9" becomes
            // "123456789".
            val cardNo = s.toString().trim { it <= ' ' }.replace(" ", "")
            // Over 20 digits, the last character of the text is dropped; this setText runs with
            // the watcher still attached, so the shortened text passes through afterTextChanged
            // again and is regrouped.
            if (cardNo.length > 20) {
                findViewById<EditText>(R.id.refundBankNo).setText(s.subSequence(0, s.length - 1).toString())
                Toast.makeText(getContext(), "银行卡号必须为小于20位数字", Toast.LENGTH_SHORT).show()
                return
            }
            if (cardNo.length >= 4) {
                // Detaching first stops setText from calling this method again with the formatted
                // text, which would otherwise recurse; the watcher is reattached right after.
                findViewById<EditText>(R.id.refundBankNo).removeTextChangedListener(this)
                var content = ""
                // 每4位数字插入一个空格
                (0 until cardNo.length).forEach {
                    content += cardNo[it]
                    if ((it + 1) % 4 == 0) {
                        content += " "
                    }
                }
                if (content.endsWith(" ")) {
                    content = content.substring(0, content.length - 1)
                }
                findViewById<EditText>(R.id.refundBankNo).setText(content)
                findViewById<EditText>(R.id.refundBankNo).addTextChangedListener(this)
                // Places the cursor after the last character of the formatted text so typing
                // continues at the end.
                findViewById<EditText>(R.id.refundBankNo).setSelection(findViewById<EditText>(R.id.refundBankNo).text.toString().length)
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }
    }

    /**
     * 去掉空格
     */
    private fun noSpeace(str: String?): String {
        // Removes only the ASCII space character; other whitespace is kept, and null yields an
        // empty string.
        return str?.replace(" ", "") ?: ""
    }

    /**
     * 输入框只允许输入汉字
     */
    private fun inputFilter(): InputFilter {
        // Returning null keeps the inserted text and returning an empty string drops it. The whole
        // inserted chunk must consist of characters from U+4E00 to U+9FA5, so a paste containing
        // any other character is rejected entirely. Deletions pass an empty source, which fails
        // the + pattern, but replacing the removed range with nothing still lets the deletion
        // through.
        return InputFilter { source, _, _, _, _, _ ->
            val s = source.toString()
            val pattern = Regex("[\u4e00-\u9fa5]+")
            if (pattern.matches(s)) {
                null
            } else
                ""
        }
    }

    /**
     * Sends the same space-stripped values the click handler validated, plus only the ids of the
     * selected orders, as a list under RefundIds.
     */
    private fun submit() {
        val param = hashMapOf<String, Any>()
        param["Name"] = noSpeace(findViewById<EditText>(R.id.refundName).text.toString())
        param["CardNo"] = noSpeace(findViewById<EditText>(R.id.refundBankNo).text.toString())
        param["BankOfDeposit"] = noSpeace(findViewById<AppCompatTextView>(R.id.selectBankTv).text.toString())
        param["RefundIds"] = adapter.data.filter { it.isSelect } .map {it.id}
        val url = appendServerUrl("api/refundbyfinancedept/completerefundaccount")
        GSOkHttpUtil.requestPOST(true, url, param, requestSuccess {
            this@RefundAccountInformationActivity.dealData(it)
        })
    }

    /**
     * Parses the reply as a generic BaseResponse: code 0 opens the refund-complete route and
     * closes this screen, while any other or missing code shows the server message. Exceptions
     * during parsing are caught and nothing is shown.
     */
    fun dealData(httpData: String) {
        try {
            val gson = Gson()
            val response = gson.fromJson<BaseResponse<*>>(httpData, BaseResponse::class.java)

            if (null != response.code && response.code == 0) {
                AxxRouterManager.getInstance().getInstance().build("/main/refundComplete").navigation()
                finish()
            } else {
                InMainUtil.showInMain(response.message)
            }
        } catch (e: Throwable) {

        }

    }

    /**
     * Shows one row per string and is used for both the province and the city lists, handing the
     * tapped string to param.
     */
    private class ProvinceAdapter(val list: List<String>, val param: (String) -> Unit) :
            RecyclerView.Adapter<ProvinceAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.province_item, parent, false)
            return ViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val content = list[position]
            holder.provinceTextView.text = content
            holder.itemView.click {
                param.invoke(content)
            }
        }

        override fun getItemCount() = list.size

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var provinceTextView: TextView = itemView.findViewById(R.id.province_text)
        }
    }

    /**
     * Shows the strings in a bottom sheet; tapping a row passes its text to param and then
     * dismisses the sheet, so param runs before the dialog closes. If the inflated layout has no
     * recyclerView, the sheet is shown empty.
     */
    fun showDialogList(context: Context, list: List<String>, param: (String) -> Unit) {
        val bottomSheetDialog = BottomSheetDialog(context)
        val bottomSheetView = bottomSheetDialog.layoutInflater.inflate(R.layout.dialog_province, null)
        bottomSheetDialog.setContentView(bottomSheetView)
        bottomSheetDialog.findViewById<RecyclerView>(R.id.recyclerView)?.let {
            it.adapter = ProvinceAdapter(list) { content ->
                param.invoke(content)
                bottomSheetDialog.dismiss()
            }
            // LinearLayoutManager defaults to vertical, so borrowing its orientation yields a
            // horizontal divider between rows.
            it.addItemDecoration(DividerItemDecoration(context, LinearLayoutManager(context).orientation))
        }
        bottomSheetDialog.show()
    }
}
