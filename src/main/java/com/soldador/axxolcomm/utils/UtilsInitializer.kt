package com.soldador.axxolcomm.utils

/**
 * The online-class modules' setting of which app hosts them. They run here inside the Beixiao
 * student app (its settings are BXConfig's): its accounts are the passport's, so the modules
 * pass passport error codes on for a token refresh, and pages that only the other host shows
 * (the add-teacher-WeChat row) stay hidden.
 */
object UtilsInitializer {

    private const val HOST_IS_BEIXIAO = true

    @JvmStatic
    fun isBeixiao(): Boolean = HOST_IS_BEIXIAO
}
