/*
 * Static request helpers for the mini-game endpoints. Each one fills a RequestTask builder with a
 * token, path, silent flag and callback, then builds and submits the task. Every method except
 * fetchGameRank takes the token from the global user state, while fetchGameRank uses the token
 * passed in. Each callback null-checks its listener before use. Transport errors go to
 * notifyNetworkError, server failures go to postException (or to deliverApiFailure with the code
 * in fetchGameRank), and successes are parsed with Gson or org.json before delivery. The list and
 * rank requests set silent to false, and the notices, heartbeat and score requests set it to true.
 */
package cybemex.project.minigame;

import com.nornedex.GlobalUserState;
import com.norvenex.transport.RequestTask;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.tool.GsonParser;
import cybemex.project.minigame.model.MiniGameRecordReport;
import cybemex.project.minigame.model.MiniGamesInfo;
import cybemex.project.minigame.model.MiniGamesListResult;
import cybemex.project.voice.lobby.MiniGamesCallback;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionCallbackHub;
import unnamed.CommonHelper;
import unnamed.LobbyGameInfoCallback;
import unnamed.MessageFormatUtil;

public class MiniGamesApiManager {

    /**
     * inLobby only switches the path to add the in_lobby=1 query, and the request has no body.
     */
    public static void fetchGameList(boolean inLobby, ApiResult<? super MiniGamesListResult> apiResult) {
        String path = "/game/list";
        if (inLobby) {
            path = "/game/list?in_lobby=1";
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.silent = false;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = path;
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onError(Exception e) {
                if (apiResult != null) {
                    CommonHelper.notifyNetworkError(apiResult, null);
                }
            }

            @Override
            public void onFailed(int code, String payload) {
                if (apiResult != null) {
                    // Only the payload is forwarded here, and the numeric status code is dropped.
                    CommonHelper.postException(payload, apiResult, null);
                }
            }

            @Override
            public void onSuccess(String payload) {
                MiniGamesListResult listResult = GsonParser.getGson().fromJson(payload, MiniGamesListResult.class);
                // Gson returns null for an empty payload, and in that case the callback is never
                // called.
                if (listResult != null) {
                    if (apiResult != null) {
                        apiResult.onResult(null, listResult);
                    }
                }
            }
        };
        RequestTask task = builder.build();
        task.submit();
    }

    public static void fetchNotices(MiniGamesCallback callback) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.silent = true;
        builder.token = GlobalUserState.getGlobalState().getToken();
        // The notice request always asks for a fixed game_count of 4.
        builder.path = "/game/notices_v2?game_count=4";
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    CommonHelper.notifyNetworkError(callback, null);
                }
            }

            @Override
            public void onFailed(int code, String payload) {
                if (callback != null) {
                    CommonHelper.postException(payload, callback, null);
                }
            }

            @Override
            public void onSuccess(String payload) {
                MiniGamesInfo info = GsonParser.getGson().fromJson(payload, MiniGamesInfo.class);
                if (info != null) {
                    if (callback != null) {
                        callback.onResult(null, info);
                    }
                }
            }
        };
        RequestTask task = builder.build();
        task.submit();
    }

    /**
     * The lobby's heartbeat, sent every 10 s while the lobby is shown. The callback hears of a
     * failure; a success carries nothing.
     */
    public static void sendHeartbeat(ApiResult<Object> callback) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.silent = true;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = "/game/heartbeat";
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    CommonHelper.notifyNetworkError(callback, null);
                }
            }

            @Override
            public void onFailed(int code, String payload) {
                if (callback != null) {
                    CommonHelper.postException(payload, callback, null);
                }
            }

            @Override
            public void onSuccess(String payload) {
                if (callback != null) {
                    // The raw response string is handed over unparsed as the result, with a null
                    // error.
                    callback.onResult(null, payload);
                }
            }
        };
        RequestTask task = builder.build();
        task.submit();
    }

    public static void fetchSingleGameScore(String gameType, LobbyGameInfoCallback callback) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.silent = true;
        builder.token = GlobalUserState.getGlobalState().getToken();
        // gameType is not sent to the server; it is only used to pick an entry out of the response
        // object.
        builder.path = "/game/get_single_game_rank_score";
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    CommonHelper.notifyNetworkError(callback, null);
                }
            }

            @Override
            public void onFailed(int code, String payload) {
                if (callback != null) {
                    CommonHelper.postException(payload, callback, null);
                }
            }

            @Override
            public void onSuccess(String payload) {
                try {
                    JSONObject json = new JSONObject(payload);
                    // When the entry is a nested object, optString yields its JSON text, which
                    // Gson then maps to the score type.
                    String key = json.optString(gameType);
                    MiniGamesListResult.MiniSingleGameScore score = GsonParser.getGson()
                            .fromJson(key, MiniGamesListResult.MiniSingleGameScore.class);
                    // If the key is absent or its value parses to nothing, score is null, and the
                    // callback receives an error instead of a score.
                    if (score != null) {
                        if (callback != null) {
                            callback.onResult(null, score);
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(new Exception(""), null);
                        }
                    }
                } catch (JSONException error) {
                    error.printStackTrace();
                    if (callback != null) {
                        CommonHelper.notifyNetworkError(callback, null);
                    }
                }
            }
        };
        RequestTask task = builder.build();
        task.submit();
    }

    public static void fetchGameRank(String token, MiniGameRecordReport report, ActionCallbackHub apiResult) {
        try {
            // The report goes through Gson to a string and then into a JSONObject, because the
            // builder's body field takes a JSONObject.
            JSONObject body = new JSONObject(GsonParser.getGson().toJson(report));
            RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
            builder.silent = false;
            builder.token = token;
            builder.path = "/game/get_game_rank";
            builder.body = body;
            builder.callback = new RequestTaskCallBack() {
                @Override
                public void onError(Exception e) {
                    if (apiResult != null) {
                        CommonHelper.notifyNetworkError(apiResult, null);
                    }
                }

                @Override
                public void onFailed(int code, String payload) {
                    if (apiResult != null) {
                        MessageFormatUtil.deliverApiFailure(code, payload, apiResult, null);
                    }
                }

                @Override
                public void onSuccess(String payload) {
                    try {
                        JSONObject response = new JSONObject(payload);
                        // optInt gives 0 when rank is missing or not numeric, so the caller cannot
                        // tell a missing rank from rank 0.
                        int rank = response.optInt("rank");
                        if (apiResult != null) {
                            apiResult.onResult(null, rank);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (apiResult != null) {
                            CommonHelper.notifyNetworkError(apiResult, null);
                        }
                    }
                }
            };
            RequestTask task = builder.build();
            task.submit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
