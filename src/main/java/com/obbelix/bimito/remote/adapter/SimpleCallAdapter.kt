/*
 * Runs a suspending API call and turns its outcome into a SimpleResponseWrapper that holds the raw
 * ApiResponse body. execute() first checks `a()` on the response. When it is true, `b` is stored
 * in lastResponse and judged by its messageCode. When it is false, the status `a.q` picks an error
 * message, and for any other status the `c` body is parsed as a RestResponse. Every exception,
 * including a failed cast or parse, ends as an Error.
 */
package com.obbelix.bimito.remote.adapter

import com.google.gson.Gson
import com.obbelix.bimito.domain.exception.NetworkException
import com.obbelix.bimito.remote.response.AuthorizationExceptionRestResponse
import com.obbelix.bimito.remote.response.RestResponse
import com.obbelix.bimito.remote.response.SimpleResponseWrapper
import com.obbelix.bimito.remote.response.ApiResponse
import java.net.HttpURLConnection.HTTP_FORBIDDEN
import java.net.HttpURLConnection.HTTP_UNAUTHORIZED
import retrofit2.Response as b0

class SimpleCallAdapter(private val apiCall: suspend () -> Any) {
    /**
     * Set only in execute and holds the last `b` body read.
     */
    private var lastResponse: ApiResponse? = null

    suspend fun execute(): SimpleResponseWrapper<ApiResponse> {
        try {
            val response: b0<ApiResponse> = apiCall() as b0<ApiResponse>
            if (response.a()) {
                lastResponse = response.b
                lastResponse?.let {
                    // A messageCode of 200 gives Success; any other value, such as 404, gives
                    // Error(NetworkException(message, "404")); a null messageCode still yields
                    // Success with the whole body.
                    return it.messageCode?.let {
                        if (it.toInt() == 200) {
                            SimpleResponseWrapper.Success(lastResponse!!)
                        } else {
                            SimpleResponseWrapper.Error(NetworkException(lastResponse!!.message , lastResponse!!.messageCode.toString()))
                        }
                    } ?: SimpleResponseWrapper.Success(lastResponse!!)
                }?: run {
                    // A null `b` gives Complete, which carries no body.
                    return SimpleResponseWrapper.Complete()
                }
            } else {
                when (response.a.q) {
                    HTTP_FORBIDDEN, HTTP_UNAUTHORIZED -> {
                        return SimpleResponseWrapper.Error(
                            NetworkException(
                                AuthorizationExceptionRestResponse.HTTP_FORBIDDENMessage, response.a.q.toString()
                            )
                        )
                    }
                    in 500..506 -> {
                        // For example, status 503 yields a message of "503" followed by the
                        // server-error text, with "503" as the code.
                        return SimpleResponseWrapper.Error(
                            NetworkException(
                                "${response.a.q}" + AuthorizationExceptionRestResponse.HTTPSERVERERRORNMessage, response.a.q.toString()
                            )
                        )
                    }
                    else -> {
                        val gson = Gson()
                        val jsonString = response.c?.string()
                        val restResponse = gson.fromJson(jsonString, RestResponse::class.java)
                        // Turned into an Error result by the catch below
                        throw NetworkException(restResponse.message, restResponse.messageCode.toString())
                    }
                }
            }
        } catch (e: Exception) {
            return SimpleResponseWrapper.Error(e)
        }
    }
}
