/*
 * Executes a suspending Retrofit call returning a RestShippingResponse and maps it to a
 * ResponseWrapper, exposing the decoded body through a public field. On HTTP success the body's
 * code decides between Success and Error, and a body with no code, or no body at all, still counts
 * as Success. HTTP failures follow the same status and error-body rules as the other adapters, and
 * the error body is read as a RestResponse rather than a RestShippingResponse.
 */
package com.obbelix.bimito.remote.retrofitCustomAdapters

import com.google.gson.Gson
import com.obbelix.bimito.domain.exception.NetworkException
import com.obbelix.bimito.remote.response.AuthorizationExceptionRestResponse
import com.obbelix.bimito.remote.response.ResponseWrapper
import com.obbelix.bimito.remote.response.RestResponse
import com.obbelix.bimito.remote.response.RestShippingResponse
import retrofit2.Response

class SingleShippingCallAdapter<T>(
    private val apiCall: suspend () -> Response<RestShippingResponse<T>>
) {

    /**
     * Overwritten with the body, possibly null, on each successful response; failed responses
     * leave the previous value.
     */
    var shippingResponse: RestShippingResponse<T>? = null

    suspend fun execute(): ResponseWrapper<T> {
        try {
            val apiResponse = apiCall()
            if (apiResponse.isSuccessful) {
                shippingResponse = apiResponse.body()
                shippingResponse?.let {
                    // A code of 200 returns Success with data and message; any other code, such as
                    // 400, returns Error with the message and "400" as its code.
                    if (it.code != null)
                        return when (it.code?.toInt()) {
                            200 -> ResponseWrapper.Success(it.data, it.message)
                            else -> ResponseWrapper.Error(
                                NetworkException(
                                    it.message,
                                    it.code.toString(),
                                )
                            )
                        }
                }

                // Reached when the body or its code is null; an absent body gives a Success
                // holding null data and a null message.
                return ResponseWrapper.Success(shippingResponse?.data, shippingResponse?.message)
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
