/*
 * Builds authenticated requests to the emotion_by_fight endpoints and turns the JSON replies into
 * model objects for callers. Each method fills a RequestTask builder with the current user's
 * token, the url_parent mode and a path, attaches a callback, then starts the task. On success the
 * parsed list goes to the listener's onResult with a null first argument. Failures go through
 * MessageFormatUtil and errors through CommonHelper, except in checkListRevision, which ignores
 * both. The revision check shares state across calls through a per-user long kept in the
 * EmotionPackageManager preferences.
 */
package cybemex.project.emotion.utils;

import android.content.Context;

import cn.sytarex.support.SharePreStoreUtils;

import com.mirezo.action.Action;
import com.mirezo.action.ApiResult;
import com.nornedex.GlobalUserState;
import com.norvenex.transport.RequestTask;
import com.norvenex.transport.RequestTaskCallBack;

import java.util.ArrayList;

import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.emotion.model.EmotionPackageInitResult;
import cybemex.project.emotion.model.EmotionPackageListRevResult;
import cybemex.project.emotion.model.EmotionPackagePageResult;
import cybemex.project.emotion.model.EmotionPackageUpdateResult;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CommonHelper;
import unnamed.GeneralUtils;
import unnamed.MessageFormatUtil;

/**
 * 表情Api接口类
 */

public class EmotionApiManager {

    /**
     * 获取专属表情包
     */
    public static void loadSpecialPackages(final ApiResult listener) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        // The token is read once, when the request is built.
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.isGet = true;
        builder.urlMode = "url_parent";
        builder.path = "/emotion_by_fight/get_special";
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                // Only the docs list is passed on; the wrapper object itself is dropped.
                EmotionPackageInitResult emotionPackageInitResult =
                        GsonParser.getGson().fromJson(result, EmotionPackageInitResult.class);
                if (listener != null) {
                    // On success the first argument is null and the package list is the second.
                    listener.onResult(null, emotionPackageInitResult.docs);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (listener != null) {
                    // A server-side failure passes its code and message to the listener through
                    // the shared formatter.
                    MessageFormatUtil.deliverApiFailure(code, message, listener, null);
                }
            }

            @Override
            public void onError(Exception error) {
                if (listener != null) {
                    // Transport exceptions become a generic network error; the exception itself is
                    // not passed on.
                    CommonHelper.notifyNetworkError(listener, null);
                }
            }
        };
        // runNow starts this request, while loadPackagePage and checkListRevision use submit.
        builder.build().runNow();
    }

    /**
     * 获取整页表情
     *
     * @param page  要拉取的页数
     * @param limit 一页多少个表情包
     */
    public static void loadPackagePage(int page, int limit, final ApiResult listener) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.urlMode = "url_parent";
        // Page and limit are joined with the two path fragments into the query path; neither value
        // is range-checked here.
        builder.path = MessageFormatUtil.formatIntPair(page, limit, "/emotion_by_fight/get_by_page?page=",
                "&limit=");
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                // This reply is parsed with GsonTurnToolKit.fromJsonOrFastjson, not GsonParser as
                // in the special-package and check requests.
                EmotionPackagePageResult emotionPackagePageResult =
                        GsonTurnToolKit.fromJsonOrFastjson(EmotionPackagePageResult.class, result);
                if (listener != null) {
                    listener.onResult(null, emotionPackagePageResult.docs);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (listener != null) {
                    MessageFormatUtil.deliverApiFailure(code, message, listener, null);
                }

            }

            @Override
            public void onError(Exception error) {
                if (listener != null) {
                    CommonHelper.notifyNetworkError(listener, null);
                }

            }
        };
        builder.build().submit();
    }

    /**
     * 获取最新表情包修订版本号，并与本地存储的进行比较，如果比本地的大 就有新版本
     */
    public static void checkListRevision(Context context, Action<Boolean> callback) {
        // The user id is captured before the request starts, so the reply reads and writes the key
        // of the user who made the request.
        final String localUserId = GlobalUserState.getGlobalState().getUserId();
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.isGet = true;
        builder.urlMode = "url_parent";
        builder.path = "/emotion_by_fight/get_list_rev";
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                EmotionPackageListRevResult emotionPackageListRevResult =
                        GsonTurnToolKit.fromJsonOrFastjson(EmotionPackageListRevResult.class, result);
                // The stored revision is read from the EmotionPackageManager preferences under the
                // user id followed by rev, so user 42 uses the key 42rev.
                long oldRev = SharePreStoreUtils.getLong(context, "EmotionPackageManager", localUserId + "rev");
                long newRev = emotionPackageListRevResult.list_rev;
                // The callback fires only when the server revision is strictly greater, and only
                // ever with true; equal or lower revisions produce no call, so callers never
                // receive false.
                if (oldRev < newRev && callback != null) { //新版本
                    callback.func(true);
                }
                // The server revision is saved whatever the comparison gave. With 5 stored and 7
                // from the server, the callback gets true and 7 is saved; the next check sees 7
                // against 7 and stays silent.
                SharePreStoreUtils.putLong(context, "EmotionPackageManager", newRev, GeneralUtils.appendTwoStrings(new StringBuilder(), localUserId, "rev"));
            }

            // Failures and errors are dropped: the callback is not called and the stored revision
            // is left unchanged.
            @Override
            public void onFailed(int code, String message) {

            }

            @Override
            public void onError(Exception error) {

            }
        };
        builder.build().submit();
    }

    /**
     * 检查表情包更新
     */
    public static void checkEmotionList(ArrayList list, final ApiResult callback) {
        // The list is turned into a JSON string and then stored as a string value under info, so
        // the body holds JSON text inside JSON, not a nested array.
        String strUpdate = GsonParser.getGson().toJson(list);
        JSONObject object = new JSONObject();
        try {
            object.put("info", strUpdate);
        } catch (JSONException e) {
            // If put throws, only the stack trace is printed and the request is still sent with
            // the object as it stands.
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = object;
        // This is the only POST in the class; the JSON object is sent as the body.
        builder.isGet = false;
        builder.urlMode = "url_parent";
        builder.path = "/emotion_by_fight/check";
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                EmotionPackageUpdateResult emotionPackageUpdateResult =
                        GsonParser.getGson().fromJson(result, EmotionPackageUpdateResult.class);
                if (callback != null) {
                    // The callback receives the list of EmotionPackage objects from the reply.
                    callback.onResult(null, emotionPackageUpdateResult.list);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (callback != null) {
                    MessageFormatUtil.deliverApiFailure(code, message, callback, null);
                }
            }

            @Override
            public void onError(Exception error) {
                if (callback != null) {
                    CommonHelper.notifyNetworkError(callback, null);
                }
            }
        };
        builder.build().runNow();
    }
}
