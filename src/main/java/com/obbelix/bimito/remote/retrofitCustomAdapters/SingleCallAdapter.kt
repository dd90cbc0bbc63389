/*
 * Executes a suspending Retrofit call that returns a RestResponse envelope and unwraps its result
 * into a ResponseWrapper. On HTTP success the envelope's messageCode decides the outcome, and an
 * envelope that is absent or has no messageCode gives Complete rather than Success. On HTTP
 * failure, 401/403 and 500–506 get fixed messages, and any other status is parsed from the error
 * body as a RestResponse. Exceptions from the call or from parsing become Error.
 */
package com.obbelix.bimito.remote.retrofitCustomAdapters

import com.google.gson.Gson
import com.obbelix.bimito.domain.exception.NetworkException
import com.obbelix.bimito.remote.response.AuthorizationExceptionRestResponse
import com.obbelix.bimito.remote.response.ResponseWrapper
import com.obbelix.bimito.remote.response.RestResponse
import retrofit2.Response

class SingleCallAdapter<T>(
    private val apiCall: suspend () -> Response<RestResponse<T>>
) {

    suspend fun execute(): ResponseWrapper<T> {
        try {
            val apiResponse = apiCall()
            if (apiResponse.isSuccessful) {
                val data = apiResponse.body()
                // Only messageCode 200 yields Success, carrying result and message; 206 or any
                // other code becomes Error with the envelope's message and its code as text.
                if (data != null && data.messageCode != null)
                    return when (data.messageCode?.toInt()) {
                        200 -> ResponseWrapper.Success(data.result, data.message)
                        else -> ResponseWrapper.Error(
                            NetworkException(
                                data.message,
                                data.messageCode.toString()
                            )
                        )
                    }
                else
                    return ResponseWrapper.Complete()

            } else {
                when (apiResponse.raw().code) {
                    403, 401 -> return ResponseWrapper.Error(
                        NetworkException(
                            AuthorizationExceptionRestResponse.HTTP_FORBIDDENMessage,
                            apiResponse.raw().code.toString()
                        )
                    )

                    in 500..506 -> return ResponseWrapper.Error(
                        NetworkException(
                            apiResponse.raw().code.toString() + AuthorizationExceptionRestResponse.HTTPSERVERERRORNMessage,
                            apiResponse.raw().code.toString()
                        )
                    )
                }
                // For a status such as 404, the error body's message and messageCode are reported.
                // If the body is missing or malformed, the resulting exception is caught below.
                val originErrorData = Gson().fromJson<RestResponse<T>>(
                    apiResponse.errorBody()?.string(),
                    RestResponse::class.java
                )
                return ResponseWrapper.Error(
                    NetworkException(
                        originErrorData.message,
                        originErrorData.messageCode.toString()
                    )
                )


            }
        } catch (exception: Exception) {
            return ResponseWrapper.Error(exception)
        }
    }
}
