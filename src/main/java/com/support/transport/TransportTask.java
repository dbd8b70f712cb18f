/*
 * Sends an HTTP request carrying an access token to the fixed API host and reports the outcome
 * through a TransportCallBack. createRequestTask builds either a GET or a JSON POST with the token
 * in an x-access-token header, and performRequestTask passes the work to
 * MultiFunctionalExecutor.asyn instead of running it in the caller. executeRequestTask then runs
 * the request, unpacks the code/message/data reply and chooses which callback method to call.
 */
package com.support.transport;

import android.util.Log;

import com.support.tools.MultiFunctionalExecutor;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 请求任务类
 */
public class TransportTask {

    private static final String TAG = "TransportTask";

    private static void executeRequestTask(Request request,TransportCallBack callBack){
        if(callBack != null){
            Response response = null;
            try {
                response = HttpTransportUtils.execute(request);
                // isSuccessful covers statuses 200 to 299; any other status skips parsing and
                // reports "Request Failed".
                if (response.isSuccessful()) {
                    // The body can be read only once, and a body that is not JSON makes the
                    // JSONObject constructor throw, which ends up in onError.
                    String result = response.body().string();
                    Log.i(TAG, "onResponse: " + result);
                    JSONObject object = new JSONObject(result);
                    // Missing fields do not throw: optInt gives 0 and optString gives "", so a
                    // reply without a code goes to onFailed.
                    int code = object.optInt(Constant.CODE);
                    String message = object.optString(Constant.MESSAGE);
                    JSONObject data = object.optJSONObject(Constant.DATA);
                    // E.g. {"code":1000,"message":"ok","data":{"id":3}} yields
                    // onSuccess("{"id":3}"); the same reply without data, or with data that is not
                    // an object, yields onSuccess("ok").
                    if(code == 1000){
                        if(data != null){
                            callBack.onSuccess(data.toString());
                        }else{
                            callBack.onSuccess(message);
                        }
                    }else{
                        callBack.onFailed(message);
                    }
                } else {
                    callBack.onFailed("Request Failed");
                }
                response.close();
            } catch (Exception e) {
                e.printStackTrace();
                callBack.onError(e);
                if(response != null){
                    response.close();
                }
            }
        }else{
            // With no callback the request is still sent and its reply is closed unread.
            try {
                HttpTransportUtils.execute(request).close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 在线程池中执行请求任务
     * @param request 请求
     * @param callBack 回调接口
     */
    private static void performRequestTask(Request request,TransportCallBack callBack){
        MultiFunctionalExecutor.asyn(()->executeRequestTask(request,callBack));
    }

    public static void createRequestTask(boolean isGet,String url, String token, JSONObject jsonObject,TransportCallBack callBack) {
        Request request;
        if(isGet){
            request = new Request
                    .Builder()
                    .url(Constant.HTTP_URL + url)
                    .addHeader("x-access-token",token)
                    .build();
        }else{
            // A null jsonObject becomes "{}", so every POST carries a JSON body.
            if(jsonObject == null){
                jsonObject = new JSONObject();
            }
            RequestBody body = RequestBody.create(HttpTransportUtils.JSON,jsonObject.toString());
            request = new Request
                    .Builder()
                    .url(Constant.HTTP_URL + url)
                    .addHeader("x-access-token",token)
                    .post(body)
                    .build();
        }
        // For a GET this logs the jsonObject argument, which the request never uses and which may
        // be null.
        Log.i(TAG, "createRequestTask: " + jsonObject);
        performRequestTask(request,callBack);
    }

    /**
     * Always builds a POST.
     */
    public static void createRequestTask(String url, String token, JSONObject jsonObject,TransportCallBack callBack){
        createRequestTask(false,url,token,jsonObject,callBack);
    }
}
