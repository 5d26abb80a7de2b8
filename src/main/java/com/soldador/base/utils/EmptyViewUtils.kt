package com.soldador.base.utils

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Fills a page's empty-state container (con_no_data). With data (count > 0) the container is
 * hidden. Without data it shows one centred message: the network-error text when there is no
 * connection, else the no-data text. The "Btn" variants add a button for the action instead of
 * making the whole area tappable.
 */
object EmptyViewUtils {
    private const val DEFAULT_NET_ERROR = "网络链接失败!"
    private const val DEFAULT_NO_DATA = "暂无数据"
    private const val DEFAULT_BUTTON = "刷新"

    /** Default texts; a tap on the empty area calls listener (for a retry). */
    @JvmStatic
    fun dealNoDataNet(context: Context?, backgroundLayout: View?, count: Int, listener: View.OnClickListener?) {
        dealNoDataNet(context, backgroundLayout, count, null, null, listener)
    }

    /** Empty or null texts fall back to the defaults. */
    @JvmStatic
    fun dealNoDataNet(
        context: Context?,
        backgroundLayout: View?,
        count: Int,
        netErrorTips: String?,
        noDataTips: String?,
        listener: View.OnClickListener?,
    ) {
        val layout = prepare(context, backgroundLayout, count) ?: return
        val noNet = !NetworkTools.isConnected(layout.context)
        val text = if (noNet) textOr(netErrorTips, DEFAULT_NET_ERROR) else textOr(noDataTips, DEFAULT_NO_DATA)
        fill(layout, text, null, null)
        layout.setOnClickListener(listener)
    }

    /** Like dealNoDataNet, with a "刷新" button for the retry. */
    @JvmStatic
    fun dealNoDataNetBtn(
        context: Context?,
        backgroundLayout: View?,
        count: Int,
        netErrorTips: String?,
        noDataTips: String?,
        listener: View.OnClickListener?,
    ) {
        val layout = prepare(context, backgroundLayout, count) ?: return
        val noNet = !NetworkTools.isConnected(layout.context)
        val text = if (noNet) textOr(netErrorTips, DEFAULT_NET_ERROR) else textOr(noDataTips, DEFAULT_NO_DATA)
        fill(layout, text, DEFAULT_BUTTON, listener)
    }

    /** Always shows tips with a "刷新" button, whatever the connection. */
    @JvmStatic
    fun dealNoNetBtn(backgroundLayout: View?, tips: String?, listener: View.OnClickListener?) {
        val layout = prepare(backgroundLayout?.context, backgroundLayout, 0) ?: return
        fill(layout, textOr(tips, DEFAULT_NET_ERROR), DEFAULT_BUTTON, listener)
    }

    /**
     * Without a connection: the network text, and a tap on the area calls netListener. With one:
     * the no-data text and a button labelled btnText that calls btnListener.
     */
    @JvmStatic
    fun dealNoDataWithBtn(
        context: Context?,
        backgroundLayout: View?,
        count: Int,
        netErrorTips: String?,
        noDataTips: String?,
        btnText: String?,
        netListener: View.OnClickListener?,
        btnListener: View.OnClickListener?,
    ) {
        val layout = prepare(context, backgroundLayout, count) ?: return
        if (!NetworkTools.isConnected(layout.context)) {
            fill(layout, textOr(netErrorTips, DEFAULT_NET_ERROR), null, null)
            layout.setOnClickListener(netListener)
        } else {
            fill(layout, textOr(noDataTips, DEFAULT_NO_DATA), textOr(btnText, DEFAULT_BUTTON), btnListener)
        }
    }

    private fun textOr(text: String?, fallback: String): String =
        if (TextUtils.isEmpty(text?.trim())) fallback else text!!

    /** Hides the container when there is data; otherwise clears it for a new empty view. */
    private fun prepare(context: Context?, view: View?, count: Int): ViewGroup? {
        val layout = view as? ViewGroup ?: return null
        if (count > 0) {
            layout.visibility = View.GONE
            return null
        }
        layout.visibility = View.VISIBLE
        layout.removeAllViews()
        layout.setOnClickListener(null)
        layout.isClickable = true
        return layout
    }

    private fun fill(layout: ViewGroup, text: String, buttonText: String?, buttonListener: View.OnClickListener?) {
        val context = layout.context
        val box = LinearLayout(context)
        box.orientation = LinearLayout.VERTICAL
        box.gravity = Gravity.CENTER

        val tips = TextView(context)
        tips.text = text
        tips.gravity = Gravity.CENTER
        tips.setTextColor(Color.parseColor("#999999"))
        tips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        box.addView(tips, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        if (buttonText != null) {
            val button = TextView(context)
            button.text = buttonText
            button.gravity = Gravity.CENTER
            button.setTextColor(Color.parseColor("#4DCA10"))
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            val padH = ScreenUtils.dip2px(context, 24f)
            val padV = ScreenUtils.dip2px(context, 6f)
            button.setPadding(padH, padV, padH, padV)
            button.setOnClickListener(buttonListener)
            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            lp.topMargin = ScreenUtils.dip2px(context, 16f)
            box.addView(button, lp)
        }
        layout.addView(box, centred(layout))
    }

    /** Layout params that centre the box in the container, for the common container kinds. */
    private fun centred(layout: ViewGroup): ViewGroup.LayoutParams {
        val w = ViewGroup.LayoutParams.MATCH_PARENT
        val h = ViewGroup.LayoutParams.MATCH_PARENT
        return when (layout) {
            is FrameLayout -> FrameLayout.LayoutParams(w, h, Gravity.CENTER)
            is LinearLayout -> LinearLayout.LayoutParams(w, h)
            is androidx.constraintlayout.widget.ConstraintLayout ->
                androidx.constraintlayout.widget.ConstraintLayout.LayoutParams(w, h)
            else -> ViewGroup.LayoutParams(w, h)
        }
    }
}
