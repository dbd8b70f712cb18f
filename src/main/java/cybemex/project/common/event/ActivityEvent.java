/*
 * Groups many small event classes that nest inside one holder and pass state between screens. Most
 * have no fields, so an instance conveys meaning only through its class. The rest wrap a few
 * values set in the constructor and read back through getters or public fields. GameActivityEvent
 * is the one class with logic: it stores a lifecycle name and tests it against the string
 * constants declared at the top. None of the constructors validate their arguments, so nulls and
 * out-of-range values are stored exactly as passed.
 */
package cybemex.project.common.event;

import android.text.TextUtils;

import cybemex.project.common.exhibition.IExhibition;
import cybemex.project.common.model.action.GlobalServerActionSystemMsg;

public class ActivityEvent {

    /**
     * Each constant's value equals its own name. The is* checks compare against these values
     * case-sensitively, so "onresume" matches none of them.
     */
    public static final String onStop = "onStop";
    public static final String onResume = "onResume";
    public static final String onPause = "onPause";
    public static final String onDestroy = "onDestroy";
    public static final String onCreate = "onCreate";
    /**
     * The room id is set once at construction and has no setter.
     */
    public static class  RoomTransEvent {
        private String transRoomId;

        public RoomTransEvent(String id) {
            transRoomId = id;
        }

        public String getTransRoomId() {
            return transRoomId;
        }
    }

    public static class GameActivityEvent {
        private String event;

        public GameActivityEvent(String event) {
            this.event = event;
        }

        public String getEvent() {
            return event;
        }

        /**
         * TextUtils.equals is null-safe, so an event built with null returns false from every is*
         * check instead of throwing.
         */
        public boolean isResume() {
            return TextUtils.equals(event, onResume);
        }

        public boolean isStop() {
            return TextUtils.equals(event, onStop);
        }

        public boolean isCreate() {
            return TextUtils.equals(event, onCreate);
        }

        public boolean isPause() {
            return TextUtils.equals(event, onPause);
        }

        public boolean isDestroy() {
            return TextUtils.equals(event, onDestroy);
        }
    }

    /**
     * Field-less classes like this one carry no data; an instance signals only through its type.
     */
    public static class MiniGameActivityEvent {
    }

    // 全局Socket重新建立后触发
    public static class GlobalSocketRebuildEvent {

    }

    public static class ToKenLapseLogOutEvent {

    }

    public static class ReactNativeLogOutEvent {

    }

    public static class ReactNativeInitDataFinishEvent {
    }

    /**
     * userId is public and can be reassigned after construction.
     */
    public static class BlackWarningEvent{
        public String userId;

        public BlackWarningEvent(String userId) {
            this.userId=userId;
        }
    }

    public static class ReactNativeInitFinishEvent {
    }

    public static class ActivityWindowInitEvent {
    }

    public static class SplashDialogDismissEvent {
    }
    public static class NoticeFinishSquareEvent {
    }
    public static class GotoSquareEvent {
    }

    public static class LaunchPushActivityEvent {
    }

    /**
     * Pairs a selected image key with its path; neither value is checked.
     */
    public static class ImageErr {
        private long mSelectImageKey;
        private String path;

        public ImageErr(long mSelectImageKey, String path) {
            this.mSelectImageKey = mSelectImageKey;
            this.path = path;
        }

        public String getPath() {
            return path;
        }

        public long getSelectImageKey() {
            return mSelectImageKey;
        }
    }

    public static class VoiceSpeakBottom {
        private boolean speakState;

        public VoiceSpeakBottom(boolean SpeakState) {
            speakState = SpeakState;
        }

        public boolean getSpeakState() {
            return speakState;
        }
    }

    public static class SendEndSudDisco {
    }

    public static class SendPicEvent {

    }

    public static class VideoTurnOffLandscapeOrientatio {
    }

    public static class SobotFinishEvent {
    }


    public static class LotteryLaunchEvent {
    }

    public static class DrawerLaunchEvent {
        private String url;

        public DrawerLaunchEvent(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

    }

    public static class DrawerUnityLaunchEvent {
        private String type;
        private String icon;
        private String url;

        /**
         * The arguments run type, url, icon, which differs from the field order, so url must be
         * passed second.
         */
        public DrawerUnityLaunchEvent(String type, String url, String icon) {
            this.type = type;
            this.url = url;
            this.icon = icon;
        }

        public String getIcon() {
            return icon;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class DrawerUnityUpdateUserEvent {
    }

    public static class DrawerViewProgressUpdateEvent {
        private String type;
        private int progress;

        /**
         * progress is stored as given; no bounds are enforced.
         */
        public DrawerViewProgressUpdateEvent(String type, int progress) {
            this.type = type;
            this.progress = progress;
        }

        public int getProgress() {
            return progress;
        }

        public String getType() {
            return type;
        }
    }

    public static class DrawerBoxEvent {
        private String type;

        public DrawerBoxEvent(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    public static class GlobalServiceSystemMsgEvent {
        private GlobalServerActionSystemMsg action;

        public GlobalServiceSystemMsgEvent(GlobalServerActionSystemMsg action) {
            this.action = action;
        }

        public GlobalServerActionSystemMsg getAction() {
            return action;
        }
    }


    public static class ExhibitionVipEvent {

    }

    /**
     * Both fields are public and mutable after construction.
     */
    public static class ExhibitionSafeLockEvent {
        public IExhibition exhibition;
        public String reason;

        public ExhibitionSafeLockEvent(IExhibition exhibition, String reason) {
            this.exhibition = exhibition;
            this.reason = reason;
        }
    }

    public static class PurchaseNotEnoughMoney {
    }

    public static class WeddingPurchaseNotEnoughMoney {
    }
}
