/*
 * Starts RoomLaunchActivity with intent type "TYPE_EVENT_ROOM_FROM_CHAT" and an EnterRoomPayload.
 * The payload combines the room id, room type, password and source held here with the current
 * user's name, id, sex, icon, experience and token from the global user state. The action value
 * tells run which class target is cast to, and how the launching context and log tag are taken
 * from it; apart from that, every branch builds the same payload. The user data is read when run
 * executes, not when the instance is created, so it reflects the state at launch time.
 */
package cybemex.project.common.web;

import android.text.TextUtils;

import com.garteria.PLog;
import com.nornedex.GlobalUserState;

import cybemex.project.common.activity.RoomLaunchActivity;
import cybemex.project.common.model.EnterRoomPayload;

import unnamed.TextBuildUtils;

/**
 * Launches a room for the current user from one of several web pages, chosen by {@code action}.
 */
public final class EnterRoomRunnable implements Runnable {

    /**
     * Picks the cast of target: 0 BannerJsBridge, 1 FullWebViewActivity.JsBridge, 2
     * ServerNotifyWebViewActivity.JsBridge, 3 ServerNotifyWebViewSingleInstanceActivity.JsBridge,
     * 4 ShowWebViewActivity.JsBridge, 5 ShowWebViewDialog.JsBridge, 6 TransWebViewJsBridge, 7
     * WebViewJsBridge, and any other value WebJsInterface. A target of another type makes run
     * throw ClassCastException.
     */
    public final int action;
    /**
     * Typed as Object because it holds whichever bridge the action names; run reads the activity
     * or dialog from it.
     */
    public final Object target;
    public final String roomId;
    /**
     * Stored in the payload as gameType; the payload gets no separate room type field.
     */
    public final String roomType;
    /**
     * Copied into the payload as given, null included. The log shows only "***" when it is
     * non-empty and nothing when it is null or empty.
     */
    public final String password;
    /**
     * May be null, which the payload turns into "" while the log prints it as "null".
     */
    public final String from;

    /**
     * Stores the values as given; nothing is checked until run.
     */
    public EnterRoomRunnable(Object target, String roomId, String roomType, String password, String from, int action) {
        this.action = action;
        this.target = target;
        this.roomId = roomId;
        this.roomType = roomType;
        this.password = password;
        this.from = from;
    }

    /**
     * Leaves from null, so rooms entered through this constructor get an empty source in the
     * payload.
     */
    public EnterRoomRunnable(Object target, String roomId, String roomType, String password, int action) {
        this(target, roomId, roomType, password, null, action);
    }

