/*
 * RequestTaskCallBack whose success, failure and error hooks all do nothing, so results are
 * discarded.
 */
package com.norvenex.transport;

public class EmptyRequestTaskCallBack implements RequestTaskCallBack {

    @Override
    public void onSuccess(String response) {

    }

    @Override
    public void onFailed(int code, String msg) {

    }

    @Override
    public void onError(Exception e) {

    }
}
