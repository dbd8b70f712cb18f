/*
 * Sends the client's requests for friends, followers, rooms and their decoration, gifts, couples,
 * feeds and versioned resource manifests, where the current revision is part of the path. The
 * class has no fields. Methods that attach a session token read it from GlobalUserState at the
 * moment they run, so a token change only affects later calls. Several methods check local state
 * first and return early, either with a toast or silently, so no request is built.
 * showTemporaryBlackDialog waits for a dialog tap, and sendHeadRequest issues a raw OkHttp HEAD
 * instead of a RequestTask; the only fixed call order is that postFeedAudio submits saveKtvLocal
 * before its own post.
 */
package cybemex.project.common.manager;

import android.content.Context;
import android.text.TextUtils;

import com.R;
import com.garteria.PLog;
import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.norvenex.transport.RequestTask;
import com.cybemex.lib_tools.network.RequestParams;
import com.cybemex.lib_tools.network.SP;
import com.mirezo.action.Action;
import com.mirezo.action.ApiResult;
import com.mirezo.action.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import cybemex.project.UserMonitor;
import cybemex.project.common.dialog.BlackWarningDialog;
import cybemex.project.common.model.DecorPreview;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.GameActionBean;
import cybemex.project.common.model.ReportConfig;
import cybemex.project.common.model.UserInfoResult;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.Utils;
import cybemex.project.guard.event.UserIdsListBean;
import cybemex.project.music.daoentity.MusicDataEntity;
import cybemex.project.optimize.AppLifecycleDataStore;
import cybemex.project.voice.config.VoiceRoomConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ObfuscationFreeHelpers;
import unnamed.TextBuildUtils;
import unnamed.GeneralUtils;
import unnamed.RoomLaunchApiCallback;
import unnamed.LogStringUtils;
import unnamed.DispatchingCallback;
import unnamed.MultiCallbackRouter;
import unnamed.CommonHelper;
import unnamed.MessageFormatUtil;
import unnamed.MainActivityEventAction;
import unnamed.GameCallbackDispatcher;
import unnamed.ActionDispatcher2;
import unnamed.ChainedActionCallback;
import unnamed.RankDialogResultCallback;
import unnamed.WereWolfFamilyCallApiResult;
import unnamed.MultiTypeCallback;

/**
 * Static entry point for the app's HTTP calls. Each method builds one RequestTask, fills in path,
 * verb, token and body, and starts it. Results reach the caller only through the listener handed
 * to the request's callback wrapper. A JSONException while building a body is printed and swallowed, so
 * the request is still sent with whatever fields were written before the failure.
 */
public class ApiManager {

