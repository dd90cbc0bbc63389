/*
 * Exception that carries the ApiResponse of a failed API call plus a message handed to
 * ApiException; toString shows the response but leaves the message out.
 */
package com.nordaro.sdk.errors;

import com.nordaro.sdk.errors.ApiResponse;

public class UnrecoverableApiException extends ApiException {
    public final ApiResponse response;

    public UnrecoverableApiException(ApiResponse response, String message) {
        super(message);
        this.response = response;
    }

    @Override
    public String toString() {
        return "UnrecoverableApiException{" +
                "response=" + response +
                '}';
    }
}
