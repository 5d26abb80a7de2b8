/*
 * Builds the order, wallet and service-center modules as MineModuleInfo values, each with a title,
 * a route with optional parameters and a list of MineModuleActionInfo entries. Each public factory
 * delegates to a private list builder and returns new objects. Values read from Variables are
 * therefore captured at the moment of the call.
 */
package com.soldador.main.studentapp.mine

import com.soldador.base.entity.MineModuleActionInfo
import com.soldador.base.entity.MineModuleInfo
import com.soldador.base.global.Constants
import com.soldador.base.global.Variables
import com.soldador.main.R

object MineModelHelper {

    fun createOrderModule(): MineModuleInfo {
        // The module itself and the first three order actions share the /main/orderList route and
        // differ only in the EXTR_ORDER_ITEM_COUNT value. The module uses 0, and the actions use
        // 1, 2 and 3.
        return MineModuleInfo("我的订单", true, "/main/orderList", createOrderParam(0), 4,
            createOrderActionList()
        )
    }

    /**
     * Returns a new map on each call, so no two entries share a parameter map.
     */
    private fun createOrderParam(index: Int): HashMap<String, Any> {
        return HashMap<String, Any>().apply {
            put(Constants.EXTR_ORDER_ITEM_COUNT, index)
        }
    }

    private fun createOrderActionList(): ArrayList<MineModuleActionInfo> {
        val arrayList = ArrayList<MineModuleActionInfo>()
        arrayList.add(MineModuleActionInfo("选课单", R.drawable.new_mine_xkd, false, -1, 85, "/main/chooseCourseSheet", null))
        arrayList.add(MineModuleActionInfo("待付款", R.drawable.new_mine_dfk, false, -1, 82, "/main/orderList", createOrderParam(1)))
        arrayList.add(MineModuleActionInfo("已付款", R.drawable.new_mine_dfk, false, -1, 83, "/main/orderList", createOrderParam(2)))
        arrayList.add(MineModuleActionInfo("已退款", R.drawable.new_mine_ytk, false, -1, 84, "/main/orderList", createOrderParam(3)))
        return arrayList
    }

    fun createWalletModule(): MineModuleInfo {
        // Unlike the order module, the wallet module gives itself an empty route and null
        // parameters. Only its actions carry routes.
        return MineModuleInfo("我的钱包", false, "", null, 4, createWalletActionList())
    }

    private fun createWalletActionList(): ArrayList<MineModuleActionInfo> {
        val arrayList = ArrayList<MineModuleActionInfo>()
        arrayList.add(MineModuleActionInfo("账户余额", R.drawable.new_mine_ye, false, -1, 0, "/user/balance", null))
        arrayList.add(MineModuleActionInfo("学币", R.drawable.new_mine_gsb, false, -1, 92, "/user/gaosinCoins", null))
        arrayList.add(MineModuleActionInfo("优惠劵", R.drawable.new_mine_yhq, false, -1, 93, "/user/myCoupon", null))
        return arrayList
    }

    fun createServiceCenterModule(): MineModuleInfo {
        return MineModuleInfo("服务中心", false, "", null, 4, createServiceAction())
    }

    private fun createServiceAction(): ArrayList<MineModuleActionInfo> {
        val arrayList = ArrayList<MineModuleActionInfo>()
        arrayList.add(MineModuleActionInfo("关注班级", R.drawable.new_mine_gz, false, -1, 0, "/user/followedClass", null))
        arrayList.add(
            MineModuleActionInfo(
                "评价老师", R.drawable.new_mine_pj, false, -1, 0, "/base/GSWeb", HashMap<String, Any>().apply {
                    // The student code is read when this list is built. If Variables.gsStudentInfo
                    // is null, the string template writes the text null into the query.
                    put("url", Constants.H5FileHttpString + "evaluate.html?studentCode=${Variables.gsStudentInfo?.code}")
                }
            )
        )
        arrayList.add(MineModuleActionInfo("客服中心", R.drawable.new_mine_kf, false, -1, 87, "/main/serviceCenter", null))
        arrayList.add(
            MineModuleActionInfo(
                "我的试听", R.drawable.ic_mine_trial_616568, false, -1, 0, "/study/trialLesson", HashMap<String, Any>().apply {
                    put("isMineTrialLesson", true)
                }
            )
        )
        // This action is built every time but added only when the flag below is exactly true, so a
        // null gsOption or null flag drops it. Here plus on a null code also appends the text
        // null.
        var zanBanAction = MineModuleActionInfo(
            "攒班意向", R.drawable.ic_zan_ban, false, -1, 162, "/base/GSWeb", HashMap<String, Any>().apply {
                put("url", Constants.zanban + Variables.gsStudentInfo?.code)
            }
        )
        // Only shown when the course-collect entrance is enabled
        if (Variables.gsOption?.isCourseCollectEntranceEnabled == true) {
            arrayList.add(zanBanAction)
        }
        return arrayList
    }
}