    /**
     * Three local guards run before any request, in this order: the current user is a tourist, the
     * target id belongs to a tourist, or the target is on the local blacklist. Each guard shows
     * its own toast and returns, so none of success, unFriended or failure is called and nothing
     * is sent. Only a target that passes all three reaches the POST. The three actions, friendId
     * and requireAt are then handed to FriendAddCallback, which acts on the reply.
     */
    public static void addFriend(Action success, Action unFriended, Action failure, String friendId, boolean requireAt) {
        if (GlobalUserState.getGlobalState().isTourist()) {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.tourist_friend));
            return;
        }

        if (Utils.checkUserIdIsTourist(friendId)) {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.str_login_add_friend_2));
            return;
        }

        if (AppLifecycleDataStore.blackListManager.isBlacklisted(friendId)) {
            ToastToolKit.showNow(MessageUtils.getString(R.string.action_add_friend_in_blacklist));
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("friend_id", friendId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = "/friend/add";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = json;
        builder.callback = new FriendAddCallback(success, unFriended, failure, friendId, requireAt);
        builder.build().submit();
    }

    /**
     * Plain profile lookup by numeric id. The result goes to listener through UserInfoByIdCallback.
     */
    public static void getUserInfo(int selectedUserId, final ApiResult listener) {
        // The numeric id is sent as a JSON string under uid, so 42 becomes "42".
        // getUserInfoWithStatus posts to the same /user/info path but keys the id as user_id and
        // adds more fields.
        JSONObject json = new JSONObject();
        try {
            json.put("uid", "" + selectedUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = "/user/info";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = json;
        builder.callback = new UserInfoByIdCallback(listener);
        builder.build().submit();
    }

    /**
     * An empty or null userId never reaches the server: the listener gets an exception through
     * CommonHelper.postException and the method returns. Otherwise the body carries room_status as
     * given, a type, and a flags array holding the single entry "solo".
     */
    public static void getUserInfoWithStatus(final ApiResult listener, String level, String userId, boolean room_status) {
        if (TextUtils.isEmpty(userId)) {
            CommonHelper.postException("UserId is Null", listener, null);
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", userId);
            json.put("room_status", room_status);
            // Example: a null or "" level sends type "normal", while any other text, such as
            // "vip", is sent unchanged.
            if (TextUtils.isEmpty(level)) {
                json.put("type", "normal");
            } else {
                json.put("type", level);
            }
            JSONArray flags = new JSONArray();
            flags.put("solo");
            json.put("flags", flags);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = "/user/info";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = json;
        builder.callback = new UserInfoWithStatusCallback(listener);
        builder.build().submit();
    }

    /**
     * Unlike most methods here, this goes through RequestTask.create. Its first argument is true
     * only in this method and acceptFriend; the body-carrying create calls pass false. The friend
     * id rides in the query string and the body slot is null. FriendRejectCallback receives
     * friendId along with apiResult.
     */
    public static void rejectFriend(ApiResult apiResult, String friendId) {
        RequestTask.create(true, LogStringUtils.concatTwo("/friend/reject?friend_id=", friendId), GlobalUserState.getGlobalState().getToken(), null, new FriendRejectCallback(apiResult, friendId)).submit();
    }

    /**
     * Mirror of rejectFriend against /friend/accept. FriendAcceptCallback receives the same pair
     * of arguments.
     */
    public static void acceptFriend(ApiResult apiResult, String friendId) {
        RequestTask.create(true, LogStringUtils.concatTwo("/friend/accept?friend_id=", friendId), GlobalUserState.getGlobalState().getToken(), null, new FriendAcceptCallback(apiResult, friendId)).submit();
    }

    /**
     * Body values go through RequestParams.putObjectSafe and putLongSafe, so this method has no
     * try/catch of its own. type, child_type and password are always written. title, cover_id and
     * cover are written only when non-empty: a bean with title "" and cover "x" sends cover but no
     * title.
     */
    public static void createRoom(GameActionBean bean, ApiResult apiResult) {
        RequestParams params = new RequestParams();
        params.putObjectSafe("type", bean.getLevel());
        params.putObjectSafe("child_type", bean.getChildType());
        params.putObjectSafe("password", bean.getPassword());
        if (!TextUtils.isEmpty(bean.getTitle())) {
            params.putObjectSafe("title", bean.getTitle());
        }
        if (!TextUtils.isEmpty(bean.getCover_id())) {
            params.putObjectSafe("cover_id", bean.getCover_id());
        }
        if (!TextUtils.isEmpty(bean.getCover())) {
            params.putObjectSafe("cover", bean.getCover());
        }
        // active_count comes from getPersons and player_count from getPlayer_count, both through
        // putLongSafe. start_dices goes in through putObjectSafe between them.
        params.putLongSafe("active_count", bean.getPersons());
        params.putObjectSafe("start_dices", bean.getDices());
        params.putLongSafe("player_count", bean.getPlayer_count());
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.body = params;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = "/room/create_v2";
        // The same apiResult is passed to CreateRoomCallback twice.
        builder.callback = new CreateRoomCallback(apiResult, apiResult);
        builder.build().submit();
    }

    /**
     * Fire-and-forget: the caller passes no listener and TeamRoomDismissCallback is built with no
     * arguments. The gameId argument is sent under the key game_type.
     */
    public static void dismissTeamRoom(final String gameId) {
        JSONObject json = new JSONObject();
        try {
            json.put("game_type", gameId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = "/room/hig/sud_battle/team/dismiss_room";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = json;
        builder.callback = new TeamRoomDismissCallback();
        builder.build().submit();
    }

    /**
     * A GET whose room_id, user_id and password reach the server through setQueryParams, not a
     * hand-built path. No session token is set on this builder.
     */
    public static void getApplySeat(String roomId, String user_id, String password, MultiCallbackRouter callback) {
        HashMap params = CommonHelper.mapOfPairs("room_id", roomId, "user_id", user_id);
        // password is added with a separate put after mapOfPairs builds the first two entries.
        // HashMap accepts null, so a null password still becomes an entry in the map.
        params.put("password", password);
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = "/room/getApplySeat";
        builder.setQueryParams(params);
        builder.callback = new ApplySeatCallback(callback);
        builder.build().submit();
    }

    /**
     * POST with no body: only the path and the token identify the report. The
     * MainActivityEventAction wrapped in DisconnectInfoCallback is the only receiver of the reply.
     */
    public static void reportDisconnectInfo(MainActivityEventAction callback) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = "/server/disconnectInfo";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new DisconnectInfoCallback(callback);
        builder.build().submit();
    }

    /**
     * Picks one of two paths. A non-empty type asks for a room-scoped token by appending room/ and
     * the type after /image/token?type=. A null or empty type asks /image/token with no query.
     * ImageTokenCallback handles either reply.
     */
    public static void getImageToken(ApiResult callback, String type) {
        String url = !TextUtils.isEmpty(type) ? LogStringUtils.concatTwo("/image/token?type=room/", type) : "/image/token";
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = url;
        builder.callback = new ImageTokenCallback(callback);
        builder.build().submit();
    }

    public static void getImageTokenByFunction(Function callback, ApiResult listener) {
        // The Function supplies the whole path, not just a type, and a null Function falls back to
        // "/image/token". Both image token methods share the ImageTokenCallback response handling.
        String url = callback != null ? callback.getString() : "/image/token";
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = url;
        builder.callback = new ImageTokenCallback(listener);
        builder.build().submit();
    }

    /**
     * GET with the user id in the query. The reply goes to BadgeDataCallback, which holds
     * callback.
     */
    public static void getBadgeData(String userId, ApiResult callback) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        String url = LogStringUtils.concatTwo("/props/badge/get_data?user_id=", userId);
        builder.isGet = true;
        builder.path = url;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new BadgeDataCallback(callback);
        builder.build().submit();
    }

    /**
     * Same shape as getBadgeData against the decor card list. DecorCardListCallback carries the
     * result to callback.
     */
    public static void getDecorCardList(String userId, ApiResult callback) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        String url = LogStringUtils.concatTwo("/gifts/decor_card/list?user_id=", userId);
        builder.isGet = true;
        builder.path = url;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new DecorCardListCallback(callback);
        builder.build().submit();
    }

    /**
     * The listener comes first here and userId second, the reverse of getReceivedGiftDetail below.
     * Both fetch from /gift_map with the id in the query.
     */
    public static void getReceivedGiftList(ApiResult listener, String userId) {
        String url = LogStringUtils.concatTwo("/gift_map/received_gift_list?user_id=", userId);
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = url;
        builder.callback = new ReceivedGiftListCallback(listener);
        builder.build().submit();
    }

    /**
     * Detail list for the same user. The reply goes through ReceivedGiftDetailCallback to
     * dispatcher.
     */
    public static void getReceivedGiftDetail(String userId, final ApiResult dispatcher) {
        String url = LogStringUtils.concatTwo("/gift_map/received_gift_detail_list?user_id=", userId);
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = url;
        builder.callback = new ReceivedGiftDetailCallback(dispatcher);
        builder.build().submit();
    }

    /**
     * Config fetch with no parameters beyond the session token.
     */
    public static void getGiftMapConfig(ApiResult dispatcher) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = "/gift_map/cfg";
        builder.callback = new GiftMapConfigCallback(dispatcher);
        builder.build().submit();
    }

    /**
     * Builds a nested body {set_info: {show_count, list}}, where list holds each gift's type in
     * the order of result. Example: showCount 3 with items typed a and b sends show_count 3 and
     * list [a, b]. An empty result sends an empty list.
     */
    public static void setGiftShowList(int showCount, ArrayList<UserInfoResult.GiftItem> result, ApiResult dispatcher) {
        JSONObject json = new JSONObject();
        JSONObject setJson = new JSONObject();
        try {
            setJson.put("show_count", showCount);
            JSONArray array = new JSONArray();
            // A null result throws NullPointerException from this for-each. The JSONException
            // catch does not handle it, so the method exits before any request is built.
            for (UserInfoResult.GiftItem item : result) {
                array.put(item.type);
            }
            setJson.put("list", array);
            json.put("set_info", setJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = "/gift_map/set_show_list";
        builder.body = json;
        builder.callback = new GiftShowListSetCallback(dispatcher);
        builder.build().submit();
    }

    /**
     * room_id is always sent as an empty string; only user_id varies. The catch takes any
     * Exception, not only JSONException.
     */
    public static void getReportInfo(String userId, ApiResult callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("room_id", "");
            json.put("user_id", userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = "/report/info";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = json;
        builder.callback = new UserReportInfoCallback(callback);
        builder.build().submit();
    }

    /**
     * Both userId and userType go into the query, as user_id and gift_type. The reply goes through
     * GiftRankCallback.
     */
    public static void getGiftRank(String userId, String userType, ApiResult listener) {
        String url = LogStringUtils.concatFour("/gift_map/rank/a/gift?user_id=", userId, "&gift_type=", userType);
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = url;
        builder.callback = new GiftRankCallback(listener);
        builder.build().submit();
    }

    /**
     * Repeats gift_arr once per entry instead of sending a joined list, so the server sees one
     * parameter per gift type.
     */
    public static void getGiftIdxBatch(String useId, List<String> typeList, ApiResult listener) {
        String prefix = LogStringUtils.concatTwo("/gift_map/rank/a/gift_idx_batch?user_id=", useId);

        StringBuilder giftArrBuilder = new StringBuilder();
        if (typeList != null) {
            for (int i = 0; i < typeList.size(); i++) {
                // Example: typeList [a, b] adds &gift_arr=a&gift_arr=b after the user_id query. A
                // null or empty list adds nothing, leaving only user_id.
                giftArrBuilder.append("&gift_arr=");
                giftArrBuilder.append(typeList.get(i));
            }

        }
        prefix = prefix + giftArrBuilder;
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = prefix;
        builder.callback = new GiftIdxBatchCallback(listener);
        builder.build().submit();
    }

    /**
     * Fixed-path GET for the rank list, with the token and no parameters.
     */
    public static void getGiftRankList(ApiResult listener) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = "/gift_map/rank/a";
        builder.callback = new GiftRankListCallback(listener);
        builder.build().submit();
    }

    /**
     * Paging request with int skip and limit. skip is passed into concatWithInt together with the
     * path fragments, and limit is appended to the returned builder last, so the path ends with
     * the limit value.
     */
    public static void getNexusList(int skip, int limit, ApiResult listener, String userId) {
        String cmd = LogStringUtils.concatWithInt(skip, "/nexus/list?user_id=", userId, "&skip=", "&limit=").append(limit).toString();
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = cmd;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new NexusListCallback(listener);
        builder.build().submit();
    }

    /**
     * No paging parameters, unlike getNexusList; only user_id is sent.
     */
    public static void getNexusListV2(String userId, ApiResult callback) {
        String url = LogStringUtils.concatTwo("/nexus/list_v2?user_id=", userId);
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = url;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new NexusListV2Callback(callback);
        builder.build().submit();
    }

    /**
     * currVersion is joined to /nexus/config/android?rev= and sent with the session token.
     * NexusConfigCallback handles the reply.
     */
    public static void getNexusConfig(int currVersion, ApiResult callback) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = GeneralUtils.concatIntString(currVersion, "/nexus/config/android?rev=");
        builder.callback = new NexusConfigCallback(callback);
        builder.build().submit();
    }

    /**
     * Sets urlMode to "url_parent", which RequestTask reads when forming the URL. The same mode
     * appears on most room-decoration and resource calls below.
     */
    public static void getNexusEmoticonList(ApiResult listener) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.urlMode = "url_parent";
        builder.path = "/emoticon/get_nexus_list";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new NexusEmoticonListCallback(listener);
        builder.build().submit();
    }

    public static void getWolfBackground(int rev, String roomId, String level, GameCallbackDispatcher callback) {
        HashMap params = CommonHelper.mapOfPairs("room_id", roomId, "level", level);
        params.put("pt", "android");
        // Every value in the query map is a String: rev is converted with Integer.toString (7
        // becomes "7") and pt is fixed to "android".
        params.put("version", Integer.toString(rev));
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = "/wolf/background";
        builder.setQueryParams(params);
        builder.callback = new WolfBackgroundCallback(callback);
        // It sends no session token; room, level, platform and revision all go in the query
        // string.
        builder.build().submit();
    }

    /**
     * GET with no listener; KtvLocalSaveCallback is built with no arguments. postFeedAudio calls
     * this before building its own body, so this save request is submitted first whenever an audio
     * feed is posted.
     */
    public static void saveKtvLocal(String roomId, String musicId, String singId) {
        String cmd = TextBuildUtils.joinFiveStrings("/ktv/save_local?room_id=", roomId, "&music_id=", musicId, "&sing_id=").append(singId).toString();
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = cmd;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new KtvLocalSaveCallback();
        builder.build().submit();
    }

    /**
     * The argument named token is sent as room_id in the query. The builder's token field still
     * comes from GlobalUserState.
     */
    public static void getAgoraToken(ApiResult listener, String token) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.urlMode = "url_parent";
        builder.path = LogStringUtils.concatTwo("/agora/token?room_id=", token);
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new AgoraTokenRequestCallback(listener);
        builder.build().submit();
    }

    /**
     * Sends only the current revision and attaches no session token. RoomDecorManifestCallback
     * handles the reply.
     */
    public static void getRoomDecorRevList(int curRev, ApiResult callback) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.urlMode = "url_parent";
        builder.path = GeneralUtils.concatIntString(curRev, "/room/decor/rev_list?rev=");
        builder.callback = new RoomDecorManifestCallback(callback);
        builder.build().submit();
    }

    /**
     * Room decoration list for one room, in url_parent mode, with the session token.
     */
    public static void getRoomDecorListById(String roomId, ApiResult callback) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.urlMode = "url_parent";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = LogStringUtils.concatTwo("/room/decor/list?room_id=", roomId);
        builder.callback = new RoomDecorListCallback(callback);
        builder.build().submit();
    }

    /**
     * Tag list fetch with no parameters beyond the token.
     */
    public static void getGroupTagsList(ApiResult callback) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = "/group/tags/list";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new GroupTagsListCallback(callback);
        builder.build().submit();
    }

    /**
     * showed_to is fixed at 2, and pictures holds exactly one object with url and image_id. The
     * catch takes any Exception, so a failure while building the picture leaves pictures out while
     * showed_to stays.
     */
    public static void postFeedImage(String url, String image_id, ApiResult shareImageRequestListener) {
        JSONObject json = new JSONObject();
        try {
            json.put("showed_to", 2);
            JSONObject img = new JSONObject();
            img.put("url", url);
            img.put("image_id", image_id);
            JSONArray array = new JSONArray();
            array.put(img);
            json.putOpt("pictures", array);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = "/feed/post/add";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = json;
        builder.callback = new FeedImagePostCallback(shareImageRequestListener);
        builder.build().submit();
    }

    /**
     * Calls saveKtvLocal with the current VoiceRoomConfig room id and info's music and sing ids
     * before anything else, so a null info throws before either request is made. The body then
     * holds one audio object, feed_type 2, apiver 1, book_type from type and text from serverText.
     */
    public static void postFeedAudio(String type, String url, String hash, int showedTo, String serverText, String atUserIds, MusicDataEntity info, String subjects, JSONArray chorusUserList, ApiResult apiResult) {
        saveKtvLocal(VoiceRoomConfig.getRoomId(), info.getMusic_id(), info.getSing_id());
        JSONObject json = new JSONObject();
        try {
            json.put("showed_to", showedTo);
            JSONObject audios = new JSONObject();
            audios.put("url", url);
            audios.put("hash", hash);
            audios.put("song_id", info.getId());
            audios.put("song_name", info.getSong_name());
            audios.put("room_id", info.getRoomId());
            // length is timelength in whole seconds by integer division: "185000" gives 185, and
            // "185999" also gives 185. A value Integer.parseInt rejects throws
            // NumberFormatException. The broad catch below takes it, and because this happens
            // before the audios array is attached, the body then carries only showed_to.
            audios.put("length", Integer.parseInt(info.getTimelength()) / 1000);
            audios.put("size", info.getFilesize());
            audios.put("local_id", info.extraData);
            audios.put("start_time", info.getRecordStartTime());
            audios.put("end_time", info.getEndTime());
            audios.put("sing_id", info.getSing_id());
            JSONArray array = new JSONArray();
            array.put(audios);
            json.putOpt("audios", array);
            json.put("feed_type", 2);
            json.put("book_type", type);
            json.put("text", serverText);
            json.put("apiver", 1);
            // subjects must be a JSON array string such as "[]". Anything else throws
            // JSONException here, after audios, feed_type, book_type, text and apiver are already
            // in, so chorus_users and at_user_ids are left out.
            json.put("subjects", new JSONArray(subjects));
            // chorus_users is added only when a list is passed; null leaves the key out.
            if (chorusUserList != null) {
                json.put("chorus_users", chorusUserList);
            }
            json.put("at_user_ids", atUserIds);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = "/feed/post/add";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = json;
        builder.callback = new FeedAudioPostCallback(apiResult);
        builder.build().submit();
    }

    /**
     * Background list for one room, url_parent mode, with the room id in the query.
     */
    public static void getRoomBackgroundList(ApiResult listener, String room_id) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.urlMode = "url_parent";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = LogStringUtils.concatTwo("/room/list_bg/list?room_id=", room_id);
        builder.callback = new RoomBackgroundListCallback(listener);
        builder.build().submit();
    }

    /**
     * POST that sets the room's background to bgType; both values are sent as given.
     */
    public static void setRoomBackground(String roomId, String bgType, ApiResult callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("room_id", roomId);
            json.put("bg_type", bgType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.urlMode = "url_parent";
        builder.path = "/room/list_bg/set";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = json;
        builder.callback = new RoomBackgroundSetCallback(callback);
        builder.build().submit();
    }

    /**
     * effect_txt and effect_type are each skipped only when null. An empty string is still sent,
     * unlike the TextUtils.isEmpty checks used elsewhere in this class. A call with both null
     * sends just room_id.
     */
    public static void changeRoomEffect(String roomId, String effectTxt, String effectType, ApiResult apiResult) {
        JSONObject json = new JSONObject();
        try {
            json.put("room_id", roomId);
            if (effectTxt != null) {
                json.put("effect_txt", effectTxt);
            }
            if (effectType != null) {
                json.put("effect_type", effectType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.urlMode = "url_parent";
        builder.path = "/room/effect/change";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = json;
        builder.callback = new RoomEffectChangeCallback(apiResult);
        builder.build().submit();
    }

    /**
     * Effect list for one room; the listener comes first in the signature and room_id second.
     */
    public static void getRoomEffectList(ApiResult listener, String room_id) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.urlMode = "url_parent";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = LogStringUtils.concatTwo("/room/effect/list?room_id=", room_id);
        builder.callback = new RoomEffectListCallback(listener);
        builder.build().submit();
    }

    /**
     * First of a run of revision-based resource fetches in url_parent mode that send no session
     * token. The client's current version is joined to the path, and the reply goes to a
     * per-resource callback.
     */
    public static void getCardEffectRes(int currVersion, ApiResult callback) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.urlMode = "url_parent";
        builder.path = GeneralUtils.concatIntString(currVersion, "/card_effect/android?rev=");
        builder.callback = new CardEffectResCallback(callback);
        builder.build().submit();
    }

    /**
     * Same pattern for mic effects, with MicEffectResCallback.
     */
    public static void getMicEffectRes(int currVersion, ApiResult callback) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.urlMode = "url_parent";
        builder.path = GeneralUtils.concatIntString(currVersion, "/mic_effect/android?rev=");
        builder.callback = new MicEffectResCallback(callback);
        builder.build().submit();
    }

    /**
     * Same pattern against /qwzw_config_android, with QWZWResCallback.
     */
    public static void getQWZWRes(int currVersion, ApiResult callback) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.urlMode = "url_parent";
        builder.path = GeneralUtils.concatIntString(currVersion, "/qwzw_config_android?rev=");
        builder.callback = new QWZWResCallback(callback);
        builder.build().submit();
    }

    /**
     * Uses the shared /all_decor/common/res endpoint. decor_type selects upseat_effect, pt_type is
     * fixed to Android, and the revision is joined after rev=.
     */
    public static void getUpseatEffectRes(int currVersion, ApiResult callback) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.urlMode = "url_parent";
        builder.path = GeneralUtils.concatIntString(currVersion, "/all_decor/common/res?decor_type=upseat_effect&pt_type=Android&rev=");
        builder.callback = new UpseatEffectResCallback(callback);
        builder.build().submit();
    }

    /**
     * Differs from its neighbours: it attaches the session token and leaves urlMode unset.
     */
    public static void getRelEffectRes(int currVersion, ApiResult callback) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = GeneralUtils.concatIntString(currVersion, "/rel_sys/rel_effect/res?rev=");
        builder.callback = new RelEffectResCallback(callback);
        builder.build().submit();
    }

    /**
     * Shared decor endpoint with decor_type send_effect. The reply goes to
     * GiftGivingEffectManifestCallback.
     */
    public static void getSendEffectRes(int currVersion, ApiResult callback) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.urlMode = "url_parent";
        builder.path = GeneralUtils.concatIntString(currVersion, "/all_decor/common/res?decor_type=send_effect&pt_type=Android&rev=");
        builder.callback = new GiftGivingEffectManifestCallback(callback);
        builder.build().submit();
    }

    /**
     * Unlike the other url_parent resource fetches around it, this one sends the session token.
     */
    public static void getRoomEffectRes(int currVersion, ApiResult callback) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.urlMode = "url_parent";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = GeneralUtils.concatIntString(currVersion, "/room/effect/res?rev=");
        builder.callback = new RoomWelcomeEffectManifestCallback(callback);
        builder.build().submit();
    }

    /**
     * Avatar box resources by revision, no token.
     */
    public static void getAvatarBoxRes(int currVersion, ApiResult callback) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.urlMode = "url_parent";
        builder.path = GeneralUtils.concatIntString(currVersion, "/avatar_box/android?rev=");
        builder.callback = new AvatarBoxResCallback(callback);
        builder.build().submit();
    }

    /**
     * Like effect resources by revision, handled by LikeEffectManifestCallback.
     */
    public static void getLikeEffectRes(int currVersion, ApiResult callback) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.urlMode = "url_parent";
        builder.path = GeneralUtils.concatIntString(currVersion, "/like_effect/android?rev=");
        builder.callback = new LikeEffectManifestCallback(callback);
        builder.build().submit();
    }

    /**
     * Audio label resources by revision, handled by LabelEffectManifestCallback.
     */
    public static void getAudioLabelRes(int currVersion, ApiResult callback) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.urlMode = "url_parent";
        builder.path = GeneralUtils.concatIntString(currVersion, "/room_resource/audio_label?rev=");
        builder.callback = new LabelEffectManifestCallback(callback);
        builder.build().submit();
    }

    /**
     * Enter effect resources by revision, handled by EnterEffectManifestCallback.
     */
    public static void getEnterEffectRes(int currVersion, ApiResult callback) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.urlMode = "url_parent";
        builder.path = GeneralUtils.concatIntString(currVersion, "/enter_effect/android?rev=");
        builder.callback = new EnterEffectManifestCallback(callback);
        builder.build().submit();
    }

    /**
     * Takes a MultiTypeCallback instead of an ApiResult. Only this method and
     * getGroupAvatarDecorList do so in this class.
     */
    public static void getOwnerEffectRes(int currVersion, MultiTypeCallback callback) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.urlMode = "url_parent";
        builder.path = GeneralUtils.concatIntString(currVersion, "/owner_effect/android?rev=");
        builder.callback = new OwnerEffectManifestCallback(callback);
        builder.build().submit();
    }

    /**
     * main_type is fixed to group_avatar. The token is attached but urlMode is not set.
     */
    public static void getGroupAvatarDecorList(int currVersion, MultiTypeCallback callback) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = GeneralUtils.concatIntString(currVersion, "/group_decor/info_list?main_type=group_avatar&rev=");
        builder.callback = new GroupAvatarDecorListCallback(callback);
        builder.build().submit();
    }

    /**
     * The reply goes to MedalManifestCallback. Unlike most resource fetches, this one carries the
     * session token.
     */
    public static void getAnimateRoleRes(int currVersion, ApiResult callback) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.urlMode = "url_parent";
        builder.path = GeneralUtils.concatIntString(currVersion, "/animate_role/res/android?rev=");
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new MedalManifestCallback(callback);
        builder.build().submit();
    }

    /**
     * Sends its revision under version= rather than rev=, in url_parent mode without a token.
     */
    public static void getRoleList(int currVersion, ApiResult callback) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.urlMode = "url_parent";
        builder.path = GeneralUtils.concatIntString(currVersion, "/role/list?version=");
        builder.callback = new RoleListCallback(callback);
        builder.build().submit();
    }

    /**
     * GET with no parameters beyond the token; RoomDecorSwitchCallback receives the reply.
     */
    public static void switchRoomDecor(ApiResult callback) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = "/room/decor/swith";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RoomDecorSwitchCallback(callback);
        builder.build().submit();
    }

    /**
     * Routine gift-manifest check. It tags the request with resourceTag "gift_manifest" and
     * attaches the map from buildGiftManifestParams. Example: rev 12 gives loadReason
     * "version_check", localRev 12 and forceRefresh false. No session token is set.
     */
    public static void getGiftResListRev(int rev_code, ChainedActionCallback listener) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = GeneralUtils.concatIntString(rev_code, "/gifts/res_list/android?rev=");
        builder.resourceTag = "gift_manifest";
        builder.addParams(buildGiftManifestParams(rev_code, "version_check", false));
        builder.callback = new GiftResListRevCallback(listener);
        builder.build().submit();
    }

    /**
     * Forced refresh of the same manifest. The path pins force=true and rev=0, and the params
     * record loadReason "force_refresh", localRev 0 and forceRefresh true, so the path and the
     * params agree.
     */
    public static void getGiftResList(ActionDispatcher2 listener) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = "/gifts/res_list/android?force=true&rev=0";
        builder.resourceTag = "gift_manifest";
        builder.addParams(buildGiftManifestParams(0, "force_refresh", true));
        builder.callback = new GiftResListForceCallback(listener);
        builder.build().submit();
    }

    /**
     * Neither a token nor a urlMode is set; the version goes in au_dc_v.
     */
    public static void getApplySeatList(int currVersion, ApiResult callback) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = GeneralUtils.concatIntString(currVersion, "/room/audio/seat/decorations?au_dc_v=");
        builder.callback = new VoiceSeatDecorationCallback(callback);
        builder.build().submit();
    }

    /**
     * Same pattern as getApplySeatList, with the fm_dc_v parameter and FmSeatDecorationCallback.
     */
    public static void getFmTaskList(int currVersion, ApiResult callback) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = GeneralUtils.concatIntString(currVersion, "/room/fm/seat/decorations?fm_dc_v=");
        builder.callback = new FmSeatDecorationCallback(callback);
        builder.build().submit();
    }

    /**
     * POST whose body only names the file type, mp3.
     */
    public static void getMp3UploadToken(ApiResult callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", "mp3");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = json;
        builder.path = "/fm/song/upload/token";
        builder.callback = new Mp3UploadTokenCallback(callback);
        builder.build().submit();
    }

    /**
     * is_not_mp3 is written as 1 only when isNotMp3 is true; otherwise the key is absent, not 0.
     * fileSize is sent as a JSON long and timeLength as an int, in whatever unit the caller
     * passes.
     */
    public static void createSong(String authorName, long fileSize, String playUrl, String songName, int timeLength, String hash, boolean isNotMp3, ApiResult callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("author_name", authorName);
            json.put("filesize", fileSize);
            json.put("play_url", playUrl);
            json.put("song_name", songName);
            json.put("timelength", timeLength);
            json.put("hash", hash);
            if (isNotMp3) {
                json.put("is_not_mp3", 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = "/fm/song/create";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = json;
        builder.callback = new SongCreateCallback(callback);
        builder.build().submit();
    }

    /**
     * Same body as acceptTeamRecruiting, team_id and game_type, but sent to join_recruiting. The
     * two methods differ only in path and callback.
     */
    public static void joinTeamRecruiting(String teamId, String gamType, ApiResult callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("team_id", teamId);
            json.put("game_type", gamType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = "/room/hig/sud_battle/team/join_recruiting";
        builder.body = json;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new TeamRecruitingJoinCallback(callback);
        builder.build().submit();
    }

    /**
     * Accept counterpart for the same team and game pair; TeamRecruitingAcceptCallback handles the
     * reply.
     */
    public static void acceptTeamRecruiting(String teamId, String gamType, ApiResult callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("team_id", teamId);
            json.put("game_type", gamType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = "/room/hig/sud_battle/team/accept";
        builder.body = json;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new TeamRecruitingAcceptCallback(callback);
        builder.build().submit();
    }

    /**
     * Shared decor endpoint with decor_type pendant_effect, by revision and without a token.
     */
    public static void getPendantEffectRes(int currVersion, ApiResult callback) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.urlMode = "url_parent";
        builder.path = GeneralUtils.concatIntString(currVersion, "/all_decor/common/res?decor_type=pendant_effect&pt_type=Android&rev=");
        builder.callback = new PendantEffectManifestCallback(callback);
        builder.build().submit();
    }

    /**
     * Message box resources by revision, url_parent mode, no token.
     */
    public static void getMessageBoxRes(int currVersion, ApiResult callback) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.urlMode = "url_parent";
        builder.path = GeneralUtils.concatIntString(currVersion, "/message_box/android?rev=");
        builder.callback = new MessageBoxResCallback(callback);
        builder.build().submit();
    }

    /**
     * Emoticon list in url_parent mode, with the session token.
     */
    public static void getEmoticonList(ApiResult callback) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.urlMode = "url_parent";
        builder.path = "/emoticon/get_list";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new EmoticonListCallback(callback);
        builder.build().submit();
    }

    /**
     * Audio emoticon config keyed by version=, without a token.
     */
    public static void getAudioEmoticonConfig(int currVersion, ApiResult callback) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.urlMode = "url_parent";
        builder.path = GeneralUtils.concatIntString(currVersion, "/config/audio_emoticon_V3?version=");
        builder.callback = new AudioEmoticonConfigCallback(callback);
        builder.build().submit();
    }

    /**
     * Stores the chosen group number as group in a POST body, in url_parent mode.
     */
    public static void setEmoticonGroup(int group, ApiResult callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("group", group);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.urlMode = "url_parent";
        builder.path = "/emoticon/set";
        builder.body = json;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new EmoticonGroupSetCallback(callback);
        builder.build().submit();
    }

    /**
     * A state change sent as a GET: the state int is joined to the path after state=, with no
     * body.
     */
    public static void updatePrivacy(int state, ApiResult listener) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.urlMode = "url_parent";
        builder.path = GeneralUtils.concatIntString(state, "/user/updatePrivacy?state=");
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new PrivacyStateUpdateCallback(listener);
        builder.build().submit();

    }

    /**
     * page, limit and in_room are fixed at 1, 10 and 1; only roomId varies between calls.
     */
    public static void getActivityList(ApiResult callback, String roomId) {
        String url = MessageFormatUtil.concatThree("/notify/get_activity_list_v1?page=1&limit=10&room_id=", roomId,
                "&in_room=1");

        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.urlMode = "url_parent";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = url;
        builder.callback = new RoomActivityListCallback(callback);
        builder.build().submit();
    }

    /**
     * One endpoint serves both choices; type is sent as given alongside activity_id.
     */
    public static void applyOrCancelNotify(String activity_id, String type, ApiResult callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("activity_id", activity_id);
            json.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.urlMode = "url_parent";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = "/notify/from_user/apply_or_cancel";
        builder.body = json;
        builder.callback = new ActivityApplyOrCancelCallback(callback);
        builder.build().submit();
    }

    /**
     * The last server_time stored in MMKV under "server_time" is appended to the query. When
     * nothing is stored, the default "" leaves the parameter present but empty.
     * NewEvocationCallback is constructed with a null listener.
     */
    public static void getNewEvocation(String userId) {
        String cmd = MessageFormatUtil.builderOfThree("/new_evocation?user_id=", userId, "&server_time=")
                .append(SP.getInstance().mmkv.getString("server_time", "")).toString();
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = cmd;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new NewEvocationCallback(null);
        builder.build().submit();
    }

    public static void getSpecialPacket(String anchorId, ApiResult listener) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.token = anchorId;
        builder.path = "/packet/get_special";
        builder.callback = new SpecialPacketTypeCallback(listener);
        builder.build().submit();
    }

    /**
     * Special packet config keyed by version=, with the session token.
     */
    public static void getSpecialPacketConfig(int currVersion, ApiResult listener) {
        String cmd = GeneralUtils.concatIntString(currVersion, "/packet/get_special_config?version=");
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = cmd;
        builder.callback = new PacketCoverConfigCallback(listener);
        builder.build().submit();
    }

    /**
     * POST of the address only. The reply reaches callback through BindEmailCodeSendCallback.
     */
    public static void sendBindEmailCode(String mail, ApiResult callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("email", mail);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = "/bind_email/send_code";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = json;
        builder.callback = new BindEmailCodeSendCallback(callback);
        builder.build().submit();
    }

    /**
     * Reads the bound email; the path is held in a local before it goes on the builder.
     */
    public static void getBindEmail(ApiResult listener) {
        String cmd = "/bind_email/get_bind_email";
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = cmd;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new BindEmailCallback(listener);
        builder.build().submit();
    }

    /**
     * Config fetch in url_parent mode with no session token.
     */
    public static void getSpecialIdConfig(ApiResult callback) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.urlMode = "url_parent";
        builder.path = "/user/special_id_config";
        builder.callback = new SpecialIdConfigCallback(callback);
        builder.build().submit();
    }

    /**
     * Bypasses the normal path: urlMode "url_custom" and a full address set through setCustomUrl.
     * No token is attached.
     */
    public static void checkNetworkList(ApiResult callback) {

        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.urlMode = "url_custom";
        builder.setCustomUrl("https://diagnostic-sg.app.example/check_network_list_v2");
        builder.callback = new CheckNetworkListCallback(callback);
        builder.build().submit();
    }

    /**
     * Also uses url_custom with a full address, but this one attaches the token. The body holds
     * user_id from GlobalUserState and the config string as given.
     */
    public static void uploadRecordConfig(String configDataBin, final ApiResult callbackDispatcher7) {

        JSONObject json = new JSONObject();
        try {
            json.put("user_id", GlobalUserState.getGlobalState().getUserId());
            json.put("config", configDataBin);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.urlMode = "url_custom";
        builder.setCustomUrl("https://diagnostic-sg.app.example/user/recordConfig");
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = json;
        builder.callback = new RecordConfigUploadCallback(callbackDispatcher7);
        builder.build().submit();
    }

    /**
     * Sent with no token and no parameters.
     */
    public static void getAnonymousList(ApiResult listener) {

        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = "/anonymous/list";
        builder.callback = new AnonymousRoleListCallback(listener);
        builder.build().submit();
    }

    /**
     * room_id is added only while UserMonitor.isInGame() is true, using the current room from
     * GlobalUserState. Outside a game the report carries just user_id, type and message.
     */
    public static void reportUser(String senderUserId, String level, String message, ApiResult listener) {
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", senderUserId);
            json.put("type", level);
            json.put("message", message);
            if (UserMonitor.isInGame()) {
                json.put("room_id", GlobalUserState.getGlobalState().getCurRoomId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.create(false,
                "/account/report",
                GlobalUserState.getGlobalState().getToken(),
                json,
                new UserReportCallback(listener)).submit();
    }

    /**
     * Sends the int result with no caller listener; ReviewResultReportCallback takes no arguments.
     */
    public static void reportReviewResult(int result) {
        JSONObject json = new JSONObject();
        try {
            json.put("result", result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = "/pro_evt_common/review_result";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = json;
        builder.callback = new ReviewResultReportCallback();
        builder.build().submit();
    }

    /**
     * Body keys are filled from the parameters in declaration order: packetId to room_id, pin to
     * user_id, second to duration, gcount to count and from to packet_id. A null second picks
     * JSONObject.put(String, Object), which drops duration instead of writing null.
     */
    public static void reportPacket(String packetId, String pin, Long second, int gcount, String from) {
        JSONObject json = new JSONObject();
        try {
            json.put("room_id", packetId);
            json.put("user_id", pin);
            json.put("duration", second);
            json.put("count", gcount);
            json.put("packet_id", from);

        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = "/packet/report";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = json;
        builder.callback = new PacketReportCallback();
        builder.build().submit();
    }

    /**
     * Copies four id fields from config into the body. The reply goes to ApiManager$87, the same
     * argument-free callback that cancelBattleMatch uses.
     */
    public static void reportAdjust(ReportConfig config) {
        JSONObject json = new JSONObject();
        try {
            json.put("adid", config.getAdid());
            json.put("gps_adid", config.getGps_adid());
            json.put("oaid", config.getOaid());
            json.put("android_id", config.getAndroid_id());
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = "/account/adjustReport";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = json;
        builder.callback = new ApiManager$87();
        builder.build().submit();
    }

    /**
     * The same listener is passed to RoleBeforeSortCallback twice, as getBadgeSortData does with
     * its callback.
     */
    public static void getBeforeSortRole(ApiResult listener) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = "/new_role/before_sort";
        builder.callback = new RoleBeforeSortCallback(listener, listener);
        builder.build().submit();
    }

    /**
     * sort is one string placed in a RequestParams body under the key sort.
     */
    public static void setNewRoleSort(String sort, final ApiResult listener) {
        RequestParams params = new RequestParams();
        params.putObjectSafe("sort", sort);
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.body = params;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = "/new_role/set_sort";
        builder.callback = new NewRoleSortSetCallback(listener);
        builder.build().submit();
    }

    public static void getBadgeSortData(final ApiResult listener) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = "/props/badge/get_sort_data";
        builder.callback = new BadgeSortDataCallback(listener, listener);
        builder.build().submit();
    }

    /**
     * The sort string is sent under the key selected, not sort.
     */
    public static void setBadgeSortData(String sort, final ApiResult listener) {
        RequestParams params = new RequestParams();
        params.putObjectSafe("selected", sort);
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.body = params;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = "/props/badge/set_sort_data";
        builder.callback = new BadgeSortDataSetCallback(listener);
        builder.build().submit();
    }

    /**
     * Cancels the sud battle match started for gameType; the reply is not read.
     */
    public static void cancelBattleMatch(String gameType) {
        RequestParams params = new RequestParams();
        params.putObjectSafe("game_type", gameType);
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.body = params;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = "/room/hig/sud_battle/team/cancel_match";
        builder.callback = new ApiManager$87();
        builder.build().submit();
    }

    /**
     * Shared by getGiftResListRev and getGiftResList. feature and resource are fixed through
     * mapOfPairs, and loadReason, localRev and forceRefresh record the load reason, the local
     * revision and the force flag. localRev and forceRefresh are stored boxed as Integer and
     * Boolean, not as strings.
     */
    public static HashMap buildGiftManifestParams(int currVersion, String fromWhere, boolean force) {
        HashMap map = CommonHelper.mapOfPairs("feature", "gift", "resource", "gift_manifest");
        map.put("loadReason", fromWhere);
        map.put("localRev", currVersion);
        map.put("forceRefresh", force);
        return map;
    }

    /**
     * The only request in this class that sets builder.paged. page is also sent in the body next
     * to the gift id.
     */
    public static void getGiftRecord(String giftId, int page, final ApiResult listener) {

        JSONObject json = new JSONObject();
        try {
            json.put("id", giftId);
            json.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = "/gift/history";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = json;
        builder.paged = true;
        builder.callback = new GiftHistoryCallback(listener);
        builder.build().submit();
    }

    /**
     * The gifts that userId's gift wall still misses; the callback gets (list, null), or
     * (null, error) when the request fails.
     */
    public static void getGiftMissingList(final kotlin.jvm.functions.Function2<cybemex.project.common.exhibition.gift.model.GiftMissingList, Exception, kotlin.Unit> callback, String userId) {
        HashMap params = LogStringUtils.singletonMap("user_id", userId);
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = "/gift/wall/missing_list";
        builder.setQueryParams(params);
        builder.token = GlobalUserState.getGlobalState().getToken();
        // Adapts the Kotlin callback to ApiResult. With no error, body is converted to
        // GiftMissingList by GsonTurnToolKit.fromJsonOrFastjson and passed with a null exception;
        // with an error, null goes out together with the exception.
        ApiResult<String> relay = (e, body) -> callback.invoke(e == null
                ? cybemex.project.common.tool.GsonTurnToolKit.fromJsonOrFastjson(cybemex.project.common.exhibition.gift.model.GiftMissingList.class, body)
                : null, e);
        // The relay is wrapped in ApiManager$56, the same wrapper getLotteryConfig uses for a
        // plain listener.
        builder.callback = new ApiManager$56(relay);
        builder.build().submit();
    }

    /**
     * The data argument is sent as the room_id query parameter through setQueryParams.
     */
    public static void getLotteryConfig(final ApiResult listener, String data) {
        HashMap params = LogStringUtils.singletonMap("room_id", data);
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = "/config/lottery";
        builder.setQueryParams(params);
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new ApiManager$56(listener);
        builder.build().submit();
    }

    /**
     * room_type travels through setQueryParams rather than a hand-built path.
     */
    public static void getRoomLinkList(ApiResult callback, String roomType) {
        HashMap map = LogStringUtils.singletonMap("room_type", roomType);
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = "/room/link_list/list";
        builder.setQueryParams(map);
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RoomLinkListCallback(callback);
        builder.build().submit();
    }

    /**
     * The body key is camel-case roomId, unlike the room_id used by most room calls here.
     */
    public static void openRoomRecruitment(String roomId, WereWolfFamilyCallApiResult callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("roomId", roomId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = "/group/room/recruitment/open";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = json;
        builder.callback = new RoomRecruitmentOpenCallback(callback);
        builder.build().submit();
    }

    /**
     * Close counterpart of openRoomRecruitment, with the same roomId body key.
     */
    public static void closeRoomRecruitment(String roomId, WereWolfFamilyCallApiResult callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("roomId", roomId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = "/group/room/recruitment/close";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = json;
        builder.callback = new RoomRecruitmentCloseCallback(callback);
        builder.build().submit();
    }

    /**
     * GET for one room's active info, with the room id in the query.
     */
    public static void getRoomActiveInfo(ApiResult apiResult, String roomId) {
        String cmd = LogStringUtils.concatTwo("/room/activeInfo?&room_id=", roomId);
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = cmd;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RoomActiveInfoCallback(apiResult);
        builder.build().submit();
    }

    /**
     * with_feed is an int flag sent as given. The reply goes through GroupBroadcastAddCallback to
     * a DispatchingCallback rather than an ApiResult.
     */
    public static void addGroupBroadcast(String text, int with_feed, final DispatchingCallback listener) {
        JSONObject json = new JSONObject();
        try {
            json.put("text", text);
            json.put("with_feed", with_feed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = "/group/broadcast/add";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = json;
        builder.callback = new GroupBroadcastAddCallback(listener);
        builder.build().submit();

    }

    /**
     * child_type and room_id are each appended only when non-empty, child_type first. Example:
     * childType "" and roomId "88" give the channel and share_type query followed only by
     * &room_id=88.
     */
    public static void getShareCode(String channel, String shareType, String roomId, String childType, ApiResult callback) {
        String cmd = LogStringUtils.concatFour("/share/code?channel=", channel, "&share_type=", shareType);
        if (!TextUtils.isEmpty(childType)) {
            cmd = ObfuscationFreeHelpers.concatThreeStrings(cmd, "&child_type=", childType);
        }
        if (!TextUtils.isEmpty(roomId)) {
            cmd = ObfuscationFreeHelpers.concatThreeStrings(cmd, "&room_id=", roomId);
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = cmd;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new ShareCodeReplyCallback(callback);
        builder.build().submit();
    }

    /**
     * Takes the token from its caller instead of reading GlobalUserState. It sends a bodiless POST
     * whose callback has no listener.
     */
    public static void reportHomeExit(String token) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = "/home_exit_report";
        builder.token = token;
        builder.callback = new HomeExitReportCallback();
        builder.build().submit();
    }

    /**
     * action and type are fixed in the path; only target_user_id varies.
     */
    public static void getCpAvatars(String userId, ApiResult dispatcher) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = LogStringUtils.concatTwo("/activity/operator?action=get_all_cp_avatars&type=activity_ai_cp_avatar&target_user_id=", userId);
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new CpAvatarsCallback(dispatcher);
        builder.build().submit();
    }

    /**
     * The current user id is added with string +, so a null id from GlobalUserState would be sent
     * as the text null.
     */
    public static void getBirthdayBlessConfig(ApiResult callback) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = "/activity/operator?type=birthday&action=bless_config&user_id=" + GlobalUserState.getGlobalState().getUserId();
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new BirthdayBlessConfigCallback(callback);
        builder.build().submit();
    }

    /**
     * Parameters map to query keys in order: parkingRoomId to event_id, thanksType to theme_type,
     * thanksBody to words, and equipmentId to send_time_str. The request is a GET, so the blessing
     * text travels in the path.
     */
    public static void commitBirthdayBless(String parkingRoomId, String thanksType, String thanksBody, String equipmentId, ApiResult callback) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = MessageFormatUtil.appendThree(TextBuildUtils.joinFiveStrings("/activity/operator?type=birthday&action=bless_commit&event_id=", parkingRoomId, "&theme_type=", thanksType, "&words="), thanksBody, "&send_time_str=", equipmentId);
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new BirthdayBlessCommitCallback(callback);
        builder.build().submit();
    }

    /**
     * Opens one blessing by eventId, through the same operator path.
     */
    public static void openBirthdayBless(String eventId, ApiResult callback) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = LogStringUtils.concatTwo("/activity/operator?type=birthday&action=bless_open&event_id=", eventId);
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new BirthdayBlessOpenCallback(callback);
        builder.build().submit();
    }

    /**
     * Birthday cards received by userId; the listener is the first argument.
     */
    public static void getBirthdayCardReceiveList(ApiResult listener, String userId) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = LogStringUtils.concatTwo("/special_record/birthday_card/receive_list?user_id=", userId);
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new BirthdayCardReceiveListCallback(listener);
        builder.build().submit();
    }

    /**
     * version_code, system "android" and channel go in a POST body, sent through
     * RequestTask.create with false as its first argument.
     */
    public static void checkUpgrade(int currVersion, String channel, ApiResult listener) {
        JSONObject json = new JSONObject();
        try {
            json.put("version_code", currVersion);
            json.put("system", "android");
            json.put("channel", channel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.create(false,
                "/upgrade",
                GlobalUserState.getGlobalState().getToken(), // 在触发该请求的时候来获取最新的token值
                json,
                new UpgradeCheckCallback(listener)).submit();
    }

    /**
     * Shortcut over doShareTask with an empty share_type and notifyResult false, so the share
     * toast still shows.
     */
    public static void reportShareTask(String type, String code) {
        doShareTask(type, "", code, false);
    }

    /**
     * Shows the share toast before the request is even built, so it appears whatever the server
     * answers. count is fixed at 1, and notifyResult is given only to ShareTaskCallback.
     */
    public static void doShareTask(String type, String shareType, String code, boolean notifyResult) {
        ToastToolKit.showRes(R.string.str_share_text);
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("count", 1);
            json.put("share_type", shareType);
            json.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.create(false, "/task/do", GlobalUserState.getGlobalState().getToken(), json, new ShareTaskCallback(notifyResult)).submit();
    }

    /**
     * POST with no body and a listener-free callback.
     */
    public static void disableRequireAtRoom() {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = "/friend/disable_require_at_room";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RequireAtRoomDisableCallback();
        builder.build().submit();
    }

    /**
     * Sends a GET with the session token to the full address the caller gives. setMode("get") is
     * used instead of the isGet flag, and CustomUrlRequestCallback takes no listener.
     */
    public static void requestCustomUrl(String url) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.setMode("get");
        builder.urlMode = "url_custom";
        builder.setCustomUrl(url);
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new CustomUrlRequestCallback();
        builder.build().submit();
    }

    /**
     * Sends nothing by itself. It shows a confirmation dialog, and only a tap on the sure button
     * runs BlockUserClickListener, which receives userId, apiResult, temporary and the dialog.
     */
    public static void showTemporaryBlackDialog(Context context, String userId, boolean temporary, ApiResult apiResult) {
        BlackWarningDialog dialog = new BlackWarningDialog(context,
                MessageUtils.getString(R.string.str_voice_temporary_black_confirm));
        dialog.getSureButton().setOnClickListener(new BlockUserClickListener(userId, apiResult, temporary, dialog));
        dialog.show();
    }

    /**
     * Fixed-path GET for gifts with special show entries.
     */
    public static void getGiftSpecialShowList(ApiResult apiResult) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = "/gift/special_show/list";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new GiftSpecialShowListCallback(apiResult);
        builder.build().submit();
    }

    /**
     * Fixed-path GET for the gift upgrade list.
     */
    public static void getGiftUpgradeList(ApiResult apiResult) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = "/gift/upgrade/list";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new GiftUpgradeListCallback(apiResult);
        builder.build().submit();
    }

    /**
     * POST naming the gift type to upgrade; the broad catch takes any Exception.
     */
    public static void setGiftUpgrade(String giftType, ApiResult callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("gift_type", giftType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = "/gift/upgrade/set";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = json;
        builder.callback = new GiftUpgradeSetCallback(callback);
        builder.build().submit();
    }

    /**
     * Separate from getGiftMissingList: this one uses /gift/missing/list and an ApiResult listener
     * instead of a Kotlin function.
     */
    public static void getMissingGiftList(ApiResult apiResult, String userId) {
        String cmd = LogStringUtils.concatTwo("/gift/missing/list?user_id=", userId);
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = cmd;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new MissingGiftListCallback(apiResult);
        builder.build().submit();
    }

    /**
     * Asks for one award for gift_type, with the type in the query.
     */
    public static void getGiftAwardOne(final String gift_type, final ApiResult resultCallback) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = LogStringUtils.concatTwo("/gifts/gift_award/get_one?gift_type=", gift_type);
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new GiftAwardOneCallback(resultCallback);
        builder.build().submit();
    }

    /**
     * url_parent GET for the grab result of one lucky bag.
     */
    public static void getLuckyBagGrabResult(String luckyBagId, ApiResult listener) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.urlMode = "url_parent";
        builder.path = LogStringUtils.concatTwo("/lucky_bag/grab_result?lucky_bag_id=", luckyBagId);
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new LuckyBagGrabResultCallback(listener);
        builder.build().submit();
    }

    /**
     * A POST with cp_id in the query and no body.
     */
    public static void getWeddingCertificate(String cp_id, final ApiResult callback) {
        String cmd = LogStringUtils.concatTwo("/revisit_wedding/getCertificate?cp_id=", cp_id);
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = cmd;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new WeddingCertificateCallback(callback);
        builder.build().submit();
    }

    /**
     * Wraps the arguments in the {action, params} envelope sent to /couple/home/operator, here
     * with action getPhoto and index 0.
     */
    public static void getCouplePhoto(ApiResult listener, String coupleInfoId) {
        JSONObject params = new JSONObject();
        JSONObject json = new JSONObject();
        try {
            json.put("couple_info_id", coupleInfoId);
            json.put("index", 0);

            params.put("action", "getPhoto");
            params.put("params", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = "/couple/home/operator";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = params;
        builder.callback = new CouplePhotoCallback(listener);
        builder.build().submit();

    }

    /**
     * Profile config for one couple, with the id in the query.
     */
    public static void getCoupleProfileConfig(String coupleInfoId, final ApiResult listener) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = LogStringUtils.concatTwo("/couple/info/profile_config?couple_info_id=", coupleInfoId);
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new CoupleProfileConfigCallback(listener);
        builder.build().submit();
    }

    /**
     * The photo-wall editor's name for updateCouplePhoto: saves the couple's photo urls.
     */
    @SuppressWarnings("unchecked")
    public static void updateCpPhotos(String coupleInfoId, ArrayList urls, ApiResult apiResult) {
        // The raw list is cast without a check. A non-String element surfaces as
        // ClassCastException in the loop of updateCouplePhoto, which only catches JSONException,
        // so no request is sent.
        updateCouplePhoto(coupleInfoId, (ArrayList<String>) urls, apiResult);
    }

    /**
     * Uses the same operator envelope as getCouplePhoto, with action updatePhoto and the urls as a
     * photo array in list order. An empty list sends an empty array; a null list throws
     * NullPointerException before anything is sent.
     */
    public static void updateCouplePhoto(String couple_info_id, ArrayList<String> photo, ApiResult callbackHolder) {
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (String item : photo) {
                array.put(item);
            }
            json.put("couple_info_id", couple_info_id);
            json.put("photo", array);

            params.put("action", "updatePhoto");
            params.put("params", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = "/couple/home/operator";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = params;
        builder.callback = new CouplePhotoUpdateCallback(callbackHolder);
        builder.build().submit();
    }

    /**
     * The endpoint comes from the caller through path. The method fills the body with
     * couple_info_id, gift_type, gPrice, open_lock and send_count, selects POST through
     * setMode("post"), and uses url_parent mode.
     */
    public static void sendCoupleGift(int openLock, String coupleInfoId, String giftType, int price, String path, int sendCount, ApiResult apiResult) {
        JSONObject json = new JSONObject();
        try {
            json.put("couple_info_id", coupleInfoId);
            json.put("gift_type", giftType);
            json.put("gPrice", price);
            json.put("open_lock", openLock);
            json.put("send_count", sendCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.setMode("post");
        builder.urlMode = "url_parent";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = path;
        builder.body = json;
        builder.callback = new CoupleGiftSendCallback(apiResult);
        builder.build().submit();
    }

    /**
     * Same as sendCoupleGift, with nexus_id in place of couple_info_id.
     */
    public static void sendNexusGift(int openLock, String nexusId, String giftType, int price, String path, int sendCount, ApiResult apiResult) {
        JSONObject json = new JSONObject();
        try {
            json.put("nexus_id", nexusId);
            json.put("gift_type", giftType);
            json.put("gPrice", price);
            json.put("open_lock", openLock);
            json.put("send_count", sendCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.setMode("post");
        builder.urlMode = "url_parent";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = path;
        builder.body = json;
        builder.callback = new NexusGiftSendCallback(apiResult);
        builder.build().submit();
    }

    /**
     * Unlike the two gift senders above, it sets isGet false, leaves urlMode unset and sends no
     * send_count.
     */
    public static void sendPostGift(int openLock, String postId, String giftType, int price, String path, ApiResult apiResult) {
        JSONObject json = new JSONObject();
        try {
            json.put("post_id", postId);
            json.put("gift_type", giftType);
            json.put("gPrice", price);
            json.put("open_lock", openLock);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = path;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = json;
        builder.callback = new FeedPostGiftCallback(apiResult);
        builder.build().submit();
    }

    /**
     * Shared decor endpoint with decor_type name_effect, by revision and without a token.
     */
    public static void getNameEffectRes(int currVersion, ApiResult callback) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.urlMode = "url_parent";
        builder.path = GeneralUtils.concatIntString(currVersion, "/all_decor/common/res?decor_type=name_effect&pt_type=Android&rev=");
        builder.callback = new NameEffectResCallback(callback);
        builder.build().submit();
    }

    /**
     * Ring-level gift list for one cp_id.
     */
    public static void getRingGiftList(String cp_id, final ApiResult listener) {

        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = LogStringUtils.concatTwo("/couple/ring_lvl/get_gift_list?cp_id=", cp_id);
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RingGiftListCallback(listener);
        builder.build().submit();
    }

    /**
     * Asks whether target_user_id is blocked; BlockInfoCallback handles the answer.
     */
    public static void isBlocked(String userId, ApiResult callback) {
        String cmd = LogStringUtils.concatTwo("/block/is_block?target_user_id=", userId);

        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = cmd;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new BlockInfoCallback(callback);
        builder.build().submit();
    }

    /**
     * Cake list for one room, with the room id in the query.
     */
    public static void getRoomCakeList(String roomId, final ApiResult callback) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = LogStringUtils.concatTwo("/room/cake/list?room_id=", roomId);
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RoomCakeListCallback(callback);
        builder.build().submit();
    }

    /**
     * Sends the ids as a user_ids array in list order; an empty list sends an empty array.
     */
    public static void getLightUserInfo(ArrayList<String> userIds, final ApiResult callback) {
        JSONObject json = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            for (String item : userIds) {
                jsonArray.put(item);
            }
            json.put("user_ids", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = "/user_info/light";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = json;
        builder.callback = new LightUserInfoCallback(callback);
        builder.build().submit();
    }

    /**
     * Shared decor endpoint with decor_type lover_effect, by revision and without a token.
     */
    public static void getLoverEffectRes(int rev, final ApiResult callback) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.urlMode = "url_parent";
        builder.path = GeneralUtils.concatIntString(rev, "/all_decor/common/res?decor_type=lover_effect&pt_type=Android&rev=");
        builder.callback = new LoverEffectResCallback(callback);
        builder.build().submit();
    }

    /**
     * Generic action envelope for /friend/background: the action name and the params object go in
     * as given. A null params makes JSONObject.put drop that key, so only action is sent.
     */
    public static void sendFriendBackground(String action, JSONObject params, ApiResult listener) {
        JSONObject json = new JSONObject();

        try {
            json.put("action", action);
            json.put("params", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = "/friend/background";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = json;
        builder.callback = new FriendBackgroundCallback(listener);
        builder.build().submit();
    }

    /**
     * Builds the params for action "setImage" and hands them to sendFriendBackground; it makes no
     * request of its own.
     */
    public static void setImageInfo(String targetId, String imageKey, String imageUrl, ApiResult listener) {
        JSONObject json = new JSONObject();
        try {
            json.put("target_id", targetId);
            json.put("image_key", imageKey);
            json.put("image_url", imageUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendFriendBackground("setImage", json, listener);
    }

    /**
     * Each branch is sent as a GET. Example for the card branch: an unloaded item with decor
     * "frame", type "2" and card_id "c9" gives
     * /decoration/set_decor_from_card?decor_type=frame&child_type=2&card_id=c9. The other two
     * branches both hit /all_decor/common/load_or_unload and differ only in load_type.
     */
    public static void toggleDecor(DecorPreview.DecorPreviewItem item, ApiResult apiResult) {
        // 已装配则卸下；未装配时有装扮卡就用卡装配，否则直接装配
        String cmd = item.isLoaded
                ? GeneralUtils.appendTwo(new StringBuilder("/all_decor/common/load_or_unload?type=").append(item.type)
                .append("&decor_type="), item.decor, "&load_type=unload")
                : TextUtils.isEmpty(item.card_id)
                ? GeneralUtils.appendTwo(new StringBuilder("/all_decor/common/load_or_unload?type=").append(item.type)
                .append("&decor_type="), item.decor, "&load_type=load")
                : "/decoration/set_decor_from_card?decor_type=" + item.decor + "&child_type=" + item.type + "&card_id="
                + item.card_id;
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = cmd;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new DecorToggleCallback(apiResult);
        builder.build().submit();
    }

    /**
     * String.concat throws NullPointerException for a null roomId, so nothing is submitted in that
     * case.
     */
    public static void getSwitchRoomBackground(String roomId, ApiResult callback) {
        String cmd = "/room/switch_room/background?room_id=".concat(roomId);
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = cmd;
        builder.callback = new SwitchRoomBackgroundCallback(callback);
        builder.build().submit();
    }

    /**
     * Builds its path the same way as getSwitchRoomBackground, with the same null rule for roomId.
     */
    public static void getRoomTrustList(String roomId, ApiResult listener) {
        String cmd = "/room/trustList?room_id=".concat(roomId);
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = cmd;
        builder.callback = new RoomTrustListCallback(listener);
        builder.build().submit();
    }

    /**
     * Collects each user's uid into uid_list, in the order of users, and sends it with the
     * caller's queryToken. The session token goes separately in the builder.
     */
    public static void getRoomUserList(List<EnterRoomResult.EnterRoomUserItem> users, String queryToken, ApiResult apiResult) {
        JSONObject json = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (EnterRoomResult.EnterRoomUserItem item : users) {
                array.put(item.uid);
            }
            json.put("uid_list", array);
            json.put("query_token", queryToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = "/room/room_user_list";
        builder.body = json;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RoomUserListQueryCallback(apiResult);
        builder.build().submit();
    }

    /**
     * putOpt skips a null roomId, so the POST then goes out with an empty body.
     */
    public static void revertRoomTransfer(String roomId, RoomLaunchApiCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("room_id", roomId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = "/room/revertTransfer";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = json;
        builder.callback = new RoomTransferRevertCallback(callback);
        builder.build().submit();
    }

    /**
     * Parameters map to keys as follows: anchorId to user_id, audioUrl to transcribe_url, content
     * to translate_text, duration to time, and type to child_type.
     */
    public static void addWerewolfTranscribe(String roomId, String anchorId, String audioUrl, String content, long duration, String type, ApiResult dispatcher) {
        JSONObject json = new JSONObject();
        try {
            json.put("room_id", roomId);
            json.put("user_id", anchorId);
            json.put("transcribe_url", audioUrl);
            json.put("translate_text", content);
            json.put("time", duration);
            json.put("child_type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = json;
        String cmd = "/werewolf_transcribe/add";
        builder.path = cmd;
        builder.callback = new WerewolfTranscribeAddCallback(dispatcher);
        builder.build().submit();
    }

    /**
     * Shared decor endpoint with decor_type page_effect, by revision and without a token.
     */
    public static void getPageEffectRes(int rev, ApiResult callback) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.urlMode = "url_parent";
        String cmd = GeneralUtils.concatIntString(rev, "/all_decor/common/res?decor_type=page_effect&pt_type=Android&rev=");
        builder.path = cmd;
        builder.callback = new PageEffectResCallback(callback);
        builder.build().submit();
    }

    /**
     * The joined prefix ends with &skip=. page, limit and the &limit= fragment are then added by
     * appendIntStringInt.
     */
    public static void getGuardGiftList(String type, String targetId, int page, int limit, final ApiResult apiResult) {
        String cmd = LogStringUtils.appendIntStringInt("&limit=", page, limit,
                TextBuildUtils.joinFiveStrings("/rank_1/guard_gift/list?rank_type=", type,
                        "&rank_user_id=", targetId, "&skip="));
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = cmd;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new GuardGiftListCallback(apiResult);
        builder.build().submit();
    }

    /**
     * When the guard returns, resultApi is never called, so the caller gets no reply at all for an
     * empty or tourist id.
     */
    public static void addFollower(ApiResult resultApi, String userId) {
        // 过滤空ID和游客
        if (TextUtils.isEmpty(userId)
                || Utils.checkUserIdIsTourist(userId)) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = "/feed/follower/add";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = json;
        builder.callback = new FollowerAddCallback(resultApi);
        builder.build().submit();
    }

    /**
     * Same two guards as addFollower, written as separate checks. Either one returns without
     * calling callback.
     */
    public static void removeFollower(String userId, final ApiResult callback) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (Utils.checkUserIdIsTourist(userId)) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = "/feed/follower/remove";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = json;
        builder.callback = new FollowerRemoveCallback(callback);
        builder.build().submit();
    }

    /**
     * Guarded like removeFollower; an early return leaves callback uncalled.
     */
    public static void likeUser(String userId, final ApiResult callback) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (Utils.checkUserIdIsTourist(userId)) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = "/user/like";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = json;
        builder.callback = new UserLikeCallback(callback);
        builder.build().submit();
    }

    /**
     * putOpt leaves friend_id out when friendId is null, so the POST then goes with an empty body.
     */
    public static void deleteFriend(String friendId, final ApiResult callback) {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("friend_id", friendId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.create(false,
                "/friend/delete",
                GlobalUserState.getGlobalState().getToken(),
                json,
                new FriendDeleteCallback(callback)).submit();
    }

    /**
     * Runs outside RequestTask. Each call builds a fresh OkHttpClient with 5-second connect and
     * read timeouts and enqueues a HEAD request for avatar, so no response body is transferred.
     * Request.Builder.url throws IllegalArgumentException for a string that is not an http or
     * https URL, before anything is enqueued. HeadRequestSizeCallback runs on OkHttp's dispatcher
     * thread.
     */
    public static void sendHeadRequest(String avatar, final cybemex.project.gdx.xiuxian.UrlCheckCallback dispatchingListener1) {
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(5L, TimeUnit.SECONDS)
                .readTimeout(5L, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder().url(avatar).head().build();
        Call call = client.newCall(request);
        call.enqueue(new HeadRequestSizeCallback(dispatchingListener1));
    }

    /**
     * Product list GET whose reply is handled by ApiManager$173.
     */
    public static void getSpiritCurrencyProducts(final ApiResult listener) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = "/game/spirit_currency_product_list";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new ApiManager$173(listener);
        builder.build().submit();
    }

    /**
     * POST of room_id and product_id; ApiManager$174 handles the reply.
     */
    public static void buySpiritCurrency(String roomId, String productId, final ApiResult listener) {
        JSONObject json = new JSONObject();
        try {
            json.put("room_id", roomId);
            json.put("product_id", productId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = "/game/buy_spirit_currency";
        builder.body = json;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new ApiManager$174(listener);
        builder.build().submit();
    }

    /**
     * First page only: skip 0 and limit 20 are fixed in the path.
     */
    public static void getMiniGameRecords(ApiResult listener) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = "/game/mini_game_reecords?skip=0&limit=20";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new MiniGameRecordsCallback(listener);
        builder.build().submit();
    }

    /**
     * userId is a path segment, not a query parameter; url_parent mode is used.
     */
    public static void getVipInfo(String userId, ApiResult listener) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.setMode("get");
        builder.urlMode = "url_parent";
        builder.path = LogStringUtils.concatTwo("/vip/werewolf/vip_info/", userId);
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new VipInfoCallback(listener);
        builder.build().submit();
    }

    /**
     * Fixed-path config GET with the token.
     */
    public static void getFeedShareConfig(ApiResult callback) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = "/feed/share/config";
        builder.callback = new FeedShareConfigCallback(callback);
        builder.build().submit();
    }

    /**
     * Fetches the friend tags with no parameters beyond the token.
     */
    public static void getFriendTags(final ApiResult listener) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = "/friend/getTags";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new FriendTagsCallback(listener);
        builder.build().submit();
    }

    /**
     * tag_types is one string chosen by the caller, not an array.
     */
    public static void updateGroupTags(final ApiResult apiResult, String targetName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tag_types", targetName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = "/group/tags/update";
        builder.body = jsonObject;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new GroupTagsUpdateCallback(apiResult);
        builder.build().submit();
    }

    /**
     * isRemark picks /friend/remark/set or /friend/remark/unset, but the body is the same either
     * way, so remark is sent even for unset.
     */
    public static void setFriendRemark(final ApiResult apiResult, String friendId, String remark, boolean isRemark) {
        String url = isRemark ? "/friend/remark/set" : "/friend/remark/unset";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("friend_id", friendId);
            jsonObject.put("remark", remark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = url;
        builder.body = jsonObject;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new FriendRemarkCallback(apiResult);
        builder.build().submit();
    }

    /**
     * The sorts array lists each item's id in list order, so the list order is the new sort order
     * sent. is_special travels next to it.
     */
    public static void resetNexusSortValue(ArrayList<UserIdsListBean.UserIdsListBeanListItem> list, boolean isSpecial, ApiResult listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (UserIdsListBean.UserIdsListBeanListItem item : list) {
                array.put(item.id);
            }
            jsonObject.put("sorts", array);
            jsonObject.put("is_special", isSpecial);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = "/nexus/reset/sort_value";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = jsonObject;
        builder.callback = new NexusSortValueResetCallback(listener);
        builder.build().submit();
    }

    /**
     * nexus_id, dim and day go in a POST body; dim and day are longs.
     */
    public static void addNexusSpecialTime(long dim, long day, String nexusId, ApiResult apiResult) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("nexus_id", nexusId);
            jsonObject.put("dim", dim);
            jsonObject.put("day", day);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = "/nexus/special/add_time";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = jsonObject;
        builder.callback = new NexusSpecialTimeAddCallback(apiResult);
        builder.build().submit();
    }

    /**
     * room_id, active_count, child_type and entry_from are optional: each is written only when
     * non-empty, or for activeCount when above 0. Example: activeCount 0 leaves active_count out,
     * while 3 sends 3. lc from countryCode, user_id from notify_id, and level are always written,
     * and level is also handed to ServerInfoCallback.
     */
    public static void getServerInfo(String level, String childType, String room, String entryFrom, String notify_id, long activeCount, String countryCode, final ApiResult apiResult) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(room)) {
                jsonObject.put("room_id", room);
            }
            jsonObject.put("lc", countryCode);
            jsonObject.put("user_id", notify_id);
            jsonObject.put("level", level);
            if (activeCount > 0) {
                jsonObject.put("active_count", activeCount);
            }
            if (!TextUtils.isEmpty(childType)) {
                jsonObject.put("child_type", childType);
            }

            if (!TextUtils.isEmpty(entryFrom)) {
                jsonObject.put("entry_from", entryFrom);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = "/server/get";
        builder.body = jsonObject;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new ServerInfoCallback(apiResult, level);
        builder.build().submit();
    }

    /**
     * GET with no parameters beyond the token.
     */
    public static void getRevisitInfoAndReservations(final ApiResult callback) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = "/revisit_wedding/get_revisit_info_and_reservation_list";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RevisitInfoAndReservationsCallback(callback);
        builder.build().submit();
    }

    /**
     * Sends the current user's id from GlobalUserState as user_id.
     */
    public static void getCoupleRevisitInfo(ApiResult apiResult) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", GlobalUserState.getGlobalState().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = "/revisit_wedding/couple_revisit_info";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = jsonObject;
        builder.callback = new CoupleRevisitInfoCallback(apiResult);
        builder.build().submit();
    }

    /**
     * The empty check runs before the branch, so even the is_self path, which never uses c_id,
     * returns without a request when c_id is empty. Otherwise is_self picks /couple/info/self, and
     * the other branch asks for c_id by couple_info_id; each branch has its own callback.
     */
    public static void getCoupleInfo(final ApiResult apiResult, String c_id, boolean is_self) {
        if (TextUtils.isEmpty(c_id)) {
            return;
        }
        if (is_self) {
            RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
            builder.setMode("get");
            builder.urlMode = "url_parent";
            builder.path = "/couple/info/self";
            builder.token = GlobalUserState.getGlobalState().getToken();
            builder.callback = new SelfCoupleInfoCallback(apiResult);
            builder.build().submit();
        } else {
            RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
            builder.setMode("get");
            builder.urlMode = "url_parent";
            builder.path = LogStringUtils.concatTwo("/couple/info/get?couple_info_id=", c_id);
            builder.token = GlobalUserState.getGlobalState().getToken();
            builder.callback = new CoupleInfoByIdCallback(apiResult);
            builder.build().submit();
        }
    }

    /**
     * Body keys map from the parameters as written: data to start_ymd, description to combo_id,
     * content to start_time and phoneNumber to room_id. user_id comes from GlobalUserState.
     */
    public static void reserveRevisitWedding(String data, String description, String content, String phoneNumber, final ApiResult callbackHandler) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", GlobalUserState.getGlobalState().getUserId());
            jsonObject.put("combo_id", description);
            jsonObject.put("start_ymd", data);
            jsonObject.put("start_time", content);
            jsonObject.put("room_id", phoneNumber);

        } catch (JSONException e) {
            e.printStackTrace();

        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = "/revisit_wedding/reservation";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = jsonObject;
        builder.callback = new RevisitWeddingReserveCallback(callbackHandler);
        builder.build().submit();
    }

    /**
     * gift_type is sent as collect_type and award_stage as stage_id.
     */
    public static void claimCollectGiftAward(String gift_type, int award_stage, ApiResult dispatcher) {

        JSONObject json = new JSONObject();
        try {
            json.put("collect_type", gift_type);
            json.put("stage_id", award_stage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = "/collect_gift_award/claim";
        builder.body = json;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new CollectGiftAwardClaimCallback(dispatcher);
        builder.build().submit();
    }

    /**
     * Status GET with no parameters beyond the token.
     */
    public static void getCollectGiftStatus(ApiResult listener) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = "/collect_gift_award/status";
        builder.callback = new CollectGiftStatusCallback(listener);
        builder.build().submit();
    }

    /**
     * real_room_id comes from deviceId and uid from token, each only when non-empty. isCheckFace
     * picks /room/authbuffer_v2 over /room/authbuffer.
     */
    public static void getRoomAuthBuffer(String roomId, String deviceId, String token, boolean isCheckFace, ApiResult callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("room_id", roomId);
            if (!TextUtils.isEmpty(deviceId)) {
                json.put("real_room_id", deviceId);
            }
            if (!TextUtils.isEmpty(token)) {
                json.put("uid", token);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String cmd = isCheckFace ? "/room/authbuffer_v2" : "/room/authbuffer";
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.urlMode = "url_parent";
        builder.path = cmd;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = json;
        builder.callback = new RoomAuthBufferCallback(callback);
        builder.build().submit();
    }

    public static void verifyHuaweiPurchases(OwnedPurchasesResult result, ApiResult listener) {
        new JSONObject();
        JSONObject json;
        try {
            // The purchase result is turned to JSON with GsonParser and parsed back into a
            // JSONObject. On a JSONException the message is logged through PLog and the body is
            // null, yet the request is still submitted.
            json = new JSONObject(GsonParser.toJson(result));
        } catch (JSONException e) {
            PLog.d("GsonParser", e.getMessage());
            json = null;
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.body = json;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = "/pay/huaweiPay";
        // The listener is passed to ApiManager$82 twice.
        builder.callback = new ApiManager$82(listener, listener);
        builder.build().submit();
    }

    /**
     * Fixed-path GET for the gift effect mapping, built through a builder named requestTask1.
     */
    public static void getGiftEffectMapping(ApiResult listener) {
        RequestTask.RequestTaskBuilder requestTask1 = RequestTask.newBuilder();
        requestTask1.isGet = true;
        requestTask1.path = "/gift_effect_mapping";
        requestTask1.token = GlobalUserState.getGlobalState().getToken();
        requestTask1.callback = new GiftEffectMappingCallback(listener);
        requestTask1.build().submit();

    }
}
