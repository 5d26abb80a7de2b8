/*
 * Declares how the gold list screen is split. The view receives one of three outcomes. The
 * presenter takes a student code and a page number starting at 1. The model runs a suspending
 * request from a parameter map and wraps the reply in HttpResult.
 */
package com.soldador.user.ui.account.gold

import com.soldador.base.entity.GoldCoinPar
import com.soldador.base.mvp.GSBaseView
import com.soldador.base.net.model.BaseResponse
import com.soldador.base.net.model.HttpResult

class MyGoldCoinContract {

    interface View : GSBaseView{

        fun showNoData(msg: String)
        fun showNoNet(msg: String)
        fun showGoldListSuccess(result: GoldCoinPar)
    }

    interface Presenter {
        /**
         * studentCode may be null, and the presenter puts it into the request map as is.
         */
        fun preRequestGoldList( studentCode : String? ,pageIndex: Int)
    }

    interface Model {
      suspend  fun requestGoldList(map: Map<String, Any>):HttpResult<BaseResponse<GoldCoinPar>>
    }

}
