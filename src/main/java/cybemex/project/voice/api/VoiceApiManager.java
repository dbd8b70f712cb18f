/*
 * Static helpers that each build one request with RequestTask.newBuilder and then build and submit
 * it. Before building, each one sets the GET flag, the path and, for POSTs, a JSON body, and most
 * also set the token read from GlobalUserState at call time. Each request carries its own
 * callback, which routes the outcome to the caller's ApiResult: onSuccess parses or passes on the
 * response string, onFailed reports the server's code or message, and onError reports a transport
 * failure. The class keeps no fields, so the methods share no state and can be called in any
 * order. Every method returns void, so results reach the caller only through the ApiResult passed
 * in.
 */
package cybemex.project.voice.api;

import android.net.Uri;
import android.text.TextUtils;

import com.garteria.PLog;
import com.nornedex.GlobalUserState;
import com.norvenex.transport.LightRequestTaskCallBack;
import com.norvenex.transport.RequestTask;
import com.norvenex.transport.RequestTaskCallBack;
import com.cybemex.lib_tools.network.RequestParams;
import com.mirezo.action.ApiResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cybemex.project.common.exception.ApiFailedException;
import cybemex.project.common.exception.NetWorkException;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.roombg.bean.RoomBgApiResultBean;
import cybemex.project.voice.manager.VoiceTopicManager;
import cybemex.project.voice.model.RoomBlackListResult;
import cybemex.project.voice.model.VoiceAdminListMode;
import cybemex.project.voice.model.VoiceRoomBackGroundApiResult;
import cybemex.project.voice.model.VoiceRoomFansRankBean;
import cybemex.project.voice.model.VoiceRoomPopularityBean;
import cybemex.project.voice.model.RoomDataBean;
import cybemex.project.voice.pk.roompk.bean.PKRankData;
import cybemex.project.voice.video.bean.IptvChannelListBean;

import unnamed.CallbackDispatcher2;
import unnamed.CommonHelper;
import unnamed.GeneralUtils;
import unnamed.LogStringUtils;
import unnamed.MessageFormatUtil;
import unnamed.MultiCallbackHandler;
import unnamed.VoiceRoomBackGroundCallback;

/**
 * Every member is static and self-contained: a caller that needs several results issues the calls
 * separately and matches them up in its own ApiResult implementations.
 */
public class VoiceApiManager {

