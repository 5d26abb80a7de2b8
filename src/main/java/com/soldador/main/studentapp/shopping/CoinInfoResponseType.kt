/*
 * Gson TypeToken that lets the coin-info request deserialize into BaseResponse<MyAccountInfo>.
 */
package com.soldador.main.studentapp.shopping

import com.soldador.base.entity.MyAccountInfo
import com.soldador.base.net.model.BaseResponse
import com.google.gson.reflect.TypeToken

class CoinInfoResponseType : TypeToken<BaseResponse<MyAccountInfo>>() {

}
