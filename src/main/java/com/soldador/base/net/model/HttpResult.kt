package com.soldador.base.net.model

/**
 * Outcome of a coroutine request: Success with the parsed payload, or Error with why it failed.
 * Kotlin rather than Java because callers need a sealed type that is covariant in T, so that one
 * Error (an HttpResult<Nothing>) stands for a failure of any request type.
 */
sealed class HttpResult<out T> {

    data class Success<out T>(val data: T?) : HttpResult<T>()

    data class Error(val errorEntity: ErrorEntity) : HttpResult<Nothing>()
}
