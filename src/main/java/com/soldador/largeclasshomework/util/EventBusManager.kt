/*
 * Shares one wrapper over the default EventBus. register and unregister first check isRegistered,
 * so a repeated call for the same subscriber is skipped instead of reaching EventBus.
 */
package com.soldador.largeclasshomework.util

import org.greenrobot.eventbus.EventBus

/** The large-class pages' event bus: presenters that use it register here. */
class EventBusManager private constructor() {

    fun register(subscriber: Any) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber)
        }
    }

    fun unregister(subscriber: Any) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber)
        }
    }

    companion object {
        private val instance = EventBusManager()

        @JvmStatic
        fun getInstance(): EventBusManager = instance
    }
}
