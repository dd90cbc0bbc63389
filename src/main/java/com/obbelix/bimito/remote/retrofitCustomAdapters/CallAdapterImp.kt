/*
 * Runs a suspending Retrofit call and turns its outcome into a ResponseWrapper, so callers get
 * Success or Error instead of a raw Response or a thrown exception. A successful response passes
 * its body through. A failed response is classified by HTTP status first, and only codes other
 * than 401, 403 and 500–506 have their error body parsed. That parsing tries the RestResponse
 * shape before the ErrorModel shape. Any exception raised while calling or parsing is caught and
 * returned as an Error, and the last successful body is kept in a public field that execute
 * updates.
 */
package com.obbelix.bimito.remote.retrofitCustomAdapters

import com.google.gson.Gson
import com.obbelix.bimito.domain.exception.NetworkException
import com.obbelix.bimito.remote.response.AuthorizationExceptionRestResponse
import com.obbelix.bimito.remote.response.ErrorModel
import com.obbelix.bimito.remote.response.ResponseWrapper
import com.obbelix.bimito.remote.response.RestResponse
import com.obbelix.bimito.common.extensions.isNull
import retrofit2.Response

/**
 * Wraps one suspending request factory; each execute call invokes it afresh, so the same instance
 * can be executed more than once.
 */
class CallAdapterImp<T>(
    private val apiCall: suspend () -> Response<T>
) {

    /**
     * Set only on the successful path of execute; the error paths leave whatever an earlier call
     * stored.
     */
    var data: T? = null

    suspend fun execute(): ResponseWrapper<T> {
        try {
            val apiResponse = apiCall()
            if (apiResponse.isSuccessful) {
                data = apiResponse.body()
                if (data.isNull())
                    return ResponseWrapper.Success(data)
                return if (apiResponse.body() == null) {
                    val originErrorData = Gson().fromJson<RestResponse<T>>(
                        apiResponse.errorBody()?.string(),
                        RestResponse::class.java
                    )

                    // A RestResponse without a message or messageCode is read again as ErrorModel,
                    // whose message and status become the exception's text and code.
                    return if (originErrorData.message.isNullOrEmpty() || originErrorData.messageCode.isNull()) {
                        val errorData = Gson().fromJson<ErrorModel>(
                            apiResponse.errorBody()?.string(),
                            ErrorModel::class.java
                        )
                        ResponseWrapper.Error(
                            NetworkException(
                                errorData.message,
                                errorData.status
                            )
                        )

                    } else {
                        ResponseWrapper.Error(
                            NetworkException(
                                originErrorData.message,
                                originErrorData.messageCode.toString()
                            )
                        )

                    }
                } else {
                    // A non-null body from a successful response is handed to the caller
                    // unchanged.
                    ResponseWrapper.Success(apiResponse.body())
                }

            } else {
                // Status decides the message before any body is read: 401 and 403 share the
                // forbidden text, and a code such as 503 gives the text "503" followed by the
                // server-error text, with "503" as the code. Other codes, such as 404, fall
                // through to body parsing.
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
                // The error body can only be read once, so both parses share it
                val errorBody = apiResponse.errorBody()?.string()
                // Any exception from parsing, or from reading fields of a parse result that came
                // back null, is returned as an Error carrying that exception.
                return try {
                    val originErrorData = Gson().fromJson<RestResponse<T>>(
                        errorBody,
                        RestResponse::class.java
                    )
                    if (originErrorData.message.isNullOrEmpty() || originErrorData.messageCode.isNull()) {
                        val errorData = Gson().fromJson<ErrorModel>(
                            errorBody,
                            ErrorModel::class.java
                        )
                        // An ErrorModel with an empty message falls back to its error field for
                        // the exception text.
                        if (errorData.message.isNullOrEmpty()) {
                            ResponseWrapper.Error(
                                NetworkException(
                                    errorData.error,
                                    errorData.status.toString()
                                )
                            )
                        } else {
                            ResponseWrapper.Error(
                                NetworkException(
                                    errorData.message,
                                    errorData.status.toString()
                                )
                            )
                        }
                    } else {
                        ResponseWrapper.Error(
                            NetworkException(
                                originErrorData.message,
                                originErrorData.messageCode.toString()
                            )
                        )

                    }

                } catch (exception: Exception) {
                    ResponseWrapper.Error(exception)
                }
            }
        } catch (exception: Exception) {
            // Failures of the call itself, for example an exception thrown by apiCall, end up
            // here.
            return ResponseWrapper.Error(exception)
        }
    }
}
