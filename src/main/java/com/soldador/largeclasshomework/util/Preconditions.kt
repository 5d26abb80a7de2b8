package com.soldador.largeclasshomework.util

/** Argument checks: a null reference fails with the formatted message. */
object Preconditions {

    @JvmStatic
    fun <T> checkNotNull(reference: T?, errorMessageTemplate: String, vararg errorMessageArgs: Any?): T {
        return reference ?: throw NullPointerException(String.format(errorMessageTemplate, *errorMessageArgs))
    }
}
