/*
 * Shows four order-list tabs in a ViewPager linked to a sliding tab strip; each tab is a
 * MyOrderFragment created with its index as a string. The intent chooses the starting tab and
 * whether leaving opens the main route or just finishes. onNewIntent applies both again when the
 * activity is reused and reports a page event. The back arrow and the back key both go through
 * go2main.
 */
package com.soldador.main.studentapp.mine.order

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.soldador.base.global.Constants
import com.soldador.base.impl.BIServiceImpl
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.ui.widget.PagerSlidingTabStrip
import com.soldador.main.R
import com.soldador.main.studentapp.adapter.PageAdapter

@Route(path = "/main/orderList")
class MyOrderListActivity : BaseActivity() {
    /**
     * Defaults to true, so without the GOTO_MAIN extra, leaving opens /main/main instead of
     * finishing.
     */
    private var isGoToMain = true

    /**
     * Titles must stay in the same order as the fragments added in initViewPager, since title i
     * belongs to the fragment created with "i".
     */
    private val CONTENT = listOf("全部", "待付款", "已付款", "已退费") //选项卡内容
    private val fragmentList: ArrayList<Fragment> = ArrayList()
    /**
     * The adapter is lazy, so it is built on first use in initViewPager, after the four fragments
     * have been added.
     */
    private val pageAdapter by lazy { PageAdapter(supportFragmentManager, CONTENT, fragmentList as List<Fragment>?) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_order_list)
        initView()
    }

    override fun pageName(): String {
        return "我的订单"
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tv_title_text).text = "我的订单"
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener { go2main() }
        initViewPager()
    }

    private fun initViewPager() {
        fragmentList.add(MyOrderFragment.createInstance("0")) //下标0
        fragmentList.add(MyOrderFragment.createInstance("1")) //下标1
        fragmentList.add(MyOrderFragment.createInstance("2")) //下标2
        fragmentList.add(MyOrderFragment.createInstance("3")) //下标3

        // A limit of 4 keeps all three other pages alive around the current one.
        findViewById<ViewPager>(R.id.list_vp).offscreenPageLimit = 4
        findViewById<ViewPager>(R.id.list_vp).adapter = pageAdapter
        findViewById<PagerSlidingTabStrip>(R.id.pager_tabstrip).setViewPager(findViewById<ViewPager>(R.id.list_vp))

        // The starting tab index comes from the extra and defaults to 0, the first tab.
        val currentItem = intent.getIntExtra(Constants.EXTR_ORDER_ITEM_COUNT, 0)
        isGoToMain = intent.getBooleanExtra(Constants.GOTO_MAIN, true)
        findViewById<ViewPager>(R.id.list_vp).currentItem = currentItem
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val currentItem = intent.getIntExtra(Constants.EXTR_ORDER_ITEM_COUNT, 0)
        isGoToMain = intent.getBooleanExtra(Constants.GOTO_MAIN, true)
        findViewById<ViewPager>(R.id.list_vp).currentItem = currentItem

        val params = HashMap<String, String>()
        // tab and refer carry the same index; adding "" does not change the string.
        params["tab"] = currentItem.toString() + ""
        params["refer"] = currentItem.toString() + ""
        BIServiceImpl.getInstance().collectPage("my_order", 94, params)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            go2main()
            // Returning true consumes the back key, so the default finish never runs and go2main
            // decides what happens.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun go2main() {
        if (isGoToMain) ARouter.getInstance().build("/main/main").navigation() else finish()
    }

}