    /**
     * Fetches the room's role info with a GET to /room/roleInfo/{roomId}. A null or empty roomId
     * makes the method return before any request is built, and result is then never called at all,
     * so callers must not wait on a callback in that case.
     */
    public static void getRoomRoleInfo(final ApiResult result, String roomId) {
        String url = "/room/roleInfo/" + roomId;
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        // The builder's fields are set one by one; only build() turns them into a task, and
        // nothing is sent until submit() is called on that task.
        RequestTask.RequestTaskBuilder b1 = RequestTask.newBuilder();
        b1.isGet = true;
        b1.token = GlobalUserState.getGlobalState().getToken();
        b1.path = url;
        b1.callback = new RequestTaskCallBack() {
                    @Override
                    public void onSuccess(String result1) {
                        try {
                            // The Gson parse into VoiceAdminListMode sits inside the try, so
                            // malformed JSON lands in the catch and reaches the caller as a
                            // network error rather than an exception.
                            VoiceAdminListMode VoiceRoomRoleInfo = GsonParser.getGson().fromJson(result1, VoiceAdminListMode.class);
                            if (result != null) {
                                result.onResult(null, VoiceRoomRoleInfo);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (result != null) {
                                CommonHelper.notifyNetworkError(result, null);
                            }
                        }
                    }

                    @Override
                    public void onFailed(int code, String error) {
                        if (result != null) {
                            // Both the server code and message are forwarded, which lets the
                            // caller tell an API rejection apart from the transport failure
                            // handled in onError.
                            MessageFormatUtil.deliverApiFailure(code, error, result, null);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (result != null) {
                            CommonHelper.notifyNetworkError(result, null);
                        }
                    }
                };
        RequestTask task = b1.build();
        task.submit();
    }

    /**
     * POSTs {"room_id": roomId} to /room/background and hands result a RoomBgApiResultBean.
     * getRoomBackground sends the same request to the same path and differs only in the model
     * class it parses into.
     */
    public static void getRoomBgInfo(final ApiResult result, String roomId) {
        JSONObject object = new JSONObject();
        try {
            // Android's JSONObject.put throws only for a null key or a non-finite number, so with
            // this fixed key the catch is not expected to run; a null roomId removes the key
            // instead of storing a JSON null.
            object.put("room_id", roomId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder b2 = RequestTask.newBuilder();
        b2.isGet = false;
        b2.path = "/room/background";
        b2.token = GlobalUserState.getGlobalState().getToken();
        b2.body = object;
        b2.callback = new RequestTaskCallBack() {
                    @Override
                    public void onSuccess(String result1) {
                        RoomBgApiResultBean mode = GsonParser.getGson().fromJson(result1, RoomBgApiResultBean.class);
                        if (result != null) {
                            result.onResult(null, mode);
                        }
                    }

                    @Override
                    public void onFailed(int code, String error) {
                        if (result != null) {
                            // Only the error text is passed on here; the numeric code from
                            // onFailed is not forwarded, unlike getRoomRoleInfo.
                            CommonHelper.notifyApiFailure(error, result, null);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (result != null) {
                            CommonHelper.notifyNetworkError(result, null);
                        }
                    }
                };
        RequestTask task = b2.build();
        task.submit();
    }

    /**
     * Same POST to /room/background with the same body as getRoomBgInfo, but the reply is parsed
     * into VoiceRoomBackGroundApiResult, so callers pick between the two by the model type they
     * want back.
     */
    public static void getRoomBackground(final ApiResult result, String roomId) {
        JSONObject object = new JSONObject();
        try {
            object.put("room_id", roomId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder b3 = RequestTask.newBuilder();
        b3.isGet = false;
        b3.path = "/room/background";
        b3.token = GlobalUserState.getGlobalState().getToken();
        b3.body = object;
        b3.callback = new RequestTaskCallBack() {
                    @Override
                    public void onSuccess(String result1) {
                        VoiceRoomBackGroundApiResult mode = GsonParser.getGson().fromJson(result1, VoiceRoomBackGroundApiResult.class);
                        if (result != null) {
                            result.onResult(null, mode);
                        }
                    }

                    @Override
                    public void onFailed(int code, String error) {
                        if (result != null) {
                            CommonHelper.notifyApiFailure(error, result, null);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (result != null) {
                            CommonHelper.notifyNetworkError(result, null);
                        }
                    }
                };
        RequestTask task = b3.build();
        task.submit();
    }

    /**
     * POSTs room_id to /config/audio_v2 and gives the raw response string to result without
     * parsing it. None of the three callbacks checks result for null, so callers must pass a
     * non-null result. On failure the error text is both the exception message and the data; on a
     * transport error the cause is wrapped in NetWorkException and the data is an empty string.
     */
    public static void getAudioConfig(final ApiResult result, String roomId) {
        JSONObject object = new JSONObject();
        try {
            object.put("room_id", roomId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder b4 = RequestTask.newBuilder();
        b4.isGet = false;
        b4.path = "/config/audio_v2";
        b4.token = GlobalUserState.getGlobalState().getToken();
        b4.body = object;
        b4.callback = new RequestTaskCallBack() {
                    @Override
                    public void onSuccess(String result1) {
                        // The raw body is logged at debug level before it is handed on unchanged.
                        PLog.debug("onSuccess", result1);
                        result.onResult(null, result1);
                    }

                    @Override
                    public void onFailed(int code, String error) {
                        result.onResult(new Exception(error), error);
                    }

                    @Override
                    public void onError(Exception e) {
                        result.onResult(new NetWorkException(e), "");
                    }
                };
        RequestTask task = b4.build();
        task.submit();
    }


    /**
     * 获取公告信息
     */
    public static void getRoomNotice(final ApiResult result, String roomId) {
        // roomId goes into the query string without Uri.encode, so it has to be URL-safe already.
        // The response body is passed to result unparsed.
        String url = "/room/getNotice?room_id=" + roomId;
        RequestTask.RequestTaskBuilder b5 = RequestTask.newBuilder();
        b5.isGet = true;
        b5.token = GlobalUserState.getGlobalState().getToken();
        b5.path = url;
        b5.callback = new RequestTaskCallBack() {
                    @Override
                    public void onSuccess(String s) {
                        // result is called without a null check here and in onFailed, so a
                        // non-null result is required.
                        result.onResult(null, s);

                    }

                    @Override
                    public void onFailed(int code, String s) {
                        LogStringUtils.debugLogConcat("onFailed = ", s, "getRoomNotice");
                        // ApiFailedException keeps the server code, so the caller can branch on
                        // it; the message also goes out as the data argument.
                        result.onResult(new ApiFailedException(code, s), s);

                    }

                    @Override
                    public void onError(Exception e) {
                        GeneralUtils.logError(e, new StringBuilder("onError = "), "getRoomNotice");
                        // The exception is logged before the generic network error is delivered
                        // with empty-string data.
                        MessageFormatUtil.deliverNetworkError(result, "");
                    }
                };
        RequestTask task = b5.build();
        task.submit();
    }

    /**
     * 设置房间公告
     */
    public static void setRoomNotice(String roomId, String text, final ApiResult result) {
        // Parameter order differs from the getters: roomId and text come first and result last.
        // The body carries room_id and text for POST /room/setNotice.
        JSONObject object = new JSONObject();
        try {
            object.put("room_id", roomId);
            object.put("text", text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder b6 = RequestTask.newBuilder();
        b6.isGet = false;
        b6.token = GlobalUserState.getGlobalState().getToken();
        b6.body = object;
        b6.path = "/room/setNotice";
        b6.callback = new RequestTaskCallBack() {
                    @Override
                    public void onSuccess(String result1) {
                        LogStringUtils.debugLogConcat("onSuccess = ", result1, "setRoomNotice");
                        // Only the success path checks result for null; onFailed calls it directly
                        // and onError passes it to deliverNetworkError, so callers should always
                        // supply one.
                        if (result != null) {
                            result.onResult(null, result1);
                        }
                    }

                    @Override
                    public void onFailed(int code, String error) {
                        LogStringUtils.debugLogConcat("onFailed = ", error, "setRoomNotice");
                        result.onResult(new ApiFailedException(code, error), error);
                    }

                    @Override
                    public void onError(Exception e) {
                        GeneralUtils.logError(e, new StringBuilder("onError = "), "setRoomNotice");
                        MessageFormatUtil.deliverNetworkError(result, "");
                    }
                };
        RequestTask requestTask = b6.build();
        requestTask.submit();
    }

    /**
     * 获取房间黑名单列表
     */
    public static void getRoomBlockList(int page, int pageSize, final ApiResult result, String roomId) {
        // Requests one page of the room's block list. page and pageSize go straight into the
        // query, so page 2 with pageSize 20 for room R gives
        // /room/block/getblockinfo?room_id=R&page=2&page_size=20.
        RequestTask.RequestTaskBuilder b7 = RequestTask.newBuilder();
        b7.isGet = true;
        b7.path = "/room/block/getblockinfo?" + "room_id=" + roomId + "&page=" + page + "&page_size=" + pageSize;
        b7.token = GlobalUserState.getGlobalState().getToken();
        b7.callback = new RequestTaskCallBack() {
                    @Override
                    public void onSuccess(String result1) {
                        try {
                            // GsonTurnToolKit.fromJsonOrFastjson does the parse; any exception it
                            // throws is handed to result as the error with null data, so the
                            // caller gets either a parsed object or an exception, never both.
                            RoomBlackListResult roomBlackListResult = GsonTurnToolKit.fromJsonOrFastjson(RoomBlackListResult.class, result1);
                            if (result != null) {
                                result.onResult(null, roomBlackListResult);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (result != null) {
                                result.onResult(e, null);
                            }
                        }
                    }

                    @Override
                    public void onFailed(int code, String error) {
                        if (result != null) {
                            // Failures go through CommonHelper.postException with the message
                            // only; the server code is not forwarded.
                            CommonHelper.postException(error, result, null);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (result != null) {
                            CommonHelper.notifyNetworkError(result, null);
                        }

                    }
                };
        RequestTask requestTask = b7.build();
        requestTask.submit();
    }

    /**
     * POSTs room_id, image_id and url to /room/addImage. The response body is ignored: success is
     * a null error with empty-string data, so the caller learns only whether the call went
     * through.
     */
    public static void addRoomImage(String roomId, String imageId, String url, final ApiResult callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("room_id", roomId);
            object.put("image_id", imageId);
            object.put("url", url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder b8 = RequestTask.newBuilder();
        b8.isGet = false;
        b8.path = "/room/addImage";
        b8.token = GlobalUserState.getGlobalState().getToken();
        b8.body = object;
        b8.callback = new RequestTaskCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        if (callback != null) {
                            callback.onResult(null, "");
                        }
                    }

                    @Override
                    public void onFailed(int code, String error) {
                        if (callback != null) {
                            // The ApiFailedException carries the server code as well as the
                            // message.
                            callback.onResult(new ApiFailedException(code,error), "");
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (callback != null) {
                            MessageFormatUtil.deliverNetworkError(callback,"");
                        }
                    }
                };
        RequestTask task = b8.build();
        task.submit();

    }

    /**
     * Same body and callback shape as addRoomImage but aimed at /room/deleteImage. On failure the
     * ApiFailedException is built from the message alone, so the server code is not available to
     * the caller here.
     */
    public static void deleteRoomImage(String roomId, String imageId, String url, final ApiResult callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("room_id", roomId);
            object.put("image_id", imageId);
            object.put("url", url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder b9 = RequestTask.newBuilder();
        b9.isGet = false;
        b9.path = "/room/deleteImage";
        b9.token = GlobalUserState.getGlobalState().getToken();
        b9.body = object;
        b9.callback = new RequestTaskCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        if (callback != null) {
                            callback.onResult(null, "");
                        }
                    }

                    @Override
                    public void onFailed(int code, String error) {
                        if (callback != null) {
                            callback.onResult(new ApiFailedException(error), "");
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (callback != null) {
                            MessageFormatUtil.deliverNetworkError(callback,"");
                        }
                    }
                };
        RequestTask task = b9.build();
        task.submit();
    }

    /**
     * Sends the old id as pre_image_id and the new one as image_id, together with the url, in a
     * single POST to /room/replaceImage. In the parameter list url sits between the two ids, so
     * callers must keep that order. Callback handling matches addRoomImage, including the code in
     * ApiFailedException.
     */
    public static void replaceRoomImage(String roomId, String preImageId, String url, String imageId, final ApiResult callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("room_id", roomId);
            object.put("pre_image_id", preImageId);
            object.put("url", url);
            object.put("image_id", imageId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder b10 = RequestTask.newBuilder();
        b10.isGet = false;
        b10.path = "/room/replaceImage";
        b10.token = GlobalUserState.getGlobalState().getToken();
        b10.body = object;
        b10.callback = new RequestTaskCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        if (callback != null) {
                            callback.onResult(null, "");
                        }
                    }

                    @Override
                    public void onFailed(int code, String error) {
                        if (callback != null) {
                            callback.onResult(new ApiFailedException(code,error), "");
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (callback != null) {
                            MessageFormatUtil.deliverNetworkError(callback,"");
                        }
                    }
                };
        RequestTask task = b10.build();
        task.submit();
    }

    /**
     * 获取房间数据
     */
    public static void getRoomData(final ApiResult result, String roomId) {
        // GETs /room/data for roomId and parses the reply into RoomDataBean with
        // GsonParser.fromJson. Whatever that helper returns goes to result without the empty or
        // null checks that getRoomFansRank applies.
        RequestTask.RequestTaskBuilder b11 = RequestTask.newBuilder();
        b11.isGet = true;
        b11.path = "/room/data?room_id=" + roomId;
        b11.token = GlobalUserState.getGlobalState().getToken();
        b11.callback = new RequestTaskCallBack() {
                    @Override
                    public void onSuccess(String result1) {
                        RoomDataBean roomDateBean = GsonParser.fromJson(RoomDataBean.class, result1);
                        if (result != null) {
                            result.onResult(null, roomDateBean);
                        }
                    }

                    @Override
                    public void onFailed(int code, String error) {
                        if (result != null) {
                            MessageFormatUtil.deliverApiFailure(code, error, result, null);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (result != null) {
                            CommonHelper.notifyNetworkError(result, null);
                        }

                    }
                };
        RequestTask requestTask = b11.build();
        requestTask.submit();
    }

    public static void getRoomFansRank(final ApiResult result, String roomId) {
        // Paging is fixed, so limit=20&skip=0 always asks for the first 20 entries. No token is
        // set on this request.
        String route = "/room/fans_rank_v2?room_id=" + roomId + "&limit=20&skip=0";
        RequestTask.RequestTaskBuilder b12 = RequestTask.newBuilder();
        b12.isGet = true;
        b12.path = route;
        b12.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result1) {
                // The raw body is logged at warning level before parsing; the parsed bean is
                // logged again after it has been delivered.
                PLog.logWarning("getRoomFansRankList", "onSuccess = " + result1);
                // An empty body, or a body that parses to null, is reported to result as a
                // network error.
                if (!TextUtils.isEmpty(result1)) {
                    VoiceRoomFansRankBean bean = GsonParser.fromJson(VoiceRoomFansRankBean.class, result1);
                    if (bean != null) {
                        result.onResult(null, bean);
                    } else {
                        CommonHelper.notifyNetworkError(result, null);
                    }
                    PLog.logWarning("getRoomFansRankList", "Rank = " + bean);
                } else {
                    CommonHelper.notifyNetworkError(result, null);
                }
            }

            @Override
            public void onFailed(int code, String error) {
                // None of the three callbacks checks result for null, so a non-null result is
                // required.
                MessageFormatUtil.deliverApiFailure(code, error, result, null);
            }

            @Override
            public void onError(Exception e) {
                CommonHelper.notifyNetworkError(result, null);
            }
        };
        RequestTask requestTask12 = b12.build();
        requestTask12.submit();
    }

    /**
     * 获取魅力榜排行
     */
    public static void getRoomSenderPopRank(final ApiResult result, String roomId) {
        // roomId goes into the path segment after /room/sender_pop_rank/a/ rather than into the
        // query. The empty and null handling matches getRoomFansRank, but the reply is parsed into
        // VoiceRoomPopularityBean and nothing is logged.
        String route = "/room/sender_pop_rank/a/" + roomId + "?limit=20&skip=0";
        // No token is set on this request, and only the first 20 entries are fetched. An empty
        // body or a null parse result is reported to result as a network error.
        RequestTask.RequestTaskBuilder b13 = RequestTask.newBuilder();
        b13.isGet = true;
        b13.path = route;
        b13.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result1) {
                if (!TextUtils.isEmpty(result1)) {
                    VoiceRoomPopularityBean bean = GsonParser.fromJson(VoiceRoomPopularityBean.class, result1);
                    if (bean != null) {
                        result.onResult(null, bean);
                    } else {
                        CommonHelper.notifyNetworkError(result, null);
                    }
                } else {
                    CommonHelper.notifyNetworkError(result, null);
                }
            }

            @Override
            public void onFailed(int code, String error) {
                MessageFormatUtil.deliverApiFailure(code, error, result, null);
            }

            @Override
            public void onError(Exception e) {
                CommonHelper.notifyNetworkError(result, null);
            }
        };
        RequestTask requestTask13 = b13.build();
        requestTask13.submit();
    }

    /**
     * Sent as a POST with no body set, so only the token identifies the caller. The reply is
     * parsed with GsonParser.parseObject and cast to VoiceTopicManager.PKLiveURLBean. Transport
     * errors forward the original exception through notifyNetworkException instead of a generic
     * network error.
     */
    public static void getPkConfig(final ApiResult notifier) {
        RequestTask.RequestTaskBuilder b14 = RequestTask.newBuilder();
        b14.isGet = false;
        b14.path = "/config/pk/pk_config";
        b14.token = GlobalUserState.getGlobalState().getToken();
        b14.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                VoiceTopicManager.PKLiveURLBean apiResult = (VoiceTopicManager.PKLiveURLBean) GsonParser.parseObject(VoiceTopicManager.PKLiveURLBean.class, result);
                notifier.onResult(null,apiResult);
            }

            @Override
            public void onFailed(int code, String error) {
                CommonHelper.postException(error,notifier,null);
            }

            @Override
            public void onError(Exception e) {
                CommonHelper.notifyNetworkException(e,notifier,null);
            }
        };
        RequestTask requestTask14 = b14.build();
        requestTask14.submit();
    }

    /**
     * Builds the query step by step. page is always included, while category, groupId and keyword
     * are each appended only when non-empty, after Uri.encode. For example, page 1, category "news
     * tv", an empty groupId and keyword "a&b" give
     * /room/video_source_op/iptv/list?page=1&category=news%20tv&keyword=a%26b.
     */
    public static void getIptvChannelList(int page, String category, String groupId, String keyword, final ApiResult result) {
        StringBuilder path = new StringBuilder("/room/video_source_op/iptv/list?page=");
        path.append(page);
        if (!TextUtils.isEmpty(category)) {
            path.append("&category=");
            path.append(Uri.encode(category));
        }
        if (!TextUtils.isEmpty(groupId)) {
            path.append("&group_id=");
            path.append(Uri.encode(groupId));
        }
        if (!TextUtils.isEmpty(keyword)) {
            path.append("&keyword=");
            path.append(Uri.encode(keyword));
        }
        RequestTask.RequestTaskBuilder b15 = RequestTask.newBuilder();
        b15.isGet = true;
        b15.path = path.toString();
        b15.token = GlobalUserState.getGlobalState().getToken();
        b15.callback = new RequestTaskCallBack() {
                    @Override
                    public void onSuccess(String result1) {
                        try {
                            PLog.debug("GetIptvChannelList", result1);
                            // Parse failures are logged and then passed to result as the error
                            // with null data; on success the error is null. result must not be
                            // null, because no callback checks it.
                            IptvChannelListBean bean = GsonTurnToolKit.fromJsonOrFastjson(IptvChannelListBean.class, result1);
                            result.onResult(null, bean);
                        } catch (Exception e) {
                            GeneralUtils.logError(e, new StringBuilder("GetIptvChannelList parse error: "), "VoiceApiManager");
                            result.onResult(e, null);
                        }
                    }

                    @Override
                    public void onFailed(int code, String error) {
                        MessageFormatUtil.deliverApiFailure(code, error, result, null);
                    }

                    @Override
                    public void onError(Exception e) {
                        CommonHelper.notifyNetworkException(e, result, null);
                    }
                };
        RequestTask requestTask = b15.build();
        requestTask.submit();
    }

    /**
     * Uses RequestParams rather than a raw JSONObject. roomIds becomes the JSON array pk_room_ids,
     * sent with start_time, room_id and from. A null roomIds makes the enhanced for loop throw
     * NullPointerException before any request is built.
     */
    public static void getPkGiftRank(String[] roomIds, long startTime, String roomId, ApiResult<PKRankData> callback) {

        final RequestParams params = new RequestParams();
        JSONArray roomArr = new JSONArray();
        for (String rId : roomIds) {
            roomArr.put(rId);
        }
        params.putObjectSafe("pk_room_ids", roomArr);
        params.putLongSafe("start_time", startTime);
        params.putObjectSafe("room_id", roomId);
        params.putObjectSafe("from", "from");

        RequestTask.RequestTaskBuilder b16 = RequestTask.newBuilder();
        b16.token = GlobalUserState.getGlobalState().getToken();
        b16.isGet = false;
        b16.body = params;
        b16.path = "/pk/gift_rank";
        // LightRequestTaskCallBack receives callback through its constructor and only onSuccess is
        // overridden, so onFailed and onError behaviour is inherited from that base class.
        b16.callback = new LightRequestTaskCallBack(callback) {
                    @Override
                    public void onSuccess(String result) {
                        // Whatever parseObject returns is delivered as is, with no empty or null
                        // check on the parsed data.
                        final PKRankData rankData = GsonParser.parseObject(PKRankData.class, result);
                        if (callback != null) {
                            callback.onResult(null, rankData);
                        }
                    }
                };
        RequestTask requestTask = b16.build();
        requestTask.submit();
    }
}
