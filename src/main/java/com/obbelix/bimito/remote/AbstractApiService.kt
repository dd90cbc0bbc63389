/*
 * Runs a suspending Retrofit call through an adapter picked by the response body's shape, then
 * turns the adapter's wrapper into a Result. Success returns the data, Error rethrows the wrapped
 * exception to the caller, and Complete gives an empty Result. Any other wrapper type raises
 * IllegalStateException. Each call builds a new adapter and executes it once.
 */
package com.obbelix.bimito.remote

import com.obbelix.bimito.remote.response.ResponseWrapper
import com.obbelix.bimito.remote.response.RestResponse
import com.obbelix.bimito.remote.response.RestShippingResponse
import com.obbelix.bimito.remote.response.Result
import com.obbelix.bimito.remote.response.SimpleResponseWrapper
import com.obbelix.bimito.remote.retrofitCustomAdapters.CallAdapterImp
import com.obbelix.bimito.remote.retrofitCustomAdapters.SimpleCallAdapter
import com.obbelix.bimito.remote.retrofitCustomAdapters.SingleCallAdapter
import com.obbelix.bimito.remote.retrofitCustomAdapters.SingleShippingCallAdapter

import retrofit2.Response as u_2

import com.obbelix.bimito.remote.response.ApiResponse as b_2

/**
 * Declares no abstract members; subclasses inherit these helpers to wrap their endpoint calls.
 */
abstract class AbstractApiService {
    /**
     * The plain-body variant, so the Result carries data but no message.
     */
    suspend fun <T : Any> executionWithResponse(
        apiCall: suspend () -> u_2<T>
    ): Result<T> = when (val wrapper = CallAdapterImp(apiCall).execute()) {
        is ResponseWrapper.Success -> Result(wrapper.data)
        is ResponseWrapper.Error -> throw wrapper.exception
        is ResponseWrapper.Complete -> Result()
        else -> throw IllegalStateException()
    }

    /**
     * The adapter takes the RestResponse envelope and hands back T plus the wrapper's message,
     * which both go into the Result.
     */
    suspend fun <T : Any> executionWithRestResponse(
        apiCall: suspend () -> u_2<RestResponse<T>>
    ): Result<T> = when (val wrapper = SingleCallAdapter(apiCall).execute()) {
        is ResponseWrapper.Success -> Result(wrapper.data, wrapper.message)
        is ResponseWrapper.Error -> throw wrapper.exception
        is ResponseWrapper.Complete -> Result()
        else -> throw IllegalStateException()
    }

    /**
     * Same flow as the RestResponse variant, for the RestShippingResponse envelope.
     */
    suspend fun <T : Any> executionWithShippingRestResponse(
        apiCall: suspend () -> u_2<RestShippingResponse<T>>
    ): Result<T> = when (val wrapper = SingleShippingCallAdapter(apiCall).execute()) {
        is ResponseWrapper.Success -> Result(wrapper.data, wrapper.message)
        is ResponseWrapper.Error -> throw wrapper.exception
        is ResponseWrapper.Complete -> Result()
        else -> throw IllegalStateException()
    }

    /**
     * T must extend b_2, and the adapter reports through SimpleResponseWrapper instead of
     * ResponseWrapper.
     */
    suspend fun <T : b_2> executionWithSimpleResponse(
        apiCall: suspend () -> u_2<T>
    ): Result<T> = when (val wrapper = SimpleCallAdapter(apiCall).execute()) {
        is SimpleResponseWrapper.Success -> Result(wrapper.data)
        is SimpleResponseWrapper.Error -> throw wrapper.exception
        is SimpleResponseWrapper.Complete -> Result()
        else -> throw IllegalStateException()
    }
}
