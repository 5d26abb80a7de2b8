package com.soldador.base.net.model

/**
 * Base of the Retrofit repositories. Kotlin rather than Java because execute takes and is a
 * suspend function.
 */
open class BaseRepository {

    /**
     * Runs one service call and unwraps its envelope: a successful envelope becomes Success
     * carrying the envelope's payload; any other envelope becomes Error with its ResultType, Code
     * and Message; a thrown exception (no network, HTTP error, bad JSON) becomes Error with
     * resultType -1.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> execute(block: suspend () -> BaseResponse<*>): HttpResult<T> {
        val response = try {
            block()
        } catch (e: Exception) {
            if (e is kotlinx.coroutines.CancellationException) throw e
            return HttpResult.Error(ErrorEntity(-1, 0, "网络异常，请稍后重试！"))
        }
        return if (response.isSuccess) {
            HttpResult.Success(response.appendData as T?)
        } else {
            HttpResult.Error(ErrorEntity(response.resultType, response.code, response.message))
        }
    }
}
