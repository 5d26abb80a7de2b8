/*
 * Shows one campus passed in the intent. Without it, the page shows a toast and keeps its empty
 * fields. An address tap opens the navigation route with the campus as JSON only when
 * BXConfig.USE_MAP is set; otherwise the tap does nothing. The phone row is hidden when tel is
 * empty.
 */
package com.soldador.main.studentapp.search

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.soldador.base.BXConfig
import com.soldador.base.entity.GSAreas2
import com.soldador.base.global.Constants
import com.soldador.base.mvc.BaseActivity
import com.soldador.main.R

/**
 * 校区详情：名称、地址、电话；点地址去导航（有地图时），点电话拨号
 */
class StoreDetailAcitivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_detail)
        findViewById<TextView>(R.id.tv_title_text).text = "校区详情"
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener { finish() }
        // as? turns a missing extra, or one of another type, into null instead of throwing.
        val store = intent.getSerializableExtra(Constants.EXTR_STORE) as? GSAreas2
        if (store == null) {
            showToast("数据缺失请重试")
            // Returns after the back arrow is wired, so the user can still leave the page.
            return
        }
        findViewById<TextView>(R.id.tv_store_name).text = store.name
        findViewById<TextView>(R.id.tv_store_address).apply {
            text = store.address
            setOnClickListener {
                if (BXConfig.USE_MAP) {
                    ARouter.getInstance().build("/study/navigation").withString("data", JSON.toJSONString(store)).navigation(this@StoreDetailAcitivity)
                }
            }
        }
        findViewById<TextView>(R.id.tv_store_phone).apply {
            visibility = if (TextUtils.isEmpty(store.tel)) View.GONE else View.VISIBLE
            text = store.tel
            // ACTION_DIAL only fills in the dialer, so no call permission is needed.
            setOnClickListener { startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + store.tel))) }
        }
    }

    override fun pageName(): String = "校区详情"
}
