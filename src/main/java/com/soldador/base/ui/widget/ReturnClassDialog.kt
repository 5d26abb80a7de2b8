/*
 * Shows a centered, cancelable dialog with a tip message and one button. If the package in
 * CLIENT_PACKAGE_NAME is installed, the button opens it; otherwise it sends the user to an app
 * market. The layout is inflated in init, so the lazy view lookup on rootView works from onCreate
 * onward. The first occurrence of CLIENT_NAME in the tip is bolded. If launching the app fails, it
 * falls back to the market, and if no market opens, a toast asks the user to download the app
 * themselves.
 */
package com.soldador.base.ui.widget

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.soldador.base.R
import com.soldador.base.utils.MarketTools
import com.solvadex.utils.ToastUtil

class ReturnClassDialog(context: Context, private val cancelTips: String) : Dialog(context) {

    /**
     * Resolved on first access, which needs rootView to be already set in init.
     */
    private val tvDownloadOrOpenClient: TextView by lazy {
        rootView.findViewById(R.id.tvDownloadOrOpenClient)
    }

    /**
     * Computed once per dialog, on first use in onCreate, by scanning the installed packages.
     */
    private val isInstalled : Boolean by lazy {
        isInstalledXiaoWaiPeiXunClient(context)
    }

    private lateinit var rootView: View

    companion object {
        private const val CLIENT_NAME = "【校外培训家长端】"
        private const val CLIENT_PACKAGE_NAME = "net.whty.app.eyu.trainingjz"
    }

    /**
     * The view is inflated with no parent, so its size and position come from the window settings
     * applied in onCreate.
     */
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        rootView = layoutInflater.inflate(R.layout.dialog_return_class, null)
        setContentView(rootView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = window!!
        val layoutParams = window.attributes
        window.setBackgroundDrawableResource(android.R.color.transparent)
        window.attributes = layoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.gravity = Gravity.CENTER
        // The width, height and gravity changes take effect through this second assignment, which
        // comes after they are set.
        window.attributes = layoutParams
        setCanceledOnTouchOutside(true)
        setCancelable(true)

        // indexOf returns -1 when CLIENT_NAME is absent, and only the first occurrence is found.
        var startIndex = cancelTips.indexOf(CLIENT_NAME, 0)

        if (startIndex >= 0) {
            var ssb = SpannableString(cancelTips)
            val boldSpan = StyleSpan(Typeface.BOLD)
            // The end index is exclusive. For example, if the tip starts with three characters
            // before CLIENT_NAME, the bold span covers index 3 up to 3 plus CLIENT_NAME.length.
            ssb.setSpan(boldSpan, startIndex, startIndex + CLIENT_NAME.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            findViewById<TextView>(R.id.tvReturnClassTips).text = ssb
        } else {
            findViewById<TextView>(R.id.tvReturnClassTips).text = cancelTips
        }

        if (isInstalled) {
            tvDownloadOrOpenClient.text = "打开校外培训家长端"
            tvDownloadOrOpenClient.setOnClickListener {
                // This returns null when the package has no launch activity, and that case also
                // falls back to the market.
                val openIntent = context.packageManager.getLaunchIntentForPackage(CLIENT_PACKAGE_NAME)
                if (openIntent != null) {
                    try {
                        // Assigning flags replaces any existing ones with NEW_TASK, which lets
                        // startActivity run from a non-Activity context.
                        openIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context.startActivity(openIntent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        gotoMarket()
                    }
                } else {
                    gotoMarket()
                }
                // The dialog closes whether the app opened or the market path was taken.
                dismiss()
            }
        } else {
            tvDownloadOrOpenClient.text = "校外培训家长端下载"
            tvDownloadOrOpenClient.setOnClickListener {
                gotoMarket()
                dismiss()
            }
        }
    }

    /**
     * 前往市场
     */
    private fun gotoMarket() {
        // startMarket returning false means no market could be opened, so the user is told to
        // download the client themselves.
        if (!MarketTools.startMarket(context, CLIENT_PACKAGE_NAME)) {
            ToastUtil.showToast("没有找到应用商店,请自行下载${CLIENT_NAME}")
        }
    }

    /**
     * 手机是否安装了校外培训家长端
     */
    private fun isInstalledXiaoWaiPeiXunClient(context: Context): Boolean {
        // Returns true on the first package whose name matches, and false if the scan finds none.
        val pinfo = context.packageManager.getInstalledPackages(0)
        pinfo.forEach {
            if (it.packageName == CLIENT_PACKAGE_NAME)
                return true
        }
        return false
    }

}
