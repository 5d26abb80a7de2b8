/*
 * Shows three coupon lists as tabs under a title bar that has a back icon and an exchange button.
 * onCreate sets the layout and then runs initView, which fills the title, binds the clicks and
 * builds the pager, in that order. The three fragments are kept in list, and titles gives each tab
 * its label at the same index, so the two must keep the same length and order. The pager adapter
 * reads list directly, and the tab strip is attached only after the adapter is set.
 */
package com.soldador.user.ui.account.coupon

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.mvc.BaseFragment
import com.soldador.base.ui.widget.PagerSlidingTabStrip
import com.soldador.base.utils.ActivityCollector
import com.soldador.base.utils.BaseUtils
import com.soldador.user.R
import androidx.viewpager.widget.ViewPager

@Route(path = "/user/myCoupon")
class MyCouponParentsActivity : BaseActivity() {
    /**
     * Pages served by the adapter. initViewPager fills it once, so a second call would append
     * three more pages.
     */
    var list: MutableList<BaseFragment> = ArrayList()
    /**
     * Tab labels matched to list by position. getPageTitle indexes this array, so a page without a
     * title here would throw.
     */
    var titles = arrayOf("未使用", "已使用", "已过期")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_coupon_detail)
        initView()

    }

    override fun initView() {
        super.initView()
        initTitle()
        bindViewClick()
        initViewPager()
    }


    private fun initTitle() {
        findViewById<ImageView>(R.id.iv_title_left).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title_right).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title_right).text = "兑换"
        findViewById<TextView>(R.id.tv_title_text).text = "优惠券"
    }

    private fun bindViewClick() {
        // Closing goes through ActivityCollector rather than finish(), so that helper decides
        // which activity is closed.
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener { ActivityCollector.getAppManager().finishActivity() }
        findViewById<TextView>(R.id.tv_title_right).setOnClickListener {
            val map: HashMap<String, Any> = HashMap()
            map["event"] = "兑换优惠券"
            // Records a tracking event before ExchangeActivity opens.
            BaseUtils.sendBP("优惠券", map)
            startActivity(Intent(this, ExchangeActivity::class.java))
        }
    }

    private fun initViewPager() {


        // The string argument picks which list each fragment shows. The order must match titles.
        list.add(MyCouponFragment.createInstance("1"))
        list.add(MyCouponFragment.createInstance("2"))
        list.add(MyCouponFragment.createInstance("3"))

        findViewById<ViewPager>(R.id.msg_detail_vp).adapter = createPageAdapter()

        // setViewPager reads the pager's adapter, so it has to run after the adapter is assigned
        // above.
        findViewById<PagerSlidingTabStrip>(R.id.pager_tabstrip).setViewPager(findViewById<ViewPager>(R.id.msg_detail_vp))
        findViewById<ViewPager>(R.id.msg_detail_vp).currentItem = 0
        // With three pages and a limit of 3, no page is destroyed when the user swipes between
        // tabs.
        findViewById<ViewPager>(R.id.msg_detail_vp).offscreenPageLimit = 3

    }


    private fun createPageAdapter(): FragmentPagerAdapter {

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches resumed.
        // getItem hands back the stored instances instead of creating new ones.
        return object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int {
                return list.size
            }


            override fun getPageTitle(position: Int): CharSequence {
                return titles[position]
            }

            override fun getItem(position: Int): Fragment {
                return list[position]
            }
        }
    }

    public override fun pageName(): String {
        return "我的优惠劵"
    }
}
