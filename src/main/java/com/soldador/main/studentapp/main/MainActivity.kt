package com.soldador.main.studentapp.main

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.soldador.base.entity.GSOption
import com.soldador.base.entity.MessageEvent
import com.soldador.base.global.Constants
import com.soldador.base.global.Variables
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.net.core.GN
import com.soldador.base.net.model.HttpResult
import com.soldador.base.utils.VersionUpdateUtils
import com.soldador.base.utils.qiyu.QiYvUtil
import com.soldador.main.R
import com.soldador.main.domain.ApiService
import com.soldador.main.domain.ParentApi
import com.soldador.main.studentapp.mine.UserCenterFragment
import com.soldador.main.studentapp.study.StudyFragment
import com.qiyukf.unicorn.api.UnreadCountChangeListener
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The main screen: the Home, Study and Mine tabs over a bottom bar.
 *
 * Which tab opens: "index" ("1" Home, "2" Study, "3" Mine, as a string), Constants.EXTR_MAIN_FOR
 * (back from the student-card pages: Mine), and "extr_main_fir", Constants.EXTR_PUSH_INFO or
 * "ChooseKey" (Home). Without any of them the tab shown stays as it is (Home at first). The same
 * extras on a later intent switch the tab of the open screen.
 *
 * It loads the app's options and checks for a new app version when it opens, keeps the unread message counts
 * (Variables.sysMsg, classMsg, serMsg) and tells the pages about them ("mine_num"), and marks the
 * Mine tab when the Mine page has something to point out.
 */
@Route(path = "/main/main")
class MainActivity : BaseActivity(), View.OnClickListener {

    private var currentTab = TAB_HOME

    private val unreadListener = UnreadCountChangeListener { count ->
        Variables.serMsg = count
        EventBus.getDefault().post(MessageEvent("mine_num"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        EventBus.getDefault().register(this)
        initView()
        currentTab = savedInstanceState?.getInt(KEY_TAB, TAB_HOME) ?: TAB_HOME
        selectTab(tabOf(intent) ?: currentTab)
        QiYvUtil.addUnreadCountChangeListener(true, unreadListener)
        requestOptions()
        VersionUpdateUtils.autoCheckVersion(this)
    }

    override fun initView() {
        findViewById<LinearLayout>(R.id.ll_tab_home).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_tab_study).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_tab_mine).setOnClickListener(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        tabOf(intent)?.let { selectTab(it) }
    }

    override fun onResume() {
        super.onResume()
        requestUnreadCounts()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_TAB, currentTab)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_tab_home -> selectTab(TAB_HOME)
            R.id.ll_tab_study -> selectTab(TAB_STUDY)
            R.id.ll_tab_mine -> selectTab(TAB_MINE)
        }
    }

    /** The tab that an intent asks for, or null when it asks for none. */
    private fun tabOf(intent: Intent?): Int? {
        if (intent == null) return null
        when (intent.getStringExtra("index")) {
            "1" -> return TAB_HOME
            "2" -> return TAB_STUDY
            "3" -> return TAB_MINE
        }
        if (intent.getBooleanExtra(Constants.EXTR_MAIN_FOR, false)) return TAB_MINE
        if (intent.getBooleanExtra("extr_main_fir", false)
            || intent.getBooleanExtra(Constants.EXTR_PUSH_INFO, false)
            || !TextUtils.isEmpty(intent.getStringExtra("ChooseKey"))
        ) return TAB_HOME
        return null
    }

    /** Shows the page of a tab (made the first time it is shown) and marks its tab. */
    private fun selectTab(tab: Int) {
        currentTab = tab
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        for (each in TABS) {
            val page = manager.findFragmentByTag(tagOf(each))
            if (each == tab) {
                if (page == null) transaction.add(R.id.fl_main_content, newPage(each), tagOf(each))
                else transaction.show(page)
            } else if (page != null) {
                transaction.hide(page)
            }
        }
        transaction.commitNowAllowingStateLoss()
        findViewById<View>(R.id.ll_tab_home).isSelected = tab == TAB_HOME
        findViewById<View>(R.id.ll_tab_study).isSelected = tab == TAB_STUDY
        findViewById<View>(R.id.ll_tab_mine).isSelected = tab == TAB_MINE
    }

    private fun newPage(tab: Int): Fragment = when (tab) {
        TAB_STUDY -> StudyFragment()
        TAB_MINE -> UserCenterFragment()
        else -> HomeFragment()
    }

    private fun tagOf(tab: Int) = "main_tab_$tab"

    /** The app's options (the grades on offer, switches), kept in Variables.gsOption. */
    private fun requestOptions() {
        lifecycleScope.launch {
            val result = GSOkHttpUtil.get<GSOption>(ParentApi.configs, HashMap<String, String>())
            if (result is HttpResult.Success && result.data != null) Variables.gsOption = result.data
        }
    }

    /** The unread counts of system (kind 0) and class (kind 1) notices, for the signed-in student. */
    private fun requestUnreadCounts() {
        val code = Variables.gsStudentInfo?.code
        if (code.isNullOrEmpty()) return
        lifecycleScope.launch {
            try {
                val service = GN.getService(ApiService::class.java, Variables.serverUrl, false)
                val system = service.getMessageCount(code, "0")
                val lessons = service.getMessageCount(code, "1")
                if (system.isSuccess) Variables.sysMsg = system.appendData ?: 0
                if (lessons.isSuccess) Variables.classMsg = lessons.appendData ?: 0
                EventBus.getDefault().post(MessageEvent("mine_num"))
                refreshMinePoint()
            } catch (e: Exception) {
                if (e is kotlinx.coroutines.CancellationException) throw e
            }
        }
    }

    /** The Mine tab is marked while there are unread messages or the Mine page has a point. */
    private fun refreshMinePoint() {
        val unread = Variables.sysMsg + Variables.classMsg + Variables.serMsg
        findViewById<View>(R.id.iv_mine_point).visibility =
            if (Constants.is_has_point || unread > 0) View.VISIBLE else View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.message) {
            // a message screen changed the unread counts
            "update" -> {
                EventBus.getDefault().post(MessageEvent("mine_num"))
                refreshMinePoint()
            }
            // the Mine page has loaded its points
            "mine" -> refreshMinePoint()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Pages opened from the home page for a result (course details) answer to it.
        supportFragmentManager.findFragmentByTag(tagOf(TAB_HOME))?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        QiYvUtil.addUnreadCountChangeListener(false, unreadListener)
        EventBus.getDefault().unregister(this)
    }

    override fun pageName(): String = "首页"

    companion object {
        private const val TAB_HOME = 0
        private const val TAB_STUDY = 1
        private const val TAB_MINE = 2
        private val TABS = intArrayOf(TAB_HOME, TAB_STUDY, TAB_MINE)
        private const val KEY_TAB = "main_tab"
    }
}
