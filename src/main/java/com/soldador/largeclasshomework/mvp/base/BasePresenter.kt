/*
 * Ties a presenter to its view and model. The view is checked for null and stored, then doStart
 * runs from init. If the view is a LifecycleOwner, doStart registers the presenter as its
 * observer, and it also registers with EventBus when useEventBus is true. onDestroy undoes the
 * EventBus step, destroys the model, cancels presenterScope and drops both references.
 */
package com.soldador.largeclasshomework.mvp.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.soldador.largeclasshomework.util.EventBusManager
import com.soldador.largeclasshomework.util.Preconditions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

abstract class BasePresenter<M : IModel, V : IView>
(view: V) : IPresenter, LifecycleObserver {
    var mModel: M? = null
        /**
         * Assigning a model also registers it as a lifecycle observer, but only when the model is
         * a LifecycleObserver and the root view is a LifecycleOwner.
         */
        protected set(value) {
            field = value
            if (value is LifecycleObserver && mRootView is LifecycleOwner) {
                (mRootView as LifecycleOwner).lifecycle.addObserver(value)
            }
        }
    var mRootView: V? = null
        protected set

    val tag: String = javaClass.name

    /**
     * With SupervisorJob, one failed child coroutine doesn't cancel its siblings. The whole scope
     * is cancelled in onDestroy.
     */
    val presenterScope: CoroutineScope by lazy { CoroutineScope(SupervisorJob()) }

    /**
     * 是否使用EventBus,默认为不使用(false)
     */
    protected open fun useEventBus(): Boolean {
        return false
    }

    init {
        Preconditions.checkNotNull(view, "%s cannot be null", IView::class.java.name)
        this.mRootView = view
        doStart()
    }
    private fun doStart() {
        if(mRootView is LifecycleOwner)
        {
            (mRootView as LifecycleOwner).lifecycle.addObserver(this)
            if(mModel is LifecycleObserver)
            {
                (mRootView as LifecycleOwner).lifecycle.addObserver((mModel as LifecycleObserver))
            }
        }
        if (useEventBus()) {
            EventBusManager.getInstance().register(this)
        }
        onStart()
    }

    override fun onStart() {
    }

    /**
     * On the owner's ON_DESTROY, this only removes the presenter as an observer. It doesn't call
     * the no-argument onDestroy.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
    }

    override fun onDestroy() {
        // Unregistering is guarded by the same useEventBus check as registering in doStart, so the
        // two calls stay paired.
        if (useEventBus()) {
            EventBusManager.getInstance().unregister(this)
        }
        if (mModel != null) mModel!!.onDestroy()
        presenterScope.cancel()
        this.mModel = null
        this.mRootView = null
    }
}
