/*
 * Static helpers for game backend calls. Each method builds a JSON body or a query path, attaches
 * the current token, targets either a full URL from Constant.getBaseUrl() with urlMode url_custom
 * or a relative path, installs a RequestTaskCallBack that parses the reply with GsonTurnToolKit,
 * and submits. fetchGameList reports both failures and exceptions to its callback, fetchGameStatus
 * only exceptions, fetchCode only parse errors; the others only toast, and setHigVisible,
 * startHigGame and stopHigGame return nothing to the caller.
 */
package cybemex.project.hig.manager;

import com.R;
import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;
import com.google.common.base.Joiner;
import com.norvenex.transport.Constant;
import com.norvenex.transport.RequestTask;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.hig.model.HigSudBetConfig;
import cybemex.project.hig.model.HigSudGameConfig;
import cybemex.project.hig.model.HigSudPlayersScore;
import cybemex.project.hig.model.HigSudSelfScore;
import cybemex.project.voice.model.ServerActionRoomGameListResult;
import cybemex.project.voice.model.ServerActionRoomGameState;

import unnamed.CallbackDispatcher6;
import unnamed.CommonHelper;
import unnamed.HIGViewApiCallback;
import unnamed.MessageFormatUtil;

public class HigApiManager {

    /**
     * Posts the room id to getHigGameList and hands the parsed ServerActionRoomGameListResult to
     * callback. It is the only method here that null-checks its callback, and a reply that parses
     * to null is dropped with no callback at all.
     */
    public static void fetchGameList(String roomId, CallbackDispatcher6 callback) {
        JSONObject body = new JSONObject();
        // A JSONException is only printed; the request is still sent with whatever body was built
        // so far.
        try {
            body.put("roomId", roomId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The token is read when the method runs, so the request carries whatever token the global
        // state holds at call time.
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        // isGet false with a body sends the JSON as the request body; fetchBetConfig and fetchCode
        // use isGet true with no body.
        builder.isGet = false;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = body;
        // url_custom together with setCustomUrl targets the full URL built from the base URL,
        // whereas the methods that set builder.path give only a path.
        builder.urlMode = "url_custom";
        builder.setCustomUrl(Constant.getBaseUrl() + "/gameCtrl/getHigGameList");
        builder.callback = new RequestTaskCallBack() {
                    @Override
                    public void onSuccess(String s) {
                        ServerActionRoomGameListResult result = GsonTurnToolKit.fromJsonOrFastjson(ServerActionRoomGameListResult.class, s);
                        if (result == null || callback == null) {
                            return;
                        }
                        callback.onResult(null, result);
                    }

                    @Override
                    public void onFailed(int i, String s) {
                        // Code and message are handed, together with the callback, to
                        // MessageFormatUtil.deliverApiFailure rather than toasted here.
                        if (callback != null) {
                            MessageFormatUtil.deliverApiFailure(i, s, callback, null);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // The exception itself is not passed on; CommonHelper.notifyNetworkError
                        // receives the callback instead.
                        if (callback != null) {
                            CommonHelper.notifyNetworkError(callback, null);
                        }

                    }
                };
        // Nothing runs after submit; any result comes only through the callback above.
        builder.build().submit();
    }


    /***
     * 获取游戏内状态
     */
    public static void fetchGameStatus(ApiResult apiResult, String roomId) {
        JSONObject body = new JSONObject();
        try {
            body.put("roomId", roomId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = body;
        builder.urlMode = "url_custom";
        builder.setCustomUrl(Constant.getBaseUrl() + "/gameCtrl/getHigGameStatus");
        builder.callback = new RequestTaskCallBack() {
                    @Override
                    public void onSuccess(String s) {
                        ServerActionRoomGameState serverActionRoomGameResult = GsonTurnToolKit.fromJsonOrFastjson(ServerActionRoomGameState.class, s);
                        // A null error marks success; the exception branch below passes the
                        // exception with a null value, which is how callers tell the two apart.
                        apiResult.onResult(null, serverActionRoomGameResult);
                    }

                    @Override
                    public void onFailed(int i, String s) {
                        // On failure only a toast is shown and apiResult is never called. onError
                        // below passes the exception to apiResult, whose caller shows its message.
                        ToastToolKit.showSafe(s);
                    }

                    @Override
                    public void onError(Exception e) {
                        apiResult.onResult(e, null);
                    }
                };
        builder.build().submit();
    }


    /**
     * GET request for the bet options of a game type; only a successful reply reaches apiResult,
     * since failures and exceptions just show toasts, so a caller waiting on it gets no call in
     * those cases.
     */
    public static void fetchBetConfig(ApiResult apiResult, String gameType) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.token = GlobalUserState.getGlobalState().getToken();
        // gameType is concatenated into the query as is, so it must need no URL escaping; for
        // example x gives /game/bet_config?game_type=x.
        builder.path = "/game/bet_config?game_type=" + gameType;
        builder.callback = new RequestTaskCallBack() {
                    @Override
                    public void onSuccess(String s) {
                        HigSudBetConfig betConfig = GsonTurnToolKit.fromJsonOrFastjson(HigSudBetConfig.class, s);
                        apiResult.onResult(null, betConfig);
                    }

                    @Override
                    public void onFailed(int i, String s) {
                        ToastToolKit.showSafe(s);
                    }

                    @Override
                    public void onError(Exception e) {
                        ToastToolKit.showSafe(MessageUtils.getString(R.string.network_is_unavailable));
                    }
                };
        builder.build().submit();
    }

    /**
     * Reads the code field of the JSON reply and passes it to inApiResult as a String.
     */
    public static void fetchCode(ApiResult inApiResult) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = "/game/get_code";
        builder.callback = new RequestTaskCallBack() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // optString does not throw when the key is absent, so a reply without
                            // code still takes the success branch.
                            String code = jsonObject.optString("code");
                            inApiResult.onResult(null, code);
                        } catch (Exception e) {
                            // A reply that is not JSON sends the exception and the raw reply, for
                            // example onResult(JSONException, abc); since Exception is caught
                            // broadly, an exception thrown by the success call above also lands
                            // here and calls inApiResult a second time.
                            inApiResult.onResult(e, s);
                        }
                    }

                    @Override
                    public void onFailed(int i, String s) {
                        ToastToolKit.showSafe(s);
                    }

                    @Override
                    public void onError(Exception e) {
                        ToastToolKit.showSafe(MessageUtils.getString(R.string.network_is_unavailable));
                    }
                };
        builder.build().submit();
    }


