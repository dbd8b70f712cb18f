/*
 * Wraps one prepared OkHttp call with a callback, an optional response interceptor and per-request
 * timing. The builder turns its fields into a Request through RequestTaskUtils.buildRequest and a
 * Call on the shared client. submit hands the task to the network pool and runNow runs it on the
 * calling thread, each only while not running. run executes the call, sorts the outcome into
 * success, HTTP failure, business failure or error for the callback, and reports timing to the
 * performance reporter. Tracked tasks register under their tag, so a newer request with that tag
 * cancels the older one.
 */
package com.norvenex.transport;

import android.os.SystemClock;
import android.text.TextUtils;

import com.garteria.PLog;
import com.garteria.ThreadToolKit;
import com.garteria.transport.HttpTransportUtils;
import com.mirezo.CancelableManager;
import com.mirezo.action.Cancelable;
import com.mirezo.action.Executable;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import cybemex.project.common.engine.GlobalSocketEngine;

import org.json.JSONObject;

import unnamed.GeneralUtils;
import unnamed.LogStringUtils;
import unnamed.MultiTaskRunnable4;

/**
 * 网络请求工具类
 */
public class RequestTask implements Executable, Cancelable, Runnable {


    /**
     * The builder's path, used as the CancelableManager key for tracked tasks and as the reported
     * path when there is no request.
     */
    public String tag;
    //当前正在执行的请求
    public Call call;
    //请求回调
    public RequestTaskCallBack callback;
    //业务层请求拦截
    public RequestTaskInterceptor interceptor;
    //线程锁
    public Object lock;

    /**
     * Created per task by the builder and passed along with the timing report.
     */
    public PerformanceReporter.TraceContext traceContext;

    /**
     * Reported URL: the builder's urlOverride when non-empty, otherwise the path.
     */
    public String url;
    /**
     * Copy of the builder's params, or null, sent with the timing report.
     */
    public HashMap params;

    /*State flags*/
    public boolean running;
    /**
     * When true, run registers the task in CancelableManager under tag and removes it when done.
     */
    public boolean tracked;
    /**
     * Once set, the callback is dropped and run discards any response.
     */
    public boolean canceled;

    /**
     * Defaults to POST in url_parent mode (path appended to the configured request URL), with an
     * empty path, token and overrides, and with no body, callback or tracking.
     */
    public static RequestTaskBuilder newBuilder() {
        RequestTaskBuilder builder = new RequestTaskBuilder();
        builder.isGet = false;
        builder.urlMode = "url_parent";
        builder.path = "";
        builder.customUrl = "";
        builder.token = "";
        builder.body = null;
        builder.queryParams = null;
        builder.callback = null;
        builder.tracked = false;
        builder.urlOverride = "";
        builder.params = null;
        return builder;
    }

    /**
     * Shortcut for a parent-mode request; mod becomes the x-access-token header value and url the
     * path appended to the base.
     */
    public static RequestTask create(boolean isGet, String url, String mod, JSONObject json, RequestTaskCallBack callBack) {
        RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = isGet;
        builder.path = url;
        builder.token = mod;
        builder.body = json;
        builder.callback = callBack;
        return builder.build();
    }

    /**
     * Runs on the NetworkPool executor, wrapped with the caller's tag; if that pool is not
     * registered, nothing is submitted and no callback fires.
     */
    public final void submit() {
        if (!isRunning()) {
            //提交自己到线程池执行
            String mLoaderTag = ThreadToolKit.getCallerTag();
            Executor mExecutor = (Executor) ThreadToolKit.pools.get("NetworkPool");
            if (mExecutor != null) {
                mExecutor.execute(new MultiTaskRunnable4(26, mLoaderTag, this));
            }
        }
    }

    /**
     * The Executable form of submit.
     */
    @Override
    public final void execute() {
        submit();
    }

    public final void runNow() {
        if (!isRunning()) {
            run();
        }
    }

    public final boolean isRunning() {
        synchronized (lock) {
            return running;
        }
    }

