/*
 * Runs a suspending API call and turns its outcome into a ResponseWrapper<T> that holds the
 * `result` field of a RestResponse body. It takes the same path as SimpleCallAdapter: `a()`
 * decides between reading `b` and mapping the status `a.q` to an error. It differs in three ways.
 * Success unwraps `result`, a missing messageCode gives Complete instead of Success, and a parsed
 * error body is returned as Error directly rather than thrown.
 */
package com.obbelix.bimito.remote.adapter

import com.google.gson.Gson
import com.obbelix.bimito.domain.exception.NetworkException
import com.obbelix.bimito.remote.response.AuthorizationExceptionRestResponse
import com.obbelix.bimito.remote.response.ResponseWrapper
import com.obbelix.bimito.remote.response.RestResponse
import java.net.HttpURLConnection.HTTP_FORBIDDEN
import java.net.HttpURLConnection.HTTP_UNAUTHORIZED
import retrofit2.Response as b0

class SingleCallAdapter<T>(private val apiCall: suspend () -> Any) {
    private var lastResponse: RestResponse? = null

    suspend fun execute(): ResponseWrapper<T> {
        try {
            val response: b0<RestResponse> = apiCall() as b0<RestResponse>
            if (response.a()) {
                lastResponse = response.b
                lastResponse?.let {
                    // Any messageCode other than 200 becomes an Error with the body's message and
                    // code; a null messageCode falls through to Complete.
                    return it.messageCode?.let {
                        if (it.toInt() == 200) {
                            // `result` is cast to T unchecked, and because T is erased, a type
                            // mismatch shows up only where the caller uses the value.
                            ResponseWrapper.Success(lastResponse!!.result as T)
                        } else {
                            ResponseWrapper.Error(NetworkException(lastResponse!!.message , lastResponse!!.messageCode.toString()))
                        }
                    } ?: ResponseWrapper.Complete()
                }?: run {
                    return ResponseWrapper.Complete()
                }
            } else {
                when (response.a.q) {
                    HTTP_FORBIDDEN, HTTP_UNAUTHORIZED -> {
                        return ResponseWrapper.Error(
                            NetworkException(
                                AuthorizationExceptionRestResponse.HTTP_FORBIDDENMessage, response.a.q.toString()
                            )
                        )
                    }
                    in 500..506 -> {
                        return ResponseWrapper.Error(
                            NetworkException(
                                "${response.a.q}" + AuthorizationExceptionRestResponse.HTTPSERVERERRORNMessage, response.a.q.toString()
                            )
                        )
                    }
                    else -> {
                        val gson = Gson()
                        // The `c` body is read as a string and parsed by Gson into a RestResponse,
                        // whose message and messageCode fill the returned Error.
                        val jsonString = response.c?.string()
                        val restResponse = gson.fromJson(jsonString, RestResponse::class.java)
                        return ResponseWrapper.Error(
                            NetworkException(
                                restResponse.message,
                                restResponse.messageCode.toString()
                            )
                        )
                    }
                }
            }
        } catch (e: Exception) {
            // Failed casts, Gson parse errors and failures of the call itself all end here as
            // Error(e).
            return ResponseWrapper.Error(e)
        }
    }
}
