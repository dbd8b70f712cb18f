/*
 * Receives a request's outcome: success data, failure code and message, or error.
 */
package com.norvenex.transport;

import org.json.JSONException;

public interface RequestTaskCallBack {

    void onSuccess(String data) throws JSONException;

    void onFailed(int code, String msg);

    void onError(Exception e);

}
