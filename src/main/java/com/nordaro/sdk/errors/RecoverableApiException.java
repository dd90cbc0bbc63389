/*
 * Exception that carries the ApiResponse of a failed API call and is built without a message;
 * toString shows only that response.
 */
package com.nordaro.sdk.errors;

import com.nordaro.sdk.errors.ApiResponse;

public class RecoverableApiException extends ApiException {
    public final ApiResponse response;

    public RecoverableApiException(ApiResponse response) {
        this.response = response;
    }

    @Override
    public String
    toString() {
        return "RecoverableApiException{" +
                "response=" + response +
                '}';
    }

}
