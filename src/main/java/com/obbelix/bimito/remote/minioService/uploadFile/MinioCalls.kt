package com.obbelix.bimito.remote.minioService.uploadFile

import com.obbelix.bimito.remote.AbstractApiService
import com.obbelix.bimito.remote.response.Result
import retrofit2.Response

/** Runs one call of the file-storage service; the answer body is the result's data (errors are thrown). */
suspend fun <T : Any> AbstractApiService.apiCall(call: suspend () -> Response<T>): Result<T> = executionWithResponse(call)

/** [apiCall] for a list answer. */
suspend fun <T : Any> AbstractApiService.listApiCall(call: suspend () -> Response<T>): Result<T> = executionWithResponse(call)

/** [apiCall] for an answer that carries a message. */
suspend fun <T : Any> AbstractApiService.messageApiCall(call: suspend () -> Response<T>): Result<T> = executionWithResponse(call)
