package unnamed;

import android.util.SparseArray;
import cybemex.project.common.effect.gifts.EffectsGiftManifestHelper;
import cybemex.project.common.exhibition.ExhibitionsFragment;

import strings.ErrorLogBuilder;
import body.RequestBody;
import handler.HttpParams;
import handler.ResponseHandler;
import httpresult.HttpErrors;
import httpresult.HttpResult;
import tech.sud.gip.base.ThreadUtils;
import tech.sud.gip.logger.SudLogger;
import tech.sud.logger.LogUtils;
import http.HttpOptions;
import http.HttpService;
import listener.MultipartParams;
import listener.ResponseListener;

/**
 * The POST (5) and GET (6 and any other unlisted kind) branches of DispatchRunnable2, with the two
 * constructors that build them, moved aside unchanged (the constructors renamed for this class):
 * no caller constructs these kinds, and they read the game SDK's shrunk HTTP service, request,
 * options, listener and result classes, which exist nowhere in the program.
 */
final class DispatchRunnable2Aside {
    public final int kind;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final Object arg4;
    public final Object arg5;
    public final Object arg6;
    public final Object arg7;

    void httpCases() {
        // Stays empty when the HTTP call throws, so the result is then posted with an empty
        // response.
        String response = "";
        switch (kind) {
            case 5: {
                // POST slots: url, path, content, request body, multipart params, options, then
                // the listener.
                String url = (String) arg1;
                String path = (String) arg2;
                String content = (String) arg3;
                RequestBody requestBody = (RequestBody) arg4;
                MultipartParams multipartParams = (MultipartParams) arg5;
                HttpOptions httpOptions = (HttpOptions) arg6;
                ResponseListener responseListener = (ResponseListener) arg7;
                HttpResult httpResult = new HttpResult();
                try {
                    // Code 0 and "success" are set first and stand unless commonPost throws.
                    httpResult.code = 0;
                    httpResult.message = "success";
                    response = HttpService.commonPost(url, path, content, requestBody, multipartParams, httpOptions);
                } catch (Exception e) {
                    String error = ErrorLogBuilder.create("commonPost error :").append(LogUtils.getErrorInfo(e)).toString();
                    SudLogger.e(HttpService.TAG, error);
                    LogUtils.file("HttpService", error);
                    if (httpResult.code == 0) {
                        httpResult.code = HttpErrors.codeOf(e);
                        httpResult.message = e.toString();
                    }
                }
                // Posted on success and failure alike; the listener is reached only through
                // postUITask, not from this thread.
                ThreadUtils.postUITask(new HttpResultTask(httpResult, 18, responseListener, response));
                return;
            }
            default: {
                // Reached for kind 6 from the GET constructor and for any other kind not handled
                // above.
                String url = (String) arg1;
                String path = (String) arg2;
                RequestBody requestBody = (RequestBody) arg4;
                HttpParams httpParams = (HttpParams) arg5;
                HttpOptions httpOptions = (HttpOptions) arg6;
                ResponseHandler responseHandler = (ResponseHandler) arg7;
                HttpResult httpResult = new HttpResult();
                try {
                    httpResult.code = 0;
                    httpResult.message = "success";
                    response = HttpService.commonGet(url, path, requestBody, httpParams, httpOptions);
                } catch (Exception e) {
                    String error = ErrorLogBuilder.create("commonGet error :").append(LogUtils.getErrorInfo(e)).toString();
                    SudLogger.e(HttpService.TAG, error);
                    LogUtils.file("HttpService", error);
                    if (httpResult.code == 0) {
                        httpResult.code = HttpErrors.codeOf(e);
                        httpResult.message = e.toString();
                    }
                }
                // As for POST, the outcome always goes out through postUITask, here wrapping the
                // ResponseHandler.
                ThreadUtils.postUITask(new HttpResultTask(httpResult, 16, responseHandler, response));
                return;
            }
        }
    }

    /**
     * Kind 6 has no case of its own and runs the GET branch.
     */
    public DispatchRunnable2Aside(HttpService httpService, String url, String path, RequestBody requestBody, HttpParams httpParams, HttpOptions httpOptions, ResponseHandler responseHandler) {
        this.kind = 6;
        this.arg3 = httpService;
        this.arg1 = url;
        this.arg2 = path;
        this.arg4 = requestBody;
        this.arg5 = httpParams;
        this.arg6 = httpOptions;
        this.arg7 = responseHandler;
    }

    /**
     * Always kind 5, the POST branch.
     */
    public DispatchRunnable2Aside(HttpService httpService, String url, String path, String content, RequestBody requestBody, MultipartParams multipartParams, HttpOptions httpOptions, ResponseListener responseListener) {
        this.kind = 5;
        this.arg1 = url;
        this.arg2 = path;
        this.arg3 = content;
        this.arg4 = requestBody;
        this.arg5 = multipartParams;
        this.arg6 = httpOptions;
        this.arg7 = responseListener;
    }

    // Case 1 of DispatchRunnable2, moved aside: no caller constructs this kind (callers build 0, 2, 3,
    // 4), and it calls members that exist nowhere in that form (applyManifests).
    void run1() {
        switch (kind) {
            case 1:
                // Slot order differs from argument order: arg2 is the fragment, arg3 to arg6 the
                // four result holders, arg7 the SparseArray, and arg1, the room id, goes last.
                ExhibitionsFragment.applyManifests((ExhibitionsFragment) arg2, (EffectsGiftManifestHelper.ResultHolder) arg3, (EffectsGiftManifestHelper.ResultHolder) arg4, (EffectsGiftManifestHelper.ResultHolder) arg5, (EffectsGiftManifestHelper.ResultHolder) arg6, (SparseArray) arg7, (String) arg1);
                return;
        }
    }
}
