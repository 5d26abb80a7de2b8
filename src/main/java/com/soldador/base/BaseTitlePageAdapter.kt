/*
 * Supplies tab titles for a fragment pager by position; titleList needs an entry for every page
 * index requested.
 */
package com.soldador.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class BaseTitlePageAdapter(fm: FragmentManager, var fragments: ArrayList<Fragment>, var titleList: ArrayList<String>) : BasePagerAdapter(fm, fragments) {

    override fun getPageTitle(position: Int): CharSequence? {
        return titleList[position]
    }

}
