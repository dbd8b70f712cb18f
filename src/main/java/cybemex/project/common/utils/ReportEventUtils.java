/*
 * Forwards analytics calls to the Umeng MobclickAgent, catching and printing any Exception it
 * throws so that reporting does not fail in callers. The activity pause, resume and exit methods
 * take a Context on each call. The error and event methods use the static context set by
 * bindContext, which has to run first. Most fixed event names go through reportType, while the
 * three game methods also log through PLog and call onEvent themselves.
 */
package cybemex.project.common.utils;

import android.content.Context;

import com.garteria.PLog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class ReportEventUtils {

    /**
     * Context used by every report that takes no Context argument; null until bindContext runs.
     */
    private static Context mContext;

    private static final String TAG = "ReportEventUtils";
    private static final String EVENT_GAME_ENTER = "EVENT_GAME_ENTER";
    private static final String EVENT_GAME_LEAVE = "EVENT_GAME_LEAVE";
    private static final String EVENT_GAME_LEAVE_ISGAMING = "EVENT_GAME_LEAVE_ISGAMING";

    public static void bindContext(Context context) {
        mContext = context;
    }

    public static void reportActivityPause(Context context) {
        try {
            // Uses the caller's Context, not mContext, so this works even before bindContext.
            MobclickAgent.onPause(context);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public static void reportActivityResume(Context context) {
        try {
            MobclickAgent.onResume(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportAppExit(Context context) {
        try {
            MobclickAgent.onKillProcess(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 友盟统计异常
     */
    public static void reportError(Throwable e) {
        // Wraps the Throwable as the cause of a new Exception so it can reach the Exception
        // overload.
        reportError(new Exception(e));
    }

    /**
     * 友盟统计异常
     */
    public static void reportError(Exception e) {
        try {
            MobclickAgent.reportError(mContext, e);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 计数统计
     */
    public static void reportEvent(String eventId, Map m) {
        try {
            // The raw Map goes straight to onEvent as the event's attributes.
            MobclickAgent.onEvent(mContext, eventId, m);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportException(String eventName) {
        try {
            // Sends a new Exception whose message is eventName, so a named condition reaches error
            // reports without anything being thrown.
            MobclickAgent.reportError(mContext, new Exception(eventName));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportType(String type) {
        try {
            // Counts one occurrence of an event id with no attributes; the fixed-name and suffix
            // helpers below all end here.
            MobclickAgent.onEvent(mContext, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportTypeNotHit(String type) {
        // Builds the id by suffix: "gift" becomes "gift_Not_Hit", and reportTotal does the same
        // with "_Total".
        reportType(type + "_Not_Hit");
    }

    public static void reportTotal(String roomName) {

        reportType(roomName + "_Total");
    }

    public static void reportGiftEvent(String s) {
        reportType(s);
    }

    public static void reportFMRoomGMELeave() {
        reportType("FM_event_exit_GME");
    }

    public static void reportFMRoomGMELeaveBe() {
        reportType("FM_event_be_exit_GME");
    }

    public static void reportFMRoomCallIn() {
        reportType("FM_event_call_in");
    }

    public static void reportFMRoomAcceptCallIn() {
        reportType("FM_event_accept_call_in");
    }

    public static void reportFMRoomUploadMusic() {
        reportType("FM_event_upload_music");
    }

    public static void reportFMRoomShareSuccess() {
        reportType("FM_event_share_success");
    }

    public static void reportFMRoomSendPictureSuccess() {
        reportType("FM_event_send_picture");
    }

    public static void reportFMRoomGMEEnterSuccess() {
        reportType("FM_event_enter_GME_success");
    }

    public static void reportFMRoomGMEEnterFailure() {
        reportType("FM_event_enter_GME_failure");
    }

    public static void reportSaveChangeFace(String context) {
        // The given string is the prefix: "home" becomes "home_save_change_face"; the share and
        // upload variants follow the same pattern.
        reportType(context + "_save_change_face");
    }

    public static void reportShareChangeFace(String context) {
        reportType(context + "_share_change_face");
    }

    public static void reportUpLoadChangeFace(String context) {
        reportType(context + "_upload_change_face");
    }

    public static void reportTotalCount() {
        reportType("SocketMsgCount");
    }

    public static void reportNotHitCount() {
        reportType("SocketMsgNotHitCount");
    }

    public static void reportTypeDur(String type, int dur) {
        try {
            // Sends dur as the event's numeric value along with an empty attribute map.
            MobclickAgent.onEventValue(mContext, type, new HashMap<>(), dur);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportReceivedExitKtvEvent() {
        reportType("KTV_event_received_exit_ktv_room");
    }

    public static void reportGetAudioFailureInKtv() {
        reportType("KTV_event_get_audio_record_failure_count_in_ktv");
    }

    public static void reportSendRedpacket() {
        reportType("send_red_packet");
    }

    public static void reportGameEnter() {
        // Logged locally before sending, unlike the reportType helpers.
        PLog.log(TAG, "reportGameEnter: ");
        try {
            MobclickAgent.onEvent(mContext, EVENT_GAME_ENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportGameLeave() {
        PLog.log(TAG, "reportGameLeave: ");
        try {
            MobclickAgent.onEvent(mContext, EVENT_GAME_LEAVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportGameLeaveIsGaming() {
        PLog.log(TAG, "reportGameLeaveIsGaming");
        try {
            MobclickAgent.onEvent(mContext, EVENT_GAME_LEAVE_ISGAMING);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
