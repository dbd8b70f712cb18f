/*
 * Wraps the game server's endpoints in static calls that each build a RequestTask, submit it and
 * turn the JSON answer into a model with Gson. Most calls attach the global session token, and
 * most report back through ApiResult.onResult with the error first and the value second. A parse
 * failure or a server failure arrives as an exception carrying the server's message, and a
 * transport error as a fresh NetWorkException. The short methods a, b, d and e sit on top of three
 * of these calls. Through toApiResult they repackage the model into a FireFoxApiReturn that is
 * delivered on the main thread. No state is kept between calls, and each call submits its own
 * request.
 */
package com.android.firefox.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.firefox.model.FireFoxGameCostConfig;
import com.android.firefox.model.FireFoxGameStatus;
import com.android.firefox.model.FireFoxLobbyUserInfo;
import com.android.firefox.model.FireFoxRankConfigInfo;
import com.android.firefox.model.FireFoxRoomListResult;
import com.android.firefox.model.FireFoxSeasonOver;
import com.android.firefox.model.FireFoxUseToolInfo;
import com.android.firefox.model.FireFoxUserInfo;
import com.nornedex.GlobalUserState;
import com.norvenex.transport.RequestTask;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;
import com.mirezo.action.Keepable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

import cybemex.project.common.exception.NetWorkException;
import cybemex.project.common.tool.GsonParser;

import unnamed.CommonHelper;

public class FireFoxApiManager {

