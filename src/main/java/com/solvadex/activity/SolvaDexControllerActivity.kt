/*
 * Shows, one per line, the server addresses, H5 switches, release flag and device id that the app
 * and its base library were set up with; the page only displays them and changes nothing.
 */
package com.solvadex.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.soldador.base.global.Variables
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.utils.DeviceManager
import com.soldador.user.R
import com.solvadex.InitBaseLib
import com.solvadex.base.GSBaseConfigManager

/**
 * The debug controller page that the login screens open for the test account: shows the
 * servers and settings that the app and its base library run with.
 */
class SolvaDexControllerActivity : BaseActivity() {

    /**
     * initView runs after setContentView, because its findViewById lookups need this layout in
     * place.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_solvadex_controller)
        initView()
    }

    override fun initView() {
        super.initView()
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener { finish() }
        // configManager is lateinit, so this page throws if InitBaseLib.init has not run first.
        val config = InitBaseLib.getInstance().configManager
        // The lines are joined with newlines into one text; true or false flags show as 是 or 否.
        findViewById<TextView>(R.id.tv_controller_info).text = listOf(
            "接口地址：${Variables.serverUrl}",
            "H5地址：${Variables.h5ServerUrl}",
            "基础库接口地址：${config.baseUrl}",
            "基础库H5地址：${config.h5ServerUrl}",
            "更新服务地址：${GSBaseConfigManager.BASE_UPDATE_SERVER}",
            "在线H5：${if (config.useOnlineH5) "是" else "否"}",
            "正式环境：${if (config.isRelease) "是" else "否"}",
            "设备号：${DeviceManager.getDeviceId()}"
        ).joinToString("\n")
    }

    override fun pageName(): String {
        return "调试控制台"
    }
}
