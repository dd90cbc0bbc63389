package com.webengage.inspector;

import android.content.Context;

import java.util.Map;

/**
 * Listener to receive network call requests from the inspector and return the response.
 */
public interface WEInspectorListener {

    /**
     * Called with the request pieces; the returned map carries the response back to the inspector.
     */
    Map<String, Object> doNetworkCall(Context context, String method, String url, Map<String, String> params,String requestBody);
}
