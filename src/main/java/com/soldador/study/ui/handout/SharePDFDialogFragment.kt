/*
 * Shows share targets as a full-width sheet at the bottom of the screen and passes each tap to a
 * listener set by the caller. Each target button calls its own method on
 * OnShareDialogClickListener, and cancel only dismisses the sheet. Taps made while no listener is
 * set do nothing.
 */
package com.soldador.study.ui.handout

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.soldador.base.web.inter.OnShareDialogClickListener
import com.soldador.study.R

/**
 * The bottom sheet of share targets for a handout PDF; the page decides what each target does.
 */
class SharePDFDialogFragment : DialogFragment() {

    /**
     * Held only in this field and set through the setter. A fragment recreated by the system
     * starts with it null.
     */
    private var listener: OnShareDialogClickListener? = null

    fun setOnShareDialogClickListener(listener: OnShareDialogClickListener?) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.study_dialog_share_pdf, container, false)
        // Only cancel dismisses the sheet here; the target buttons leave it open.
        view.findViewById<View>(R.id.tv_share_wx).setOnClickListener { listener?.onShareWX() }
        view.findViewById<View>(R.id.tv_share_fr).setOnClickListener { listener?.onShareFr() }
        view.findViewById<View>(R.id.tv_share_qq).setOnClickListener { listener?.onShareQQ() }
        view.findViewById<View>(R.id.tv_share_qzone).setOnClickListener { listener?.onShareQzone() }
        view.findViewById<View>(R.id.tv_share_sina).setOnClickListener { listener?.onShareSina() }
        view.findViewById<View>(R.id.tv_share_cancel).setOnClickListener { dismiss() }
        return view
    }

    /**
     * The window's gravity and size are set in onStart, once the dialog and its window exist. This
     * makes the sheet span the full width at the bottom and only as tall as its content.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }
}
