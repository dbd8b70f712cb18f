/*
 * Issues werewolf-related HTTP GET requests through RequestTask and reports each outcome to a
 * caller-supplied callback. Every method fills a builder with a path, usually the current user's
 * token, and an anonymous RequestTaskCallBack, then builds and submits it, so results reach the
 * caller only through that callback rather than as return values. Parsed bodies are passed as
 * (null, value) and parse exceptions as (e, null). Transport errors go to
 * CommonHelper.notifyNetworkError and server failures to CommonHelper.postException with the
 * message only. A null callback means the outcome is dropped.
 */
package cybemex.werewolf;

import android.text.TextUtils;

import com.nornedex.GlobalUserState;
import com.norvenex.transport.RequestTask;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import org.json.JSONObject;

import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.werewolf.achievement.model.ServerAchievementListResult;
import cybemex.werewolf.model.WereWolfShortAchievement;
import cybemex.werewolf.model.WerewolfObserverResult;

import unnamed.CommonHelper;
import unnamed.LogStringUtils;
import unnamed.MessageFormatUtil;
import unnamed.MultiCallbackHandler;

public class WereWolfApiManager {

    /**
     * Looks up an owner's rank; the callback receives an int, or -1 when the body has no usable
     * rank field.
     */
    public static void fetchOwnerRank(String userId, MultiCallbackHandler callback) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        // userId is appended as given, so "42" yields /room/werewolf_owner_rank?owner_user_id=42;
        // no empty check happens here.
        builder.path = LogStringUtils.concatTwo("/room/werewolf_owner_rank?owner_user_id=", userId);
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RequestTaskCallBack() {
                    @Override
                    public final void onSuccess(String response) {
                        try {
                            // A body that is not a JSON object throws here and is reported through
                            // the catch below as (e, null).
                            JSONObject jsonObject = new JSONObject(response);
                            // optInt falls back to -1, so {"rank":3} gives 3 while {} or
                            // {"rank":null} gives -1; -1 therefore means no rank.
                            int rank = jsonObject.optInt("rank", -1);
                            if (callback != null) {
                                callback.onResult(null, rank);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onResult(e, null);
                            }
                        }
                    }

                    @Override
                    public final void onError(Exception error) {
                        if (callback != null) {
                            CommonHelper.notifyNetworkError(callback, null);
                        }
                    }

                    @Override
                    public final void onFailed(int code, String message) {
                        if (callback != null) {
                            CommonHelper.postException(message, callback, null);
                        }
                    }
                };
        RequestTask task = builder.build();
        task.submit();
    }

    /**
     * Loads the honor list for a user, or without a user filter when userId is null or empty.
     */
    public static void fetchHonorList(ApiResult apiResult, String userId) {
        // TextUtils.isEmpty covers both null and "", giving /honor/all; userId "7" gives
        // /honor/all?user_id=7.
        String temp = TextUtils.isEmpty(userId) ? "" : LogStringUtils.concatTwo("?user_id=", userId);
        String url = new StringBuilder("/honor/all").append(temp).toString();
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = url;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RequestTaskCallBack() {
                    @Override
                    public final void onSuccess(String response) {
                        try {
                            // A parse exception lands in the catch and is delivered as (e, null)
                            // instead of a partial result.
                            ServerAchievementListResult listResult = GsonTurnToolKit.fromJsonOrFastjson(ServerAchievementListResult.class, response);
                            if (apiResult != null) {
                                apiResult.onResult(null, listResult);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (apiResult != null) {
                                apiResult.onResult(e, null);
                            }
                        }
                    }

                    @Override
                    public final void onError(Exception error) {
                        if (apiResult != null) {
                            CommonHelper.notifyNetworkError(apiResult, null);
                        }
                    }

                    @Override
                    public final void onFailed(int code, String message) {
                        if (apiResult != null) {
                            CommonHelper.postException(message, apiResult, null);
                        }
                    }
                };
        RequestTask task = builder.build();
        task.submit();
    }

    /**
     * Requests one page of observers for a room, filtered by level, with fixed statusType=ready,
     * maxUser=1 and from=room parameters.
     */
    public static void fetchObserverList(int page, int limit, String level, String roomId, ApiResult<WerewolfObserverResult> callback) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        // The query string is assembled by MessageFormatUtil helpers from page, limit, level and
        // roomId together with the fixed fragments shown; no argument is checked for null or empty
        // before that.
        builder.path = MessageFormatUtil.appendStrings(MessageFormatUtil.buildIntsWithStrings(page, limit,
                        "/room/observerList?page=",
                        "&limit=",
                        "&level="), level, "&statusType=ready&maxUser=1&from=room&roomId=", roomId);
        // Unlike the other requests in this class, no token is set on this builder before the
        // callback.
        builder.callback = new RequestTaskCallBack() {
                    @Override
                    public final void onSuccess(String response) {
                        try {
                            WerewolfObserverResult result = GsonTurnToolKit.fromJsonOrFastjson(WerewolfObserverResult.class, response);
                            if (callback != null) {
                                callback.onResult(null, result);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onResult(e, null);
                            }
                        }
                    }

                    @Override
                    public final void onError(Exception error) {
                        if (callback != null) {
                            CommonHelper.notifyNetworkError(callback, null);
                        }
                    }

                    @Override
                    public final void onFailed(int code, String message) {
                        if (callback != null) {
                            CommonHelper.postException(message, callback, null);
                        }
                    }
                };
        RequestTask task = builder.build();
        task.submit();
    }

    /**
     * Fetches a user's short achievement summary; unlike fetchHonorList, userId is passed to
     * concatTwo without an empty check.
     */
    public static void fetchHonorInfo(String userId, ApiResult callback) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = LogStringUtils.concatTwo("/honor/info?user_id=", userId);
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RequestTaskCallBack() {
                    @Override
                    public final void onSuccess(String response) {
                        try {
                            WereWolfShortAchievement shortAchievement = GsonTurnToolKit.fromJsonOrFastjson(WereWolfShortAchievement.class, response);
                            if (callback != null) {
                                callback.onResult(null, shortAchievement);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onResult(e, null);
                            }
                        }
                    }

                    @Override
                    public final void onError(Exception error) {
                        if (callback != null) {
                            CommonHelper.notifyNetworkError(callback, null);
                        }
                    }

                    @Override
                    public final void onFailed(int code, String message) {
                        if (callback != null) {
                            CommonHelper.postException(message, callback, null);
                        }
                    }
                };
        RequestTask task = builder.build();
        task.submit();
    }
}
