/*
 * Shows a full-width dialog anchored to the bottom of the screen, offering five share targets and
 * a cancel view, and passes each tap to a listener set by the host. onCreate makes the dialog
 * untitled and non-cancelable, onCreateView inflates the layout and wires the views, and onStart
 * reshapes the window once the dialog exists. Any share tap made before
 * setOnShareDialogClickListener is called is ignored, because the listener is still null.
 */
package com.soldador.base.web.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentTransaction

import com.soldador.base.R
import com.soldador.base.web.inter.OnShareDialogClickListener

class ShareDialogFragment : DialogFragment() {

    private var clickListener: OnShareDialogClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps do not close the dialog; only the cancel view calls
        // dismiss.
        isCancelable = false
        setStyle(STYLE_NO_TITLE, R.style.NobackDialog)
    }

    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        transaction.add(this, tag)
                .addToBackStack(null)
        // Commits even after the host's state has been saved, so the add may be lost on restore
        // instead of throwing.
        return transaction.commitAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // The layout is inflated with a null parent, so layout params on its root are ignored; the
        // window size is set in onStart instead.
        val v = inflater.inflate(R.layout.dialog_share, null)
        onViewClicked(v)
        return v
    }

    fun setOnShareDialogClickListener(clickListener: OnShareDialogClickListener?) {
        this.clickListener = clickListener
    }

    fun onViewClicked(view: View) {

        view.findViewById<View>(R.id.share_wechat).setOnClickListener { clickListener?.onShareWX() }
        view.findViewById<View>(R.id.share_friend).setOnClickListener { clickListener?.onShareFr() }
        view.findViewById<View>(R.id.share_qq).setOnClickListener { clickListener?.onShareQQ() }
        view.findViewById<View>(R.id.share_qzone).setOnClickListener { clickListener?.onShareQzone() }
        view.findViewById<View>(R.id.share_sina).setOnClickListener { clickListener?.onShareSina() }
        view.findViewById<View>(R.id.cancel_tv).setOnClickListener { dismiss() }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog!!
        val window = dialog.window!!
        //去掉dialog的背景色 防止背景露出
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val metrics = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(metrics)   //获取屏幕尺寸
        val params = window.attributes
        params.gravity = Gravity.BOTTOM
        //宽度铺满屏幕
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Reassigning the edited attributes applies the bottom gravity and the width and height to
        // the window.
        window.attributes = params
    }
}
