package com.soldador.main.studentapp.mine.retired

import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSON
import com.soldador.base.global.Variables
import com.soldador.base.mvp.GSBasePresenter
import com.soldador.base.net.model.ErrorEntity
import com.soldador.base.net.model.HttpResult
import kotlinx.coroutines.launch

/**
 * Runs the two refund checks of the choose-service screen: first whether other classes are tied
 * to the card (they must then be refunded together), then the trial calculation of the refund.
 * A request that could not be made at all (resultType -1) is shown as a plain error.
 */
class RetiredServicePresenter : GSBasePresenter<RetiredServiceContract.View>(), RetiredServiceContract.Presenter {

    private val model: RetiredServiceContract.Model = RetiredServiceRepository()

    override fun getRetiredLinkCourse(cardCodes: List<String?>) {
        viewModelScope.launch {
            when (val result = model.getRetiredLinkCourse(params(cardCodes))) {
                is HttpResult.Success -> {
                    // Without tied classes the refund goes straight on to the calculation.
                    val linked = result.data.orEmpty()
                    if (linked.isEmpty()) {
                        mView?.continueNext()
                    } else {
                        mView?.showLinkClass(linked)
                    }
                }
                is HttpResult.Error -> reportError(result.errorEntity)
            }
        }
    }

    override fun calcFree(cardCodes: List<String?>) {
        viewModelScope.launch {
            when (val result = model.calcFree(params(cardCodes))) {
                is HttpResult.Success -> {
                    mView?.dismissProgress()
                    mView?.jumpApplyRefundPage(JSON.toJSONString(result.data))
                }
                is HttpResult.Error -> reportError(result.errorEntity)
            }
        }
    }

    private fun params(cardCodes: List<String?>): MutableMap<String, Any> {
        val param = hashMapOf<String, Any>()
        param["StudentCode"] = Variables.gsStudentInfo?.code ?: ""
        param["CardCodes"] = cardCodes.map { it ?: "" }
        param["Channel"] = "6"
        return param
    }

    private fun reportError(error: ErrorEntity) {
        if (error.resultType == -1) {
            mView?.showError(error.message)
        } else {
            mView?.showErrorTips(error)
        }
    }
}
