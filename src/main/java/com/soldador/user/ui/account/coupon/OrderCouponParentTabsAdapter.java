/*
 * Splits the caller's coupons into a usable tab and an unusable tab, each shown by an
 * OrderCouponFragment built with type "0" or "1". The split keeps list order, and each usable
 * bean's check flag is seeded from its selected flag. Because tempList holds the same bean
 * objects, the caller's beans change too.
 */
package com.soldador.user.ui.account.coupon;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.soldador.base.entity.GSCalcPriceCouponOwn;

import java.util.ArrayList;
import java.util.List;

public class OrderCouponParentTabsAdapter extends FragmentPagerAdapter {

    private List<String> titles = new ArrayList<String>();
    List<GSCalcPriceCouponOwn> canUseList = new ArrayList<>();
    List<GSCalcPriceCouponOwn> unUseList = new ArrayList<>();


    public OrderCouponParentTabsAdapter(FragmentManager fm, List<GSCalcPriceCouponOwn> data) {
        super(fm);

        List<GSCalcPriceCouponOwn> tempList = new ArrayList<>();
        tempList.addAll(data);
        for (int i = 0; i < tempList.size(); i++) {
            GSCalcPriceCouponOwn couponsBean = tempList.get(i);
            if (couponsBean.isCanUsed()) {
                canUseList.add(couponsBean);
                couponsBean.setIs_Checked(couponsBean.isSelected());
            } else {
                unUseList.add(couponsBean);
            }
        }
        titles.add("可用");
        titles.add("不可用");
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment around this adapter's list for that position. With two
        // titles, the pager asks only for positions 0 and 1.
        switch (position) {
            case 0:
                return OrderCouponFragment.createInstance(canUseList, "0");
            case 1:
                return OrderCouponFragment.createInstance(unUseList, "1");
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles match getItem's positions: index 0 for the usable list and index 1 for the
        // unusable one.
        return titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }
}
