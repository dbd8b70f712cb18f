/*
 * The three ways TransportTask reports one request's outcome.
 */
package com.support.transport;

/**
 * 请求回调接口
 */
public interface TransportCallBack {
    void onSuccess(String data);
    void onFailed(String message);
    void onError(Exception e);
}