    /**
     * Each branch casts target, logs, builds a fresh payload and starts the room. No branch
     * catches an exception from the cast or the launch.
     */
    @Override
    public final void run() {
        switch (action) {
            // Banner page: the activity comes from the bridge's owner field, and the password is
            // read straight from the field rather than from a local.
            case 0: {
                BannerWebViewActivity banner = ((BannerJsBridge) target).owner;
                String roomId = this.roomId;
                String roomType = this.roomType;
                String from = this.from;
                // For a password "x" and a null from, the appended tail is "***,from=null"; the
                // password text itself is never appended.
                PLog.logInfo("BannerWebViewActivity", TextBuildUtils.joinFiveStrings("enterRoom roomId=", roomId, " roomType =", roomType, " roomPassword=").append(TextUtils.isEmpty(password) ? "" : "***").append(",from=").append(from).toString());
                // A new payload is built on every run, so running the same instance twice starts
                // the room twice, each time with freshly read user data.
                EnterRoomPayload enterRoomPayload = new EnterRoomPayload();
                // Empty or null from becomes "", so the payload never carries a null source.
                enterRoomPayload.from = TextUtils.isEmpty(from) ? "" : from;
                enterRoomPayload.password = password;
                enterRoomPayload.gameType = roomType;
                // roomId goes in unchanged, null included; no branch checks it.
                enterRoomPayload.roomId = roomId;
                // Each getter call fetches the global state afresh, so these six fields follow the
                // user state current when run executes.
                enterRoomPayload.userName = GlobalUserState.getGlobalState().getUserName();
                enterRoomPayload.userId = GlobalUserState.getGlobalState().getUserId();
                enterRoomPayload.userSex = GlobalUserState.getGlobalState().getUserSex();
                enterRoomPayload.avatar = GlobalUserState.getGlobalState().getUserIcon();
                enterRoomPayload.exp = GlobalUserState.getGlobalState().getUserExp();
                enterRoomPayload.token = GlobalUserState.getGlobalState().getToken();
                // The activity is the launch context, and the intent type is the same string in
                // every branch.
                RoomLaunchActivity.startWithIntentType(banner, "TYPE_EVENT_ROOM_FROM_CHAT", enterRoomPayload);
                return;
            }
            // Same steps as action 0, with the activity taken from the FullWebViewActivity bridge
            // and logged under that class name.
            case 1: {
                FullWebViewActivity customClient = ((FullWebViewActivity.JsBridge) target).activity;
                String roomId = this.roomId;
                String roomType = this.roomType;
                String password = this.password;
                String from = this.from;
                PLog.logInfo("FullWebViewActivity", TextBuildUtils.joinFiveStrings("enterRoom roomId=", roomId, " roomType =", roomType, " roomPassword=").append(TextUtils.isEmpty(password) ? "" : "***").append(",from=").append(from).toString());
                EnterRoomPayload enterRoomPayload = new EnterRoomPayload();
                enterRoomPayload.from = TextUtils.isEmpty(from) ? "" : from;
                enterRoomPayload.password = password;
                enterRoomPayload.gameType = roomType;
                enterRoomPayload.roomId = roomId;
                enterRoomPayload.userName = GlobalUserState.getGlobalState().getUserName();
                enterRoomPayload.userId = GlobalUserState.getGlobalState().getUserId();
                enterRoomPayload.userSex = GlobalUserState.getGlobalState().getUserSex();
                enterRoomPayload.avatar = GlobalUserState.getGlobalState().getUserIcon();
                enterRoomPayload.exp = GlobalUserState.getGlobalState().getUserExp();
                enterRoomPayload.token = GlobalUserState.getGlobalState().getToken();
                RoomLaunchActivity.startWithIntentType(customClient, "TYPE_EVENT_ROOM_FROM_CHAT", enterRoomPayload);
                return;
            }
            // Same steps, with the ServerNotifyWebViewActivity bridge as the source of the
            // activity.
            case 2: {
                ServerNotifyWebViewActivity customClient = ((ServerNotifyWebViewActivity.JsBridge) target).activity;
                String roomId = this.roomId;
                String roomType = this.roomType;
                String from = this.from;
                PLog.logInfo("ServerNotifyWebViewActivity", TextBuildUtils.joinFiveStrings("enterRoom roomId=", roomId, " roomType =", roomType, " roomPassword=").append(TextUtils.isEmpty(password) ? "" : "***").append(",from=").append(from).toString());
                EnterRoomPayload enterRoomPayload = new EnterRoomPayload();
                enterRoomPayload.from = TextUtils.isEmpty(from) ? "" : from;
                enterRoomPayload.password = password;
                enterRoomPayload.gameType = roomType;
                enterRoomPayload.roomId = roomId;
                enterRoomPayload.userName = GlobalUserState.getGlobalState().getUserName();
                enterRoomPayload.userId = GlobalUserState.getGlobalState().getUserId();
                enterRoomPayload.userSex = GlobalUserState.getGlobalState().getUserSex();
                enterRoomPayload.avatar = GlobalUserState.getGlobalState().getUserIcon();
                enterRoomPayload.exp = GlobalUserState.getGlobalState().getUserExp();
                enterRoomPayload.token = GlobalUserState.getGlobalState().getToken();
                RoomLaunchActivity.startWithIntentType(customClient, "TYPE_EVENT_ROOM_FROM_CHAT", enterRoomPayload);
                return;
            }
            // Takes the activity from the single-instance bridge but logs under the same
            // "ServerNotifyWebViewActivity" tag as action 2.
            case 3: {
                ServerNotifyWebViewSingleInstanceActivity customClient = ((ServerNotifyWebViewSingleInstanceActivity.JsBridge) target).activity;
                String roomId = this.roomId;
                String roomType = this.roomType;
                String from = this.from;
                PLog.logInfo("ServerNotifyWebViewActivity", TextBuildUtils.joinFiveStrings("enterRoom roomId=", roomId, " roomType =", roomType, " roomPassword=").append(TextUtils.isEmpty(password) ? "" : "***").append(",from=").append(from).toString());
                EnterRoomPayload enterRoomPayload = new EnterRoomPayload();
                enterRoomPayload.from = TextUtils.isEmpty(from) ? "" : from;
                enterRoomPayload.password = password;
                enterRoomPayload.gameType = roomType;
                enterRoomPayload.roomId = roomId;
                enterRoomPayload.userName = GlobalUserState.getGlobalState().getUserName();
                enterRoomPayload.userId = GlobalUserState.getGlobalState().getUserId();
                enterRoomPayload.userSex = GlobalUserState.getGlobalState().getUserSex();
                enterRoomPayload.avatar = GlobalUserState.getGlobalState().getUserIcon();
                enterRoomPayload.exp = GlobalUserState.getGlobalState().getUserExp();
                enterRoomPayload.token = GlobalUserState.getGlobalState().getToken();
                RoomLaunchActivity.startWithIntentType(customClient, "TYPE_EVENT_ROOM_FROM_CHAT", enterRoomPayload);
                return;
            }
            case 4: {
                ShowWebViewActivity customClient = ((ShowWebViewActivity.JsBridge) target).activity;
                String roomId = this.roomId;
                // The room type is held in a local named id; it still ends up in gameType, as in
                // every other branch.
                String id = roomType;
                String from = this.from;
                PLog.logInfo("ShowWebViewActivity", TextBuildUtils.joinFiveStrings("enterRoom roomId=", roomId, " roomType =", id, " roomPassword=").append(TextUtils.isEmpty(password) ? "" : "***").append(",from=").append(from).toString());
                EnterRoomPayload enterRoomPayload = new EnterRoomPayload();
                enterRoomPayload.from = TextUtils.isEmpty(from) ? "" : from;
                enterRoomPayload.password = password;
                enterRoomPayload.gameType = id;
                enterRoomPayload.roomId = roomId;
                enterRoomPayload.userName = GlobalUserState.getGlobalState().getUserName();
                enterRoomPayload.userId = GlobalUserState.getGlobalState().getUserId();
                enterRoomPayload.userSex = GlobalUserState.getGlobalState().getUserSex();
                enterRoomPayload.avatar = GlobalUserState.getGlobalState().getUserIcon();
                enterRoomPayload.exp = GlobalUserState.getGlobalState().getUserExp();
                enterRoomPayload.token = GlobalUserState.getGlobalState().getToken();
                RoomLaunchActivity.startWithIntentType(customClient, "TYPE_EVENT_ROOM_FROM_CHAT", enterRoomPayload);
                return;
            }
            // The target here is a dialog bridge, so the log tag and the launch context both come
            // from helper lookups on the dialog instead of from an activity field.
            case 5: {
                ShowWebViewDialog.JsBridge callback = (ShowWebViewDialog.JsBridge) target;
                String tag = ShowWebViewDialog.logTagOf(callback.dialog);
                String roomId = this.roomId;
                String roomType = this.roomType;
                String password = this.password;
                String from = this.from;
                PLog.logInfo(tag, TextBuildUtils.joinFiveStrings("enterRoom roomId=", roomId, " roomType =", roomType, " roomPassword=").append(TextUtils.isEmpty(password) ? "" : "***").append(",from=").append(from).toString());
                EnterRoomPayload enterRoomPayload = new EnterRoomPayload();
                enterRoomPayload.from = TextUtils.isEmpty(from) ? "" : from;
                enterRoomPayload.password = password;
                enterRoomPayload.gameType = roomType;
                enterRoomPayload.roomId = roomId;
                enterRoomPayload.userName = GlobalUserState.getGlobalState().getUserName();
                enterRoomPayload.userId = GlobalUserState.getGlobalState().getUserId();
                enterRoomPayload.userSex = GlobalUserState.getGlobalState().getUserSex();
                enterRoomPayload.avatar = GlobalUserState.getGlobalState().getUserIcon();
                enterRoomPayload.exp = GlobalUserState.getGlobalState().getUserExp();
                enterRoomPayload.token = GlobalUserState.getGlobalState().getToken();
                RoomLaunchActivity.startWithIntentType(ShowWebViewDialog.contextOf(callback.dialog), "TYPE_EVENT_ROOM_FROM_CHAT", enterRoomPayload);
                return;
            }
            // Same steps, with the activity taken from TransWebViewJsBridge.
            case 6: {
                TransWebViewActivity customClient = ((TransWebViewJsBridge) target).activity;
                String roomId = this.roomId;
                String roomType = this.roomType;
                String password = this.password;
                String from = this.from;
                PLog.logInfo("TransWebViewActivity", TextBuildUtils.joinFiveStrings("enterRoom roomId=", roomId, " roomType =", roomType, " roomPassword=").append(TextUtils.isEmpty(password) ? "" : "***").append(",from=").append(from).toString());
                EnterRoomPayload enterRoomPayload = new EnterRoomPayload();
                enterRoomPayload.from = TextUtils.isEmpty(from) ? "" : from;
                enterRoomPayload.password = password;
                enterRoomPayload.gameType = roomType;
                enterRoomPayload.roomId = roomId;
                enterRoomPayload.userName = GlobalUserState.getGlobalState().getUserName();
                enterRoomPayload.userId = GlobalUserState.getGlobalState().getUserId();
                enterRoomPayload.userSex = GlobalUserState.getGlobalState().getUserSex();
                enterRoomPayload.avatar = GlobalUserState.getGlobalState().getUserIcon();
                enterRoomPayload.exp = GlobalUserState.getGlobalState().getUserExp();
                enterRoomPayload.token = GlobalUserState.getGlobalState().getToken();
                RoomLaunchActivity.startWithIntentType(customClient, "TYPE_EVENT_ROOM_FROM_CHAT", enterRoomPayload);
                return;
            }
            case 7: {
                WebViewActivity customClient = ((WebViewJsBridge) target).activity;
                String roomId = this.roomId;
                // As in action 4, the room type sits in a local named id before it goes to
                // gameType.
                String id = roomType;
                String from = this.from;
                PLog.logInfo("WebViewActivity", TextBuildUtils.joinFiveStrings("enterRoom roomId=", roomId, " roomType =", id, " roomPassword=").append(TextUtils.isEmpty(password) ? "" : "***").append(",from=").append(from).toString());
                EnterRoomPayload enterRoomPayload = new EnterRoomPayload();
                enterRoomPayload.from = TextUtils.isEmpty(from) ? "" : from;
                enterRoomPayload.password = password;
                enterRoomPayload.gameType = id;
                enterRoomPayload.roomId = roomId;
                enterRoomPayload.userName = GlobalUserState.getGlobalState().getUserName();
                enterRoomPayload.userId = GlobalUserState.getGlobalState().getUserId();
                enterRoomPayload.userSex = GlobalUserState.getGlobalState().getUserSex();
                enterRoomPayload.avatar = GlobalUserState.getGlobalState().getUserIcon();
                enterRoomPayload.exp = GlobalUserState.getGlobalState().getUserExp();
                enterRoomPayload.token = GlobalUserState.getGlobalState().getToken();
                RoomLaunchActivity.startWithIntentType(customClient, "TYPE_EVENT_ROOM_FROM_CHAT", enterRoomPayload);
                return;
            }
            // Reached by any action other than 0 to 7, negative values included; target must then
            // be a WebJsInterface, whose owner field holds the activity.
            default: {
                WebViewSingleInstanceActivity customClient = ((WebJsInterface) target).owner;
                String roomId = this.roomId;
                String roomType = this.roomType;
                String password = this.password;
                String from = this.from;
                PLog.logInfo("WebViewSingleInstanceActivity", TextBuildUtils.joinFiveStrings("enterRoom roomId=", roomId, " roomType =", roomType, " roomPassword=").append(TextUtils.isEmpty(password) ? "" : "***").append(",from=").append(from).toString());
                EnterRoomPayload enterRoomPayload = new EnterRoomPayload();
                enterRoomPayload.from = TextUtils.isEmpty(from) ? "" : from;
                enterRoomPayload.password = password;
                enterRoomPayload.gameType = roomType;
                enterRoomPayload.roomId = roomId;
                enterRoomPayload.userName = GlobalUserState.getGlobalState().getUserName();
                enterRoomPayload.userId = GlobalUserState.getGlobalState().getUserId();
                enterRoomPayload.userSex = GlobalUserState.getGlobalState().getUserSex();
                enterRoomPayload.avatar = GlobalUserState.getGlobalState().getUserIcon();
                enterRoomPayload.exp = GlobalUserState.getGlobalState().getUserExp();
                enterRoomPayload.token = GlobalUserState.getGlobalState().getToken();
                RoomLaunchActivity.startWithIntentType(customClient, "TYPE_EVENT_ROOM_FROM_CHAT", enterRoomPayload);
                return;
            }
        }
    }
}
