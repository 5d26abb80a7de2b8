package com.soldador.largeclasshomework.mvp.contract

import com.soldador.largeclasshomework.mvp.base.IView

/** The lesson preview page: asks the server for the preview's address, then shows it. */
interface PreviewWebContract {

    interface View : IView {
        /** A request for the address starts. */
        fun startReq()

        /** The address could not be had. */
        fun reqFailed()

        /** The preview's address. */
        fun reqSuccess(url: String)
    }
}
