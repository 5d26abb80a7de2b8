package com.soldador.routerservice

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter

/**
 * One door to ARouter for the app's modules: route building and provider lookup.
 */
class AxxRouterManager private constructor() {

    /** The router itself, for callers that build routes on it directly. */
    @get:JvmName("router")
    val instance: ARouter
        get() = ARouter.getInstance()

    fun getInstance(): ARouter = ARouter.getInstance()

    fun build(path: String): Postcard = ARouter.getInstance().build(path)

    /** The provider registered for the interface, or null when none is. */
    fun <T> getService(service: Class<out T>): T = ARouter.getInstance().navigation(service)

    object Main {
        const val PATH_SHOPPING_UNPAY_ORDERLIST = "/main/orderList"
    }

    companion object {
        private val manager = AxxRouterManager()

        fun getInstance(): AxxRouterManager = manager
    }
}
