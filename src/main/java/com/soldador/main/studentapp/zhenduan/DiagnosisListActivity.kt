/*
 * Shows entrance diagnoses on two pages, all papers and the student's own, under a tab strip.
 * onCreate reads the extras, builds both fragments once and serves them from a fixed list through
 * a FragmentPagerAdapter. Leaving goes through leave from both the title's back icon and the back
 * key, so both honour the flag that opens the main page first.
 */
package com.soldador.main.studentapp.zhenduan

import android.os.Bundle
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.soldador.base.global.Constants
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.ui.widget.PagerSlidingTabStrip
import com.soldador.main.R

/**
 * Entrance diagnoses: all diagnosis papers by subject, and the student's own results. Extras:
 * the starting tab (EXTR_ORDER_ITEM_COUNT, 0 all, 1 mine), a subject key to open on ("subject")
 * and whether leaving goes to the main page (GOTO_MAIN, set when a web page hands over).
 */
@Route(path = "/main/diagnosisList")
class DiagnosisListActivity : BaseActivity() {

    /**
     * Read once in onCreate; leave checks it on every exit.
     */
    private var goMain = false

    override fun pageName() = "入学诊断"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_move_class)
        goMain = intent.getBooleanExtra(Constants.GOTO_MAIN, false)
        findViewById<TextView>(R.id.tv_title_text).text = "入学诊断"
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener { leave() }

        val pager = findViewById<ViewPager>(R.id.list_vp)
        // The subject key goes to the all-diagnoses page, or an empty string when the extra is
        // missing. The order here must match TITLES, since both are read by the same index.
        val pages = listOf<Fragment>(
            AllZDFragment.createInstance(intent.getStringExtra("subject") ?: ""),
            MyZDFragment.createInstance(pager)
        )
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int) = pages[position]
            override fun getCount() = pages.size
            override fun getPageTitle(position: Int) = TITLES[position]
        }
        findViewById<PagerSlidingTabStrip>(R.id.pager_tabstrip).setViewPager(pager)
        // Set after the tab strip is attached, so the strip highlights the starting page.
        // ViewPager clamps the index, so a value of 5 opens the second page.
        pager.currentItem = intent.getIntExtra(Constants.EXTR_ORDER_ITEM_COUNT, 0)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the key, so the default back handling does not run after
            // leave has already finished the activity.
            leave()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun leave() {
        if (goMain) {
            // Opens the main page first, then finishes this activity.
            ARouter.getInstance().build("/main/main").navigation(this)
        }
        finish()
    }

    companion object {
        /**
         * Two titles, one for each page in onCreate.
         */
        private val TITLES = arrayOf("全部诊断", "我的诊断")
    }
}