    /**
     * Sends a request with no body and hands the parsed FireFoxGameCostConfig to callback. The
     * callback is used without a null check, so callers must pass one; a() reads the cost map of
     * this answer.
     */
    public static void getOperatorConfig(ApiResult callback) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.path = "/rocket/operator/config";
        builder.isGet = false;
        // The token is read from the global state when the request is built, so a token that
        // changes afterwards does not reach this request.
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    // Gson throws on malformed data, and the catch below passes that to the caller
                    // as the error. Gson returns null for an empty body, so the caller can also
                    // receive a null error together with a null value.
                    FireFoxGameCostConfig config = GsonParser.getGson().fromJson(data, FireFoxGameCostConfig.class);
                    callback.onResult(null, config);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onResult(e, null);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // The status code is dropped; only the message survives, and toApiResult later
                // hands it to fail().
                Exception e = new Exception(message);
                callback.onResult(e, null);
            }

            @Override
            public void onError(Exception e) {
                // The transport's own exception is discarded. Callers see a new NetWorkException,
                // so they can tell network trouble apart by its type, not by its message.
                NetWorkException exception = new NetWorkException();
                callback.onResult(exception, null);
            }
        };
        RequestTask task = builder.build();
        task.submit();
    }

    /**
     * Sends a GET request and parses the answer as a FireFoxGameStatus; e() reads isGaming and
     * roomId from it.
     */
    public static void getGameStatus(ApiResult callback) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.path = "/rocket/isGaming";
        builder.isGet = true;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RequestTaskCallBack() {

            @Override
            public void onSuccess(String data) {
                try {
                    FireFoxGameStatus status = GsonParser.getGson().fromJson(data, FireFoxGameStatus.class);
                    callback.onResult(null, status);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onResult(e, null);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                Exception e = new Exception(message);
                callback.onResult(e, null);
            }

            @Override
            public void onError(Exception e) {
                NetWorkException exception = new NetWorkException();
                callback.onResult(exception, null);
            }
        };
        RequestTask task = builder.build();
        task.submit();
    }

    /**
     * The guard catches both null and "" through TextUtils.isEmpty. In that case the error reaches
     * the callback at once, on the calling thread, and no request is sent.
     */
    public static void getUserInfo(String userId, ApiResult<FireFoxUserInfo> callback) {
        if (TextUtils.isEmpty(userId)) {
            callback.onResult(new Exception("UserId is Null"), null);
            return;
        }
        JSONObject body = new JSONObject();
        // JSONObject.put with string values does not throw, so the catch only satisfies the
        // checked exception, and the body is always complete here.
        try {
            body.put("user_id", userId);
            body.put("with_hig_rocket", "1");
            body.put("type", "dialog");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.path = "/user/info";
        builder.isGet = false;
        builder.body = body;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    FireFoxUserInfo info = GsonParser.getGson().fromJson(data, FireFoxUserInfo.class);
                    callback.onResult(null, info);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onResult(e, null);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                Exception e = new Exception(message);
                callback.onResult(e, null);
            }

            @Override
            public void onError(Exception e) {
                NetWorkException exception = new NetWorkException();
                callback.onResult(exception, null);
            }
        };
        RequestTask task = builder.build();
        task.submit();
    }

    /**
     * Unlike the calls above, this one accepts a null result: the success and failure paths then
     * report nothing. b and d both call it, and each call submits a separate request.
     */
    public static void getLobbyUserInfo(ApiResult result) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.path = "/rocket/operator/getUserInfo";
        builder.isGet = false;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    FireFoxLobbyUserInfo info = GsonParser.getGson().fromJson(data, FireFoxLobbyUserInfo.class);
                    if (result != null) {
                        result.onResult(null, info);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (result != null) {
                        result.onResult(e, null);
                    }
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (result != null) {
                    // The failure goes to CommonHelper with the message, the callback and a null
                    // value; the status code is dropped, as it is elsewhere.
                    CommonHelper.postException(message, result, null);
                }
            }

            @Override
            public void onError(Exception e) {
                CommonHelper.notifyNetworkError(result, null);
            }
        };
        RequestTask task = builder.build();
        task.submit();
    }

    /**
     * Sends a GET request and parses a FireFoxRankConfigInfo; FireFoxRankConfigManager calls it
     * whenever it holds no config.
     */
    public static void getMatchConfig(ApiResult result) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.path = "/rocket/operator/getMatchConfig";
        builder.isGet = true;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    FireFoxRankConfigInfo info = GsonParser.getGson().fromJson(data, FireFoxRankConfigInfo.class);
                    if (result != null) {
                        result.onResult(null, info);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (result != null) {
                        result.onResult(e, null);
                    }
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (result != null) {
                    CommonHelper.postException(message, result, null);
                }
            }

            @Override
            public void onError(Exception e) {
                CommonHelper.notifyNetworkError(result, null);
            }
        };
        RequestTask task = builder.build();
        task.submit();
    }

    /**
     * Sends a GET request and parses the answer as a FireFoxSeasonOver, with the same null
     * handling as getLobbyUserInfo.
     */
    public static void settleSeason(ApiResult result) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.path = "/rocket/operator/seasonSettlement";
        builder.isGet = true;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    FireFoxSeasonOver over = GsonParser.getGson().fromJson(data, FireFoxSeasonOver.class);
                    if (result != null) {
                        result.onResult(null, over);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (result != null) {
                        result.onResult(e, null);
                    }
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (result != null) {
                    CommonHelper.postException(message, result, null);
                }
            }

            @Override
            public void onError(Exception e) {
                CommonHelper.notifyNetworkError(result, null);
            }
        };
        RequestTask task = builder.build();
        task.submit();
    }

    /**
     * The query is built by plain concatenation, with values inserted as they are: page 1, limit
     * 20, childType "x" and statusType "y" give
     * "/room/rocketList?page=1&limit=20&childType=x&statusType=y". A null string becomes the text
     * "null". No token is set on this builder.
     */
    public static void getRoomList(int page, int limit, String childType, String statusType, ApiResult callback) {
        String path = "/room/rocketList?page=" + page
                + "&limit=" + limit
                + "&childType=" + childType
                + "&statusType=" + statusType;
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.path = path;
        builder.isGet = true;
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    FireFoxRoomListResult info = GsonParser.getGson().fromJson(data, FireFoxRoomListResult.class);
                    callback.onResult(null, info);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onResult(e, null);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                Exception e = new Exception(message);
                callback.onResult(e, null);
            }

            @Override
            public void onError(Exception e) {
                NetWorkException exception = new NetWorkException();
                callback.onResult(exception, null);
            }
        };
        RequestTask task = builder.build();
        task.submit();
    }

    /**
     * Fire and forget: success, failure and network error all end in empty handlers, so the caller
     * learns nothing. With a null pushId, org.json's put removes the key, and the body is sent
     * empty.
     */
    public static void receivePush(String pushId) {
        JSONObject body = new JSONObject();
        try {
            body.put("pushId", pushId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.path = "/rocket/operator/receivePush";
        builder.isGet = false;
        builder.body = body;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String data) {

            }

            @Override
            public void onFailed(int code, String message) {

            }

            @Override
            public void onError(Exception e) {

            }
        };
        RequestTask task = builder.build();
        task.submit();
    }

    /**
     * Sends the flag as a JSON boolean; the answer is parsed into the same FireFoxUseToolInfo as
     * useShieldCard's.
     */
    public static void setExEnergy(boolean isOpen, ApiResult<FireFoxUseToolInfo> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("isOpen", isOpen);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.path = "/rocket/operator/setExEnergy";
        builder.isGet = false;
        builder.body = body;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    FireFoxUseToolInfo info = GsonParser.getGson().fromJson(data, FireFoxUseToolInfo.class);
                    callback.onResult(null, info);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onResult(e, null);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                Exception e = new Exception(message);
                callback.onResult(e, null);
            }

            @Override
            public void onError(Exception e) {
                NetWorkException exception = new NetWorkException();
                callback.onResult(exception, null);
            }
        };
        RequestTask task = builder.build();
        task.submit();
    }

    /**
     * The count is sent exactly as given, with no range check here.
     */
    public static void useShieldCard(int count, ApiResult<FireFoxUseToolInfo> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("count", count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.path = "/rocket/operator/useShieldCard";
        builder.isGet = false;
        builder.body = body;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    FireFoxUseToolInfo info = GsonParser.getGson().fromJson(data, FireFoxUseToolInfo.class);
                    callback.onResult(null, info);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onResult(e, null);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                Exception e = new Exception(message);
                callback.onResult(e, null);
            }

            @Override
            public void onError(Exception e) {
                NetWorkException exception = new NetWorkException();
                callback.onResult(exception, null);
            }
        };
        RequestTask task = builder.build();
        task.submit();
    }

    /**
     * Callback of the lobby's and the rank screen's shorter calls (a, b, d, e): the fields that a
     * call fills arrive in one FireFoxApiReturn, a failure as its message.
     */
    public interface FireFoxApiCallback {
        /**
         * This receives e.getMessage(), which is null when the server failure came without a
         * message.
         */
        void fail(String fail);

        void success(FireFoxApiReturn success);
    }

    /**
     * Each shorter call fills only its own fields; the others stay null or 0. The pools and maps
     * come from a, the streaks from b, account from d and sync_data from e.
     */
    public static class FireFoxApiReturn implements Keepable {
        /**
         * Filled only by a, with one Pool per cost key, in the iteration order of the config's
         * map.
         */
        public ArrayList<Pool> pools;
        public ArrayList<Pool> pools2;
        public Map<String, FireFoxGameCostConfig.CostInfo> manMap;
        public Map<String, FireFoxGameCostConfig.CostInfo> womanMap;
        /**
         * Ints default to 0, so a 0 from b looks the same as an answer that had no matchInfo.
         */
        public int lose_streak;
        public int win_streak;
        public SyncData sync_data;
        /**
         * Set only by d, and only when wealth and money are both present; otherwise it stays null.
         */
        public Account account;
    }

    /** One join-cost entry of the operator config, under its key. */
    public static class Pool implements Keepable {
        public String key;
        public String costType;
        /**
         * This stays 0, and costType stays null, when the config entry for the key has a null
         * value.
         */
        public int joinCost;
    }

    public static class Account implements Keepable {
        public long balance;
    }

    /** The game that is still running for this user, with the balance when it is known. */
    public static class SyncData implements Keepable {
        public String roomId;
        public Account account;
    }

    /** Fills the fields of one shorter call's return from the answer of the request behind it. */
    private interface ReturnFiller {
        /**
         * The result is the value the underlying call passed to onResult, so each filler casts it
         * to that call's model. Pairing a filler with another call would throw ClassCastException
         * on the main thread. The result can also be null, so each filler checks for null first.
         */
        void fill(FireFoxApiReturn ret, Object result);
    }

    /**
     * The callers change views: the answer reaches them on the main thread, as the lobby's own
     * callbacks hand it there.
     */
    private static ApiResult toApiResult(FireFoxApiCallback callback, ReturnFiller filler) {
        // The posted task runs on the main looper whichever thread the request answered on. An
        // error short-circuits to fail(), so the filler runs only when there is no error.
        return (e, result) -> new Handler(Looper.getMainLooper()).post(() -> {
            if (e != null) {
                callback.fail(e.getMessage());
                return;
            }
            // A fresh return is built for each answer, so any field the filler skips keeps its
            // default.
            FireFoxApiReturn ret = new FireFoxApiReturn();
            filler.fill(ret, result);
            callback.success(ret);
        });
    }

    /** The lobby's pools: getOperatorConfig's join costs, one Pool per key. */
    public static void a(FireFoxApiCallback callback) {
        // If config or its cost map is null, pools stays null rather than empty, and success() is
        // still called. Two cost keys, for example, give two Pools.
        getOperatorConfig(toApiResult(callback, (ret, result) -> {
            FireFoxGameCostConfig config = (FireFoxGameCostConfig) result;
            if (config != null && config.cost != null) {
                ret.pools = new ArrayList<>();
                for (Map.Entry<String, FireFoxGameCostConfig.CostInfo> entry : config.cost.entrySet()) {
                    Pool pool = new Pool();
                    pool.key = entry.getKey();
                    // A key whose value is null still yields a Pool, with costType null and
                    // joinCost 0.
                    if (entry.getValue() != null) {
                        pool.costType = entry.getValue().costType;
                        pool.joinCost = entry.getValue().joinCost;
                    }
                    ret.pools.add(pool);
                }
            }
        }));
    }

    /** The user's streak from the lobby info; that info counts wins in a row only. */
    public static void b(FireFoxApiCallback callback) {
        getLobbyUserInfo(toApiResult(callback, (ret, result) -> {
            FireFoxLobbyUserInfo info = (FireFoxLobbyUserInfo) result;
            if (info != null && info.matchInfo != null) {
                // lose_streak is never set here and stays 0.
                ret.win_streak = info.matchInfo.continueWinCount;
            }
        }));
    }

    /** The user's gold, from the lobby info's wealth. */
    public static void d(FireFoxApiCallback callback) {
        getLobbyUserInfo(toApiResult(callback, (ret, result) -> {
            FireFoxLobbyUserInfo info = (FireFoxLobbyUserInfo) result;
            // Each link of the chain is checked, so a missing wealth or money leaves account null
            // while success() still fires.
            if (info != null && info.wealth != null && info.wealth.money != null) {
                ret.account = new Account();
                ret.account.balance = info.wealth.money.gold;
            }
        }));
    }

    /** sync_data is set only while getGameStatus reports a running game with a room. */
    public static void e(FireFoxApiCallback callback) {
        getGameStatus(toApiResult(callback, (ret, result) -> {
            FireFoxGameStatus status = (FireFoxGameStatus) result;
            // All three conditions must hold: isGaming true with an empty roomId still leaves
            // sync_data null.
            if (status != null && status.isGaming && !TextUtils.isEmpty(status.roomId)) {
                ret.sync_data = new SyncData();
                ret.sync_data.roomId = status.roomId;
            }
        }));
    }
}
