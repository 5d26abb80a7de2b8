package com.soldador.newgrouplive.base.presenter

/**
 * A live-class panel's presenter: its model (initModel) and the panel it drives while attached.
 */
abstract class BaseLivePresenter<V, M> {

    private var view: V? = null

    protected val model: M by lazy { initModel() }

    abstract fun initModel(): M

    fun attachView(view: V) {
        this.view = view
    }

    fun detachView() {
        view = null
    }

    /** The attached panel, or null once it is gone. */
    fun getView(): V? = view
}
