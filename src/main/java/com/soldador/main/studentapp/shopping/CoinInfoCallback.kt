/*
 * Function object that hands fetched MyAccountInfo to the owning activity's dealCoinData.
 */
package com.soldador.main.studentapp.shopping

import com.soldador.base.entity.MyAccountInfo

class CoinInfoCallback(private val activity: CourseOrder2Activity) : (MyAccountInfo) -> Unit {
    override fun invoke(info: MyAccountInfo) {
        activity.dealCoinData(info)
    }
}