    /**
     * Removes the tag entry only if it still points to this task, so a newer task under the same
     * tag is left alone.
     */
    public final void removeFromManager() {
        CancelableManager manager = CancelableManager.getInstance();
        synchronized (manager) {
            if (manager.tasks != null && manager.tasks.get(tag) == this) {
                manager.tasks.remove(tag);
            }
        }
    }

    /**
     * Only a running task that was not already canceled is canceled. The flag is set and the
     * callback cleared first, so run, which checks the flag after execute returns, delivers no
     * result.
     */
    @Override
    public final void cancel() {
        boolean isCanceled;
        synchronized (lock) {
            isCanceled = canceled;
        }
        if (isCanceled || !isRunning()) {
            return;
        }
        synchronized (lock) {
            canceled = true;
            callback = null;
            PLog.logInfo("RequestTask",  "setCancel" + ":" + canceled);
        }

        synchronized (lock) {
            try {
                // The OkHttp call is canceled only if it has started and is not already canceled;
                // canceling makes a blocked execute throw, and run's catch handles that.
                if (call != null && call.isExecuted() && !call.isCanceled()) {
                    call.cancel();
                    call = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setRunning(false);
        callback = null;

        PLog.logInfo("RequestTask", "Cancel a RequestTask successfully");
    }


    public final void setRunning(boolean running) {
        synchronized (lock) {
            this.running = running;
        }
    }

    @Override
    //此run方法依赖RequestTaskUtils.buildRequest里Request创建
    public final void run() {
        // Marked running first, so submit, runNow and cancel see the task as in flight.
        setRunning(true);
        final Request request = call == null ? null : call.request();
        // Start of the elapsed time reported in finally.
        final long runStartRealtime = SystemClock.elapsedRealtime();
        // The ForEmit values start as a failed, unclassified outcome; they are filled in as the
        // request progresses and all sent in finally.
        int httpCodeForEmit = 0;
        int businessCodeForEmit = 0;
        String errorTypeForEmit = "";
        int responseStringLengthForEmit = 0;
        boolean isSuccessForEmit = false;
        if (tracked) {
            //同一tag的旧请求先取消
            CancelableManager manager = CancelableManager.getInstance();
            // Any earlier task under the same tag is removed and canceled before this one takes
            // its place, so only the newest request for a tag keeps its callback.
            synchronized (manager) {
                if (manager.tasks == null) {
                    manager.tasks = new HashMap<>();
                }
                if (manager.tasks.containsKey(tag)) {
                    ((Cancelable) manager.tasks.remove(tag)).cancel();
                }
                manager.tasks.put(tag, this);
            }
        }
        Response response = null;
        try {
            try {
                PLog.debug( "RequestTask", "Begin RequestTask Url:" + call.request().url());
                response = call != null ? call.execute() : null;
                httpCodeForEmit = response.code();
                boolean isCanceled;
                synchronized (lock) {
                    isCanceled = canceled;
                }
                // A cancel arrived while execute was blocking: the response is closed and no
                // callback runs, and finally still reports the request as cancelled.
                if (isCanceled) {
                    PLog.logInfo("RequestTask",  "RequestTask has been Canceled");
                    errorTypeForEmit = "cancelled";
                    response.close();
                    return;
                }
                // A non-2xx status gives the callback code 0 and a locale-chosen message:
                // Simplified Chinese text when the default locale equals SIMPLIFIED_CHINESE,
                // otherwise Traditional. The HTTP code is reported as both codes.
                if (!response.isSuccessful()) {
                    businessCodeForEmit = response.code();
                    errorTypeForEmit = "http_" + response.code();
                    if (callback != null) {
                        PLog.logInfo("RequestTask",
                                "onFailed Request Failed" + tag + " ---?" + response
                        );
                        callback.onFailed(0, Locale.SIMPLIFIED_CHINESE.equals(Locale.getDefault()) ? "请求失败" : "請求失敗");
                    }
                } else {
                    String responseString = response.body().string();
                    responseStringLengthForEmit = responseString.length();
                    PLog.logInfo("RequestTask",  "RequestTask" + ":" + tag + "," + "receive" + " " + "Response" + ":" + responseString);

                    // An interceptor returning true takes the raw body; no JSON parsing or
                    // callback follows.
                    if (interceptor != null && interceptor.intercept(responseString)) {
                        errorTypeForEmit = "intercepted";
                    } else {
                        JSONObject jsonObject = new JSONObject(responseString);
                        // A missing code reads as 0 through optInt, so it becomes a business
                        // failure with error type missing_business_code.
                        if (!jsonObject.has("code")) {
                            errorTypeForEmit = "missing_business_code";
                        }
                        businessCodeForEmit = jsonObject.optInt("code");
                        String msg = jsonObject.optString("message");
                        JSONObject data = jsonObject.optJSONObject("data");
                        //业务码1004按token失效统一处理
                        if (businessCodeForEmit == 1004) {
                            if (HttpSpecialCodeDispatcher.specialCodeHandler == null) {
                                LogStringUtils.logWithCode(businessCodeForEmit, "no listener for special code ", "HttpSpecialCodeDispatcher");
                            } else {
                                try {
                                    // Dispatch runs only when a special-code handler is
                                    // registered; its exceptions are logged, not rethrown, so the
                                    // failure callback below still runs.
                                    GlobalSocketEngine.INSTANCE.handleTokenInvalid(businessCodeForEmit, "http");
                                } catch (Exception e) {
                                    GeneralUtils.appendAndLogDebug(e, GeneralUtils.combineIntTwoTexts(businessCodeForEmit, "dispatch special code ", " error: "), "HttpSpecialCodeDispatcher");
                                }
                            }
                        }
                        // 1000 is the only success code. For any other code, onFailed fires only
                        // with a callback and a non-empty tag, and the error type becomes
                        // business_code_N unless already set, e.g. business_code_1004.
                        if (businessCodeForEmit != 1000) {
                            if (null != callback && !tag.isEmpty()) {
                                PLog.logInfo("RequestTask",  "onFailed " + tag + " " + msg);
                                callback.onFailed(businessCodeForEmit, msg);
                            }
                            if (errorTypeForEmit.isEmpty()) {
                                errorTypeForEmit = "business_code_" + businessCodeForEmit;
                            }
                        } else {
                            isSuccessForEmit = true;

                            try {
                                // The callback gets the data object as a JSON string, or the
                                // message when data is absent; its exceptions are printed and
                                // never reach the outer catch.
                                if (null != data) {
                                    if (null != callback) {
                                        callback.onSuccess(data.toString());
                                    }
                                } else if (null != callback) {
                                    callback.onSuccess(msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // Normal completion closes the response, unregisters a tracked task and drops the
                // callback and interceptor so they are not kept.
                response.close();
                if (tracked) {
                    removeFromManager();
                }
                callback = null;
                interceptor = null;
                setRunning(false);
            } catch (Throwable e) {
                e.printStackTrace();
                // Any throw, including JSON parse errors and a canceled execute, is reported with
                // the exception's class name as its error type.
                errorTypeForEmit = e.getClass().getSimpleName();
                PLog.logInfo("RequestTask", "RequestTask Error");
                if (tracked) {
                    removeFromManager();
                }
                try {
                    PLog.logInfo("RequestTask", "onFailed Request Failed" + tag);
                    setRunning(false);
                    // onError receives a new exception with the locale-chosen text, not the
                    // original.
                    if (null != callback) {
                        callback.onError(new Exception(Locale.SIMPLIFIED_CHINESE.equals(Locale.getDefault()) ? "请求失败" : "請求失敗"));
                    }

                    if (response != null) {
                        response.close();
                        PLog.logInfo("RequestTask",
                                "onFailed Request Failed" + tag + " ---?" + response.toString()
                        );
                    }
                    cancel();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } finally {
            // Runs even after the early cancel return. Method and encoded path come from the
            // request, falling back to GET and the tag when there is none.
            PerformanceReporter.reportRequest(request == null ? "GET" : request.method(), request == null || request.url() == null ? tag : request.url().encodedPath(), SystemClock.elapsedRealtime() - runStartRealtime, businessCodeForEmit, httpCodeForEmit, isSuccessForEmit, errorTypeForEmit, responseStringLengthForEmit, url, traceContext, params);
        }
    }


    /**
     * Mutable request description read by RequestTaskUtils.buildRequest; each build call creates a
     * new task.
     */
    public static class RequestTaskBuilder {
        public String urlMode;
        public String urlOverride;
        public String customUrl;
        public String path;
        public String token;
        public boolean isGet;
        public JSONObject body;
        public HashMap queryParams;
        public RequestTaskCallBack callback;
        public RequestTaskInterceptor interceptor;
        public boolean tracked;
        public HashMap params;
        // Set by some callers to name the resource a request loads, or that it reads one page.
        public String resourceTag;
        public boolean paged;
        // Set by the mini game requests; the request is built the same whatever it holds.
        public boolean silent;


        /**
         * Accepts only the exact strings get and post.
         */
        public final void setMode(String val) {
            if (TextUtils.equals(val, "get")) {
                isGet = true;
            } else if (TextUtils.equals(val, "post")) {
                isGet = false;
            } else {
                throw new IllegalArgumentException("not support mode = ".concat(val));
            }
        }


        /**
         * urlMode must already be url_custom, since buildRequest reads customUrl only in that
         * mode.
         */
        public final RequestTaskBuilder setCustomUrl(String val) {
            if (TextUtils.equals(urlMode, "url_custom")) {
                customUrl = val;
            } else {
                throw new IllegalStateException("you should set urlmode before you invoke this method");
            }
            return this;
        }

        // Chained setters of the fields above, for the callers that build in one expression.
        public final RequestTaskBuilder setGet(boolean isGet) {
            this.isGet = isGet;
            return this;
        }

        public final RequestTaskBuilder setUrlMode(String urlMode) {
            this.urlMode = urlMode;
            return this;
        }

        public final RequestTaskBuilder setPath(String path) {
            this.path = path;
            return this;
        }

        public final RequestTaskBuilder setToken(String token) {
            this.token = token;
            return this;
        }

        public final RequestTaskBuilder setBody(JSONObject body) {
            this.body = body;
            return this;
        }

        public final RequestTaskBuilder setCallback(RequestTaskCallBack callback) {
            this.callback = callback;
            return this;
        }


        /**
         * Merges into params, creating the map on first use. Entries with a null or empty key are
         * skipped, later duplicates overwrite earlier ones, and keys must be CharSequences.
         */
        public final void addParams(HashMap params) {
            if (!params.isEmpty()) {
                if (this.params == null) {
                    this.params = new HashMap();
                }

                for (Object o : params.entrySet()) {
                    Map.Entry entry = (Map.Entry) o;
                    if (!TextUtils.isEmpty((CharSequence) entry.getKey())) {
                        this.params.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        }


        /**
         * Ignored unless isGet is already true, so setGet or setMode must be called first.
         */
        public final void setQueryParams(HashMap val) {
            if (isGet) {
                queryParams = val;
            }
        }

        public final RequestTask build() {
            // buildRequest throws IllegalArgumentException when the URL it forms is empty, so
            // build fails before any task exists.
            Request request = RequestTaskUtils.buildRequest(this);
            Call call = request == null ? null : HttpTransportUtils.client.newCall(request);
            final RequestTask requestTask = new RequestTask();
            requestTask.running = false;
            requestTask.canceled = false;
            requestTask.lock = new Object();
            requestTask.tag = path;
            requestTask.call = call;
            requestTask.callback = callback;
            requestTask.tracked = tracked;
            requestTask.interceptor = interceptor;
            requestTask.traceContext = PerformanceReporter.newTraceContext("android-api", PerformanceReporter.traceSource);
            requestTask.url = TextUtils.isEmpty(urlOverride) ? path : urlOverride;
            requestTask.params = params == null ? null : new HashMap(params);
            return requestTask;
        }
    }

    /**
     * No-op callback whose onFailed and onError can be overridden; onSuccess is final and does
     * nothing.
     */
    public static class RequestTaskCallBackAdapter implements RequestTaskCallBack {

        @Override
        public final void onSuccess(String data) {
        }

        @Override
        public void onFailed(int code, String msg) {
        }

        @Override
        public void onError(Exception e) {
        }
    }


}
