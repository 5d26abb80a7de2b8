/*
 * Holds four LiveData fields, each refreshed by a matching method that launches a coroutine in
 * viewModelScope, calls UserCenterRepository and publishes the data on HttpResult.Success. The
 * returned Job lets a caller wait on or cancel one refresh, and clearing the ViewModel cancels all
 * of them. The methods are independent and can be called in any order.
 */
package com.soldador.main.studentapp.mine

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.soldador.base.entity.GSVIPInfo
import com.soldador.base.entity.HomeRecommendInfo
import com.soldador.base.entity.MineCountInfo
import com.soldador.base.global.GSLog
import com.soldador.base.net.model.HttpResult

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class UserCenterPresenter: ViewModel() {
    private val TAG = "UserCenterPresenter"
    /**
     * 我的信息
     */
    val mineCountInfo = MutableLiveData<MineCountInfo>()
    /**
     * The getter of the mineCountInfo property already compiles to getMineCountInfo(), which would
     * clash on the JVM with this function. JvmName renames this function to avoid that, and the
     * same holds for the three other methods.
     */
    @JvmName("getMineCountInfo_2")
    fun getMineCountInfo(): Job {
        // viewModelScope runs on the main dispatcher, which is why the branches can assign value
        // directly.
        return viewModelScope.launch {
            when(val result = UserCenterRepository.getMineCountInfo()){
                is HttpResult.Success -> {
                    // A Success with null data, or any other result, leaves the previous value in
                    // place and notifies no observer.
                    if (result.data != null){
                        mineCountInfo.value = result.data
                    }
                }
                else -> {
                }
            }

        }
    }

    /**
     * 广告云控
     */
    val advertise = MutableLiveData<HomeRecommendInfo>()
    @JvmName("getAdvertise_2")
    fun getAdvertise(): Job {
        return viewModelScope.launch {
            when(val result = UserCenterRepository.getAdvertise()) {
                is HttpResult.Success -> {
                    if (result.data != null) {
                        advertise.value = result.data
                    }
                }
                else -> {
                }
            }

        }
    }
    /**
     * 获取钻石数量
     */
    val diamond = MutableLiveData<String>()
    @JvmName("getDiamond_2")
    fun getDiamond(): Job {
        return viewModelScope.launch {
            val result = UserCenterRepository.getDiamond()
            GSLog.d(TAG, "getDiamond()--->$result")

            // Unlike the other three loaders, this one never leaves diamond unchanged. A null
            // Success or any failure sets it to "0".
            when (result) {
                is HttpResult.Success -> {
                    if (result?.data != null) {
                        diamond.value = result?.data
                    } else{
                        diamond.value = "0"
                    }
                }
                else -> {
                    diamond.value = "0"
                }
            }
        }
    }
    /**
     * 获取VIP状态
     */
    val vipStatus = MutableLiveData<GSVIPInfo>()
    @JvmName("getVipStatus_2")
    fun getVipStatus(): Job {
        return viewModelScope.launch {
            when(val result = UserCenterRepository.getVipStatus()) {
                is HttpResult.Success -> {
                    if (result.data != null) {
                        vipStatus.value = result.data
                    }
                }
                else -> {
                }
            }
        }
    }

}
