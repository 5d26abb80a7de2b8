/*
 * Turns a page request into a parameter map and runs the model call in a viewModelScope coroutine.
 * It reports back to the view: success with data goes to showGoldListSuccess, success with null
 * data goes to showNoData, and an error goes to showNoNet. If mView is null when the call returns,
 * the result is dropped.
 */
package com.soldador.user.ui.account.gold

import androidx.lifecycle.viewModelScope
import com.soldador.base.entity.GoldCoinPar
import com.soldador.base.global.Constants
import com.soldador.base.mvp.GSBasePresenter
import com.soldador.base.net.model.HttpResult
import kotlinx.coroutines.launch

class MyGoldCoinPresenter : GSBasePresenter<MyGoldCoinContract.View>(),MyGoldCoinContract.Presenter{

    private var mModel: MyGoldCoinContract.Model = MyGoldCoinRepository()
    var noDataMsg = "没有需要完成的学习任务"
    var noNetMsg = "网络连接不可用，点击重试"

    override fun preRequestGoldList( studentCode : String? ,pageIndex: Int) {
        // The map allows null values because studentCode can be null.
        val map : HashMap<String,Any?> = HashMap()
        map["studentCode"] = studentCode
        map["pageIndex"] = pageIndex
        map["pageSize"] = Constants.PAGE_SIZE

        viewModelScope.launch {
            // This cast is unchecked, so a null studentCode still reaches the model.
            @Suppress("UNCHECKED_CAST")
            when (val result = mModel.requestGoldList(map as Map<String, Any>)) {
                is HttpResult.Success -> {
                    if (result.data== null) {
                        mView?.showNoData(noDataMsg)
                    } else {
                        mView?.showGoldListSuccess(result.data as GoldCoinPar)
                    }
                }
                is HttpResult.Error -> {
                    // Sends the fixed noNetMsg for every error; no error details are passed on.
                    mView?.showNoNet(noNetMsg)
                }
            }
        }
    }

}
