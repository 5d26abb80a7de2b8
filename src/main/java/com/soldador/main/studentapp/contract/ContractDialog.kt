/*
 * A full-width dialog pinned to the bottom of the screen shows the contract layout. Tapping its
 * sign text dismisses it and then runs the caller's onClickSign. Back and outside touches do not
 * cancel it, so that tap is the only exit this class provides.
 */
package com.soldador.main.studentapp.contract

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.soldador.main.R

class ContractDialog(
    context: Context,
    val onClickSign: () -> Unit
) : Dialog(context) {

    private lateinit var rootView: View
    /**
     * The lookup is lazy so it first runs in onCreate, after init has assigned rootView. Reading
     * rootView before that would throw because it is lateinit.
     */
    private val tvSignContract by lazy { rootView.findViewById<TextView>(R.id.tvSignContract) }

    init {
        //去除标题的默认title和actionbar
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        rootView = layoutInflater.inflate(R.layout.dialog_contract, null)
        setContentView(rootView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //1、获取当前Dialog所在的窗体
        val dialogWindow = window!!
        val lp = dialogWindow.attributes
        //2、设置窗体的属性
        //设置Dialog的背景
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent)
        dialogWindow.attributes = lp
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.BOTTOM
        dialogWindow.attributes = lp
        //3、设置不能取消显示
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        tvSignContract.setOnClickListener {
            dismiss()
            onClickSign.invoke()
        }
    }
}
