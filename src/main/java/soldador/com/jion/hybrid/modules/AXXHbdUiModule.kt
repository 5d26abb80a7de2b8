/*
 * Exposes UI actions to H5 pages through the JS bridge: a toast, a two-button warning dialog and
 * forwarding of a notice to the current container. Each method is marked to run on the UI thread
 * and reads its arguments from a JSON string. Each one relies on currentActivity or
 * currentContainer from AXXBaseModule. A bad payload or a missing activity ends the call without
 * showing anything, and showWarnDialog also reports the exception.
 */
package soldador.com.jion.hybrid.modules

import android.content.Context

import com.alibaba.fastjson.JSON
import com.axx.axxkibana.init.ReportLog
import com.soldador.base.hybrid.base.JSMethod
import com.soldador.base.ui.dialog.CustomDialogZX
import com.soldador.base.utils.ToastUtil
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.solvadex.base.log.LogUtil

import org.json.JSONObject

class AXXHbdUiModule : AXXBaseModule() {


    @JSMethod(uiThread = true)
    fun showToast(params: String?) {
        LogUtil.i("$TAG --->showToast --->params: $params")
        if (params == null) {
            return
        }
        try {
            val jsonObject = JSONObject(params)
            // org.json getString throws when "message" is absent, so the catch below ends the call
            // and no toast is shown.
            val message = jsonObject.getString("message")
            val duration = jsonObject.optInt("duration")
            currentActivity?.let {
                ToastUtil.show(it, message)
            }
        } catch (e: Exception) {

        }

    }

    @JSMethod(uiThread = true)
    fun showWarnDialog(params: String?, callback: CallBackFunction?) {
        ReportLog.method(TAG, "showWarnDialog", "$params")
        try {
            //解析参数
            val parseObject = JSON.parseObject(params)
            val title: String? = parseObject.getString("title") //弹窗标题
            val content: String? = parseObject.getString("content") //弹窗内容
            val leftText: String? = parseObject.getString("leftText") //左侧按钮
            // A missing or empty button text falls back to a default: leftText "" gives td1 "",
            // which is shown as "退出".
            val td1 = leftText ?: ""
            val rightText: String? = parseObject.getString("rightText") //右侧按钮
            val td2 = rightText ?: ""
            // If currentActivity is null, the cast throws, and the catch below reports it instead
            // of showing the dialog.
            val weChatDialog = CustomDialogZX(currentActivity as Context, title ?: "温馨提示", content ?: "", if (td1.isEmpty()) "退出" else td1, if (td2.isEmpty()) "重试" else td2)
            weChatDialog.dialogShow()
            weChatDialog.setOnBtnClickListener(object : CustomDialogZX.OnBtnClickListener{
                // Only the right button answers the page, with an empty string; the left button
                // just closes the dialog and sends no reply.
                override fun onRightClick() {
                    weChatDialog.dialogDismiss()
                    callback?.onCallBack("")
                }

                override fun onLeftClick() {
                    weChatDialog.dialogDismiss()
                }
            })
        } catch (e: Exception) {
            ReportLog.exception(TAG, "showWarnDialog异常：$e")

        }
    }

    /**
     * 分发通知
     */
    @JSMethod(uiThread = true)
    fun dispatchNotice(params: String?, callback: CallBackFunction?) {
        ReportLog.method(TAG, "dispatchNotice", "参数：$params")
        // Without a container the callback is never invoked, so the page gets no answer.
        if (currentContainer == null) return
        currentContainer?.dispatchNotice(params, callback)
    }


    override fun getModuleName(): String {
        return "hbdUI"
    }
}
