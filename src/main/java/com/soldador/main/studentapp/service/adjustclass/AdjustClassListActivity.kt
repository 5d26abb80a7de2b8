/*
 * Hosts a two-page ViewPager of fragments with a tab strip. The title bar's right text opens a
 * bottom-sheet dialog of rules. Back handling may launch MainActivity before finishing. initView
 * builds the title, the listeners and the pager, then reads the intent to pick the starting page.
 * onNewIntent repeats that read so a reused instance can switch page and back behaviour. refreshUI
 * reaches both fragments through the adapter's position map, which fills only as pages are
 * instantiated.
 */
package com.soldador.main.studentapp.service.adjustclass

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.view.KeyEvent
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
import com.soldador.main.studentapp.main.MainActivity
import com.google.android.material.bottomsheet.BottomSheetDialog

import java.util.HashMap

@Route(path = "/main/adjustClassList")
class AdjustClassListActivity : GSBaseOrdinaryActivity() {
    private var mAdapter: ViewPagerAdapter? = null
    var fragments = arrayListOf<BaseFragment>()
    /**
     * Both this field and the intent extra default to true, so go2main launches MainActivity
     * unless a caller passes false.
     */
    private var isGoToMain: Boolean = true

    override fun setStatusBarColor() {
        super.setStatusBarColor()
        StatusBarUtil.setColor(this, getCompatColor(R.color.white), 0)
        StatusBarUtil.setLightMode(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_move_class
    }

    private fun initData() {
        // The page index defaults to 0, the first tab; ViewPager clamps out-of-range values, so an
        // extra of 5 selects page 1.
        val extra = intent.getIntExtra(Constants.EXTR_ORDER_ITEM_COUNT, 0)
        isGoToMain = intent.getBooleanExtra(Constants.GOTO_MAIN, true)
        findViewById<ViewPager>(R.id.list_vp).currentItem = extra
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Mirrors initData for the delivered intent; the activity's stored intent is not replaced
        // here.
        val extra = intent.getIntExtra(Constants.EXTR_ORDER_ITEM_COUNT, 0)
        isGoToMain = intent.getBooleanExtra(Constants.GOTO_MAIN, true)
        findViewById<ViewPager>(R.id.list_vp).currentItem = extra
    }

    override fun initView() {
        initTitle()
        onViewClicked()
        initViewPager()
        // The pager needs its adapter before the initial page can be selected
        initData()
    }

    private fun initTitle() {
        findViewById<TextView>(R.id.tv_title_text).text = "调课"
        findViewById<TextView>(R.id.tv_title_right).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title_right).text = "调课规则"
    }

    fun onViewClicked() {
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener {
            go2main()
        }
        findViewById<TextView>(R.id.tv_title_right).setOnClickListener { showBottomDialog() }
    }


    private fun initViewPager() {
        // The add order fixes the positions: 0 is AdjustClassAbleFragment and 1 is
        // AdjustClassLogsFragment, which the casts in refreshUI rely on.
        fragments.add(AdjustClassAbleFragment.createInstance(this))
        fragments.add(AdjustClassLogsFragment.createInstance(this))
        mAdapter = ViewPagerAdapter(supportFragmentManager)
        // A limit of 2 covers both pages, so both stay instantiated and keep their entries in the
        // adapter map.
        findViewById<ViewPager>(R.id.list_vp).offscreenPageLimit = 2
        findViewById<ViewPager>(R.id.list_vp).adapter = mAdapter
        findViewById<PagerSlidingTabStrip>(R.id.pager_tabstrip).setViewPager(findViewById<ViewPager>(R.id.list_vp))
    }

    /**
     * 底部的 dialog
     */
    private fun showBottomDialog() {
        val mBottomSheetDialog = BottomSheetDialog(this)
        val contentView = View.inflate(this, R.layout.dialog_adjust_rule_layout, null)
        // The got-it button and the close icon both only dismiss the dialog.
        contentView!!.findViewById<Button>(R.id.btn_gotIt).setOnClickListener { mBottomSheetDialog.dismiss() }
        contentView!!.findViewById<TextView>(R.id.tv_content).text = "• 调课指临时调到其他同学年、同学期、同年级、同学科、同班型下的班级上一次课。\n• 调课需满足当前课次与调入课次相同，且班级有名额方可调课成功。\n• 6次课（含）以上为长线课程，3次调课；5次课（含）以下短线课程，可办理1次调课。\n• 调课后，可在原班级调出课次未开课前取消调课。\n• 调课后，可在调入班级课次开课前继续调课到其他班级。"
        contentView!!.findViewById<ImageView>(R.id.close_iv)
                .setOnClickListener { mBottomSheetDialog.dismiss() }
        mBottomSheetDialog.setContentView(contentView)
        /*Remove default white color background*/
        val frameLayout = mBottomSheetDialog.getDelegate().findViewById<View>(R.id.design_bottom_sheet)
        // The design_bottom_sheet container is looked up through the delegate and may be absent,
        // hence the safe call.
        frameLayout?.setBackgroundColor(getCompatColor(android.R.color.transparent))

        // Showing is skipped once the activity is finishing or destroyed, when the dialog window
        // could not attach.
        if (!isFinishing && !isDestroyed) {
            mBottomSheetDialog.show()
        }
    }


    /**
     * Each fragment is refreshed only if the adapter exists and has recorded that position;
     * otherwise the safe casts yield null and the call does nothing.
     */
    fun refreshUI() {
        (mAdapter?.getPositionFragment(0) as AdjustClassAbleFragment?)?.refreshUI()
        (mAdapter?.getPositionFragment(1) as AdjustClassLogsFragment?)?.refreshUI()
    }

    /**接管返回键，跳回首页
     *
     * @param keyCode Int
     * @param event KeyEvent
     * @return Boolean
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean =
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Returning true consumes the back key, so the default back handling never runs.
                go2main()
                true
            } else {
                super.onKeyDown(keyCode, event)
            }

    /**
     * Shared by the left title icon and the back key, so both exits behave the same.
     */
    private fun go2main() {
        if (isGoToMain) {
            startActivity(Intent(this, MainActivity::class.java))
        }
        finish()
    }

    override fun pageName(): String = "调课列表主页面"


    private inner class ViewPagerAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm!!) {
        /**
         * Holds whatever instance FragmentPagerAdapter returned for each position, which can be a
         * fragment restored by the FragmentManager rather than the one in the list.
         */
        private val map: HashMap<Int, Fragment?> = HashMap()

        override fun getItem(position: Int): Fragment {
            // The list and CONTENT both have two entries, so the modulo leaves positions 0 and 1
            // unchanged.
            return fragments[position % fragments.size]
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment: Fragment = super.instantiateItem(container, position) as Fragment
            map[position] = fragment
            return fragment
        }

        fun getPositionFragment(position: Int): Fragment? {
            return map[position]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return CONTENT[position % CONTENT.size]
        }

        override fun getCount(): Int {
            return CONTENT.size
        }

        /**
         * Returning POSITION_NONE makes the pager treat every page as changed whenever
         * notifyDataSetChanged is called.
         */
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }
    }

    companion object {
        private val CONTENT = arrayOf("可调班级", "调课记录")
    }
}
