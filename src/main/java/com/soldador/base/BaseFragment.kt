package com.soldador.base

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.soldador.base.loading.DialogHelper
import com.soldador.base.loading.WaitDialog
import com.soldador.base.utils.NetworkTools
import com.soldador.base.utils.ToastUtil

/**
 * Fragment base, the counterpart of BaseActivity: a waiting dialog on the host activity, toasts,
 * the network check and compat resource lookups.
 */
abstract class BaseFragment : Fragment() {

    val TAG: String = this::class.java.simpleName

    private var waitDialog: WaitDialog? = null

    /**
     * Built once on the host activity and reused; shown only while the activity is alive.
     */
    fun showProgressDialog() {
        val activity = activity ?: return
        if (waitDialog == null) {
            waitDialog = DialogHelper.getWaitDialog(activity)
        }
        if (!activity.isFinishing && !activity.isDestroyed) {
            waitDialog?.let {
                if (!it.isShowing) it.show()
            }
        }
    }

    fun dismissProgressDialog() {
        val activity = activity
        if (activity != null && (activity.isFinishing || activity.isDestroyed)) return
        waitDialog?.let {
            if (it.isShowing) it.dismiss()
        }
    }

    /** Closes any waiting dialog first, then shows the toast. */
    fun showToast(msg: String?) {
        dismissProgressDialog()
        ToastUtil.show(context, msg)
    }

    fun isNetwork(): Boolean = NetworkTools.isConnected(context)

    fun getCompatDrawable(drawableId: Int): Drawable? = ContextCompat.getDrawable(requireContext(), drawableId)

    fun getCompatColor(colorId: Int): Int = ContextCompat.getColor(requireContext(), colorId)
}