    //       event：getSudMatchConfig
    public static void fetchSudMatchConfig(ApiResult callbackDispatcher6) {
        JSONObject body = new JSONObject();
        try {
            body.put("event", "getSudMatchConfig");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.token = GlobalUserState.getGlobalState().getToken();
        // Unlike the gameCtrl calls, this uses a relative path and sets no urlMode.
        builder.path = "/rocket/operator/sudMatch";
        builder.body = body;
        builder.callback = new RequestTaskCallBack() {
                    @Override
                    public void onSuccess(String s) {
                        HigSudGameConfig higSudGameConfig = GsonTurnToolKit.fromJsonOrFastjson(HigSudGameConfig.class, s);
                        callbackDispatcher6.onResult(null, higSudGameConfig);
                    }

                    @Override
                    public void onFailed(int i, String s) {
                        ToastToolKit.showSafe(s);
                    }

                    @Override
                    public void onError(Exception e) {
                        ToastToolKit.showSafe(MessageUtils.getString(R.string.network_is_unavailable));
                    }
                };
        builder.build().submit();
    }


    //getManyUserSudInfo    获取多个用户的Sud信息
    public static void fetchManyUserSudInfo(String gameType, ArrayList<String> ids, CallbackDispatcher6 callbackDispatcher6) {
        JSONObject body = new JSONObject();
        try {
            body.put("event", "getManyUserSudInfo");
            body.put("gameType", gameType);
            // The ids become one comma-separated string, for example u1, u2, u3 gives u1,u2,u3.
            // Guava's Joiner throws NullPointerException for a null list or a null element, which
            // the JSONException catch does not catch, so the call throws before any request is
            // built.
            body.put("ids", Joiner.on(",").join(ids));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = "/rocket/operator/sudMatch";
        builder.body = body;
        builder.callback = new RequestTaskCallBack() {
                    @Override
                    public void onSuccess(String s) {
                        HigSudPlayersScore higSudPlayersScore = GsonTurnToolKit.fromJsonOrFastjson(HigSudPlayersScore.class, s);
                        callbackDispatcher6.onResult(null, higSudPlayersScore);
                    }

                    @Override
                    public void onFailed(int i, String s) {
                        ToastToolKit.showSafe(s);
                    }

                    @Override
                    public void onError(Exception e) {
                        ToastToolKit.showSafe(MessageUtils.getString(R.string.network_is_unavailable));
                    }
                };
        builder.build().submit();
    }


    //getUserSudInfo        获取当前用户的Sud信息
    public static void fetchUserSudInfo(String gameType, HIGViewApiCallback callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("event", "getUserSudInfo");
            body.put("gameType", gameType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = "/rocket/operator/sudMatch";
        builder.body = body;
        builder.callback = new RequestTaskCallBack() {
                    @Override
                    public void onSuccess(String s) {
                        HigSudSelfScore higSudSelfScore = GsonTurnToolKit.fromJsonOrFastjson(HigSudSelfScore.class, s);
                        callback.onResult(null, higSudSelfScore);
                    }

                    @Override
                    public void onFailed(int i, String s) {
                        ToastToolKit.showSafe(s);
                    }

                    @Override
                    public void onError(Exception e) {
                        ToastToolKit.showSafe(MessageUtils.getString(R.string.network_is_unavailable));
                    }
                };
        builder.build().submit();
    }


    /**
     * 将游戏设为不可见
     */
    public static void setHigVisible(String roomId,String gameType) {


        JSONObject body = new JSONObject();
        try {
            body.put("roomId", roomId);
            body.put("gameType", gameType);
            body.put("visible", false);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = body;
        builder.urlMode = "url_custom";
        builder.setCustomUrl(Constant.getBaseUrl() + "/gameCtrl/setHigVisible");
        builder.callback = new RequestTaskCallBack() {
                    // Success and exceptions are both ignored and only onFailed shows a toast, so
                    // the caller cannot tell whether the change took effect.
                    @Override
                    public void onSuccess(String s) {

                    }

                    @Override
                    public void onFailed(int i, String s) {
                        ToastToolKit.showSafe(s);
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                };
        builder.build().submit();


    }

    /***
     * 开启游戏
     */
    public static void startHigGame(String roomId, String gameType) {


        JSONObject body = new JSONObject();
        try {
            body.put("roomType", "audio");
            body.put("roomId", roomId);
            body.put("gameType", gameType);
            body.put("broadcast", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = body;
        builder.urlMode = "url_custom";
        builder.setCustomUrl(Constant.getBaseUrl() + "/gameCtrl/startHigGame");
        builder.callback = new RequestTaskCallBack() {
                    // As in setHigVisible, success and exceptions are silent and only a failed
                    // request shows a toast.
                    @Override
                    public void onSuccess(String s) {

                    }

                    @Override
                    public void onFailed(int i, String s) {
                        ToastToolKit.showSafe(s);
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                };
        builder.build().submit();


    }

    /***
     * 关闭游戏
     */
    public static void stopHigGame(String roomId, String gameType) {


        JSONObject body = new JSONObject();
        try {
            body.put("roomId", roomId);
            body.put("gameType", gameType);
            body.put("broadcast", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = body;
        builder.urlMode = "url_custom";
        builder.setCustomUrl(Constant.getBaseUrl() + "/gameCtrl/stopHigGame");
        builder.callback = new RequestTaskCallBack() {
                    @Override
                    public void onSuccess(String s) {

                    }

                    @Override
                    public void onFailed(int i, String s) {
                        ToastToolKit.showSafe(s);
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                };
        builder.build().submit();


    }


}
