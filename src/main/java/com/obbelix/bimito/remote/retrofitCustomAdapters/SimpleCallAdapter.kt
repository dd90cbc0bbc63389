/*
 * Executes a suspending Retrofit call whose body is a BaseResponse and reduces it to a
 * SimpleResponseWrapper. A successful HTTP response is judged further by the body's own
 * messageCode, so a successful transport can still yield Error. Failed HTTP responses follow the
 * same status rules as the other adapters. Any remaining status becomes a thrown NetworkException
 * that the method's own catch returns as Error.
 */
package com.obbelix.bimito.remote.retrofitCustomAdapters

import com.google.gson.Gson
import com.obbelix.bimito.domain.exception.NetworkException
import com.obbelix.bimito.remote.response.AuthorizationExceptionRestResponse
import com.obbelix.bimito.remote.response.ErrorModel
import com.obbelix.bimito.remote.response.RestResponse
import com.obbelix.bimito.remote.response.SimpleResponseWrapper
import com.obbelix.bimito.remote.BaseResponse
import retrofit2.Response

class SimpleCallAdapter<T : BaseResponse>(
    private val apiCall: suspend () -> Response<T>
) {

    /**
     * Holds the body of the latest successful response and is read only inside execute.
     */
    private var data: T? = null

    suspend fun execute(): SimpleResponseWrapper<T> {
        try {
            val apiResponse = apiCall()
            if (apiResponse.isSuccessful) {
                data = apiResponse.body()
                // A successful response without a body is reported as an Error built from
                // ErrorModel fields.
                return if (data == null) {
                    val errorData = Gson().fromJson<ErrorModel>(
                        apiResponse.errorBody()?.toString(),
                        ErrorModel::class.java
                    )
                    SimpleResponseWrapper.Error(
                        NetworkException(errorData.message, errorData.status)
                    )
                } else {
                    val responseData = data!!
                    // A missing messageCode counts as success; otherwise only 200 and 206 do, so a
                    // messageCode of 404 gives Error with "404" as its code. If converting the
                    // code throws, the outer catch returns that exception as Error.
                    if (responseData.messageCode != null) {
                        when (responseData.messageCode!!.toInt()) {
                            200, 206 -> SimpleResponseWrapper.Success(apiResponse.body())

                            else -> SimpleResponseWrapper.Error(
                                NetworkException(
                                    responseData.message,
                                    responseData.messageCode.toString()
                                )
                            )

                        }
                    } else {
                        SimpleResponseWrapper.Success(apiResponse.body())
                    }

                }

            } else {
                when (apiResponse.raw().code) {
                    403, 401 -> return SimpleResponseWrapper.Error(
                        NetworkException(
                            AuthorizationExceptionRestResponse.HTTP_FORBIDDENMessage,
                            apiResponse.raw().code.toString()
                        )
                    )

                    in 500..506 -> return SimpleResponseWrapper.Error(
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
                // This throw does not leave execute: the catch below wraps the NetworkException in
                // SimpleResponseWrapper.Error.
                throw (NetworkException(
                    originErrorData.message,
                    originErrorData.messageCode.toString()
                ))

            }
        } catch (exception: Exception) {
            return SimpleResponseWrapper.Error(exception)
        }
    }
}
