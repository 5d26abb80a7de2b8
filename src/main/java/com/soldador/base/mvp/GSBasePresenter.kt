package com.soldador.base.mvp

import androidx.lifecycle.ViewModel

/**
 * Presenter base: holds the page it reports to between attachView and detachView. As a ViewModel
 * it offers viewModelScope for requests; results are dropped (mView?.) once the view is gone.
 */
abstract class GSBasePresenter<V : GSBaseView> : ViewModel() {

    var mView: V? = null
        protected set

    fun attachView(view: V) {
        mView = view
    }

    fun detachView() {
        mView = null
    }
}
