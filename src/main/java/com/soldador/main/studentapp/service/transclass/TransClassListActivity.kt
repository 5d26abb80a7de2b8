/*
 * Shows a two-tab transfer screen whose ViewPager holds the transferable-classes fragment and the
 * transfer-record fragment, with a title-bar action that opens a bottom sheet of transfer rules.
 * initViewPager creates both fragments once and getItem serves them. The adapter records the
 * instances the pager actually attaches, so refreshUI can reach them. The starting tab is read
 * from EXTR_ORDER_ITEM_COUNT in the launching intent, and again from any later intent delivered to
 * this instance. Fragments call refreshUI, which reloads both tabs.
 */
package com.soldador.main.studentapp.service.transclass

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.soldador.base.global.Constants
import com.soldador.base.mvc.BaseFragment
import com.soldador.base.mvp.GSBaseOrdinaryActivity
import com.soldador.base.ui.widget.PagerSlidingTabStrip
import com.soldador.base.utils.StatusBarUtil
import com.soldador.main.R
import com.google.android.material.bottomsheet.BottomSheetDialog

@Route(path = "/main/transClassList")
class TransClassListActivity : GSBaseOrdinaryActivity() {
    /**
     * Null until initViewPager runs, and refreshUI does nothing before then.
     */
    private var mAdapter: ViewPagerAdapter?=null
    override fun setStatusBarColor() {
        super.setStatusBarColor()
        StatusBarUtil.setColor(this, getCompatColor(R.color.white), 0)
        StatusBarUtil.setLightMode(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_move_class
    }

    override fun initView() {
        initTitle()

        // Listeners are bound after initTitle has made the right title view visible.
        onViewClicked()
        initViewPager()
    }

    private fun initTitle() {
        findViewById<TextView>(R.id.tv_title_text).text = "转班"
        findViewById<TextView>(R.id.tv_title_right).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title_right).text = "转班规则"
    }

    fun onViewClicked() {
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title_right).setOnClickListener {
            showBottomDialog()
        }
    }

    /**
     * Index 0 and index 1 must follow the same order as CONTENT, because the adapter pairs titles
     * and fragments by position.
     */
    var fragments = ArrayList<BaseFragment>()

    private fun initViewPager() {
        fragments.add(0, TransClassAbleFragment.createInstance(this))
        fragments.add(1, TransClassRecordFragment.createInstance(this))

        mAdapter= ViewPagerAdapter(supportFragmentManager)
        // A limit of 2 keeps both pages alive, so refreshUI can normally find both fragments in
        // the map.
        findViewById<ViewPager>(R.id.list_vp).offscreenPageLimit = 2
        findViewById<ViewPager>(R.id.list_vp).adapter = mAdapter
        findViewById<PagerSlidingTabStrip>(R.id.pager_tabstrip).setViewPager(findViewById<ViewPager>(R.id.list_vp))
        // The extra is used as the tab index and defaults to 0; for example, 1 opens on the
        // transfer-record tab.
        val count = intent.getIntExtra(Constants.EXTR_ORDER_ITEM_COUNT, 0)
        findViewById<ViewPager>(R.id.list_vp).currentItem = count
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A new intent only changes the selected tab; the fragments are not rebuilt.
        val count = intent.getIntExtra(Constants.EXTR_ORDER_ITEM_COUNT, 0)
        findViewById<ViewPager>(R.id.list_vp).currentItem = count
    }

    private inner class ViewPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        /**
         * Maps each position to the fragment the pager actually attached, which may be one the
         * FragmentManager already held rather than the one from getItem.
         */
        private val map=HashMap<Int,Fragment>()
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // super returns the fragment attached for this position, and storing it lets
            // getPositionFragment find it.
            var fragment=super.instantiateItem(container, position) as Fragment
            map[position]=fragment
            return  fragment
        }
        fun getPositionFragment(index:Int):Fragment? {
            return map[index]
        }
        override fun getItem(position: Int): Fragment {
            // With two fragments and a count of 2, the modulo leaves the position unchanged.
            return fragments[position % fragments.size]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return CONTENT[position % CONTENT.size]
        }

        override fun getCount(): Int {
            // The page count comes from CONTENT, so the fragments list must hold at least as many
            // entries.
            return CONTENT.size
        }

        // Forces pages to be recreated whenever the data set changes
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }
    }

    private fun showBottomDialog() {
        val dialog = BottomSheetDialog(this)
        val view = View.inflate(this, R.layout.dialog_adjust_rule_layout, null)
        view.findViewById<Button>(R.id.btn_gotIt).setOnClickListener {
            dialog.dismiss()
        }

        view.findViewById<TextView>(R.id.tv_title).text = "转班规则"
        view.findViewById<TextView>(R.id.tv_content).text = "• 转班指将在读班级更换到其他同学年、同学期、同学部、同学科、总课次和剩余课次相同的班级上课。\n" +
                "• 转班需满足原班级与转入班级的总课次和剩余课次相同，且班级有名额方可转班成功。\n" +
                "• 转班时，可能会因原班与转入班级所享受的优惠不同，需要补缴差价方能成功转班。\n" +
                "• 转班时，当转入班不在原班享用的优惠范围内，则无法转班。\n" +
                "• 寒、暑期间的课程如跨期转班，请前往校区前台办理转班手续。\n" +
                "• 6次课（含）以上为长线课程，可办理2次转班；5次课（含）以下短线课程，可办理1次转班课。"

        view.findViewById<ImageView>(R.id.close_iv).setOnClickListener { dialog.dismiss() }
        dialog.setContentView(view)

        // Making the sheet container transparent lets the inflated layout's own background show.
        val mDialogView = dialog.delegate.findViewById<View>(R.id.design_bottom_sheet)
        mDialogView?.setBackgroundColor(getCompatColor(android.R.color.transparent))

        // The sheet is shown only while this activity is still alive.
        if (!this.isFinishing && !this.isDestroyed) {
            dialog.show()
        }
    }

    fun refreshUI() {
        (mAdapter?.getPositionFragment(0) as TransClassAbleFragment?)?.refreshUI()
        (mAdapter?.getPositionFragment(1) as TransClassRecordFragment?)?.refreshUI()
    }

    override fun pageName(): String {
        return "转班"
    }

    companion object {
        /**
         * Tab titles, in page order.
         */
        private val CONTENT = arrayOf("可转班级", "转班记录")
    }
}
