package com.soldador.main.studentapp.zhenduan

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.soldador.base.net.GSOkHttpUtil
import okhttp3.Call
import okhttp3.Response

/**
 * The subject pages of the all-diagnoses tab: the fragment's current page and title lists. Pages
 * are rebuilt whenever the grade changes, so every page counts as changed on a refresh.
 */
internal class SubjectPagerAdapter(private val owner: AllZDFragment, fm: FragmentManager) :
    FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = owner.fragmentList[position]

    override fun getCount(): Int = owner.fragmentList.size

    override fun getPageTitle(position: Int): CharSequence = owner.tabTitleList[position]

    override fun getItemPosition(`object`: Any): Int = PagerAdapter.POSITION_NONE
}

/** The tab strip follows the pager through TabLayout itself; nothing else watches page changes. */
internal class SubjectPageChangeListener : ViewPager.SimpleOnPageChangeListener()

/** The selected subject tab is drawn in bold main colour; the others go back to the plain tab. */
internal class SubjectTabSelectedListener(private val owner: AllZDFragment) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {
        owner.setTab(tab)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        tab?.customView = null
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }
}

/** The subjects of the chosen grade: a reply fills the pages, a failure shows the retry view. */
internal class SubjectListCallback(private val owner: AllZDFragment) : GSOkHttpUtil.GSCallback {
    override fun onResponse(call: Call, response: Response) {
        owner.dealSubjectList(response.body?.string() ?: "")
    }

    override fun onFailed() {
        owner.handler.post { owner.loadSubjectData(null, false) }
    }
}

/** The close icon of the grade dialog. */
internal class GradeCloseListener(private val owner: AllZDFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        owner.gradeDialog?.dismiss()
    }
}
