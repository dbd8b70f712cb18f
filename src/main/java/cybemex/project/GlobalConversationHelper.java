/*
 * Static entry points that fill a ConversationLaunch with a type, tid, subTid, title and two
 * ConversationUser records, the left one for the peer and the right one for the local user, and
 * then start ConversationActivity or return its intent for a notification tap. Type 1 serves
 * one-to-one and feedback chats, type 2 family chats and type 5 crowd chats. Ordinary one-to-one
 * chats get their subTid from buildConversationId, so both users derive the same id. The right
 * user comes from GlobalUserState.INSTANCE except in openConversation, which takes it from the
 * caller, and the static useSobotChat flag sends feedback to the Sobot chat library instead of the
 * in-app screen.
 */
package cybemex.project;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.sytarex.service.SytarexApplication;
import cn.sytarex.support.ConstInfo;

import com.R;
import com.nornedex.GlobalUserState;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.sobot.chat.ZCSobotApi;
import com.sobot.chat.api.model.Information;

import cybemex.project.chat.ConversationActivity;
import cybemex.project.chat.api.ConversationGroupChatsListManager;
import cybemex.project.chat.bean.ConversationCrowdChatListBean;
import cybemex.project.chat.bean.ConversationLaunch;
import cybemex.project.chat.bean.ConversationUser;
import cybemex.project.common.engine.GlobalSocketEngine;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.engine.SocketEngine;
import cybemex.project.common.utils.MessageUtils;

import unnamed.ObfuscationFreeHelpers;

/**
 * 聊天辅助类
 * <p>
 * 要与react native通信
 */
public class GlobalConversationHelper {

    // 为true时反馈走Sobot客服
    public static boolean useSobotChat;

    /**
     * Cancels every notification this app has posted; any exception, including the
     * NullPointerException from a null context, is caught and only printed, so callers never see a
     * failure.
     */
    public static void cancelAllNotifications(Context context) {
        try {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 打开反馈
     */
    public static void openFeedbackChat(Context context, String type) {
        // A null context ends the call in both branches; otherwise useSobotChat picks the Sobot
        // chat library or the in-app ConversationActivity, and only the in-app branch reads type.
        if (context == null) {
            return;
        }
        if (useSobotChat) {
            try {
                Information information = new Information();
                information.setApp_key(ProjectConfig.region);
                // The partner id falls back to the device id from ConstInfo when the user uid is
                // empty or exactly "0"; for example, uid "0" gives the device id, and any other
                // uid is used as is.
                if (TextUtils.isEmpty(GlobalUserState.getGlobalState().getUserUid()) ||
                        TextUtils.equals(GlobalUserState.getGlobalState().getUserUid(), "0")) {
                    information.setPartnerid(ConstInfo.getDeviceId(SytarexApplication.getInstance()));
                } else {
                    information.setPartnerid(GlobalUserState.getGlobalState().getUserUid());
                }
                // The same user name fills both the name and the nickname fields of the Sobot
                // session.
                information.setUser_name(GlobalUserState.getGlobalState().getUserName());
                information.setUser_nick(GlobalUserState.getGlobalState().getUserName());
                information.setFace(GlobalUserState.getGlobalState().getUserIcon());
                information.setUseRobotVoice(false);
                information.setUseVoice(false);
                information.setHideTicketCameraBtn(true);
                information.setRemark(ProjectConfig.channel);
                information.setQq("9.19.1201(202612010)");
                information.setService_mode(0);
                ZCSobotApi.openZCChat(context,information);
                // React Native gets LEAVE_EVENT_CHAT with CONVERSATION_TYPE set to FEEDBACK only
                // after openZCChat returns; an exception anywhere in this block is printed, and it
                // skips this event too.
                WritableMap map = Arguments.createMap();
                map.putString("CONVERSATION_TYPE", "FEEDBACK");
                RoomSocketEngineHelper.sendEventToRn("LEAVE_EVENT_CHAT", map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // In-app feedback is a type 1 conversation flagged isFeedBack, with type passed
            // through as feedBackType and no left user, so only the local user is described.
            ConversationLaunch launch = new ConversationLaunch();
            launch.conversationType = 1;
            launch.isFeedBack = true;
            launch.feedBackType = type;
            ConversationUser right = new ConversationUser();
            right.userName = GlobalUserState.INSTANCE.getUserName();
            right.userSex = GlobalUserState.INSTANCE.getUserSex();
            right.userId = GlobalUserState.INSTANCE.getUserId();
            right.userHead = GlobalUserState.INSTANCE.getUserIcon();
            launch.rightUser = right;
            launch.leftUser = null;
            launch.title = MessageUtils.getString(R.string.avoscloud_feedback_thread_activity_title);
            ConversationActivity.start(context, launch);
        }
    }

    /**
     * Opens a type 5 crowd chat in which tid and subTid are both cId; the peer name and head come
     * from the cached group chat list entry for cId when one exists, and userNameP and userIcon
     * are used only when it does not.
     */
    public static void openCrowdChat(Context context, String cId, String userNameP, String userIcon) {
        ConversationLaunch launch = new ConversationLaunch();
        launch.conversationType = 5;
        launch.tid = cId;
        launch.subTid = cId;
        ConversationUser right = new ConversationUser();
        right.userHead = GlobalUserState.INSTANCE.getUserIcon();
        right.userId = GlobalUserState.INSTANCE.getUserId();
        right.userName = GlobalUserState.INSTANCE.getUserName();
        right.userSex = GlobalUserState.INSTANCE.getUserSex();
        ConversationUser left = new ConversationUser();
        left.userId = cId;
        ConversationCrowdChatListBean.ChatListItemBean item = ConversationGroupChatsListManager.INSTANCE.getChatListContainsItem(cId);
        if (item != null) {
            left.userHead = item.image;
            // The chained assignment sets the peer name and the window title to the cached item's
            // name in one step.
            left.userName = launch.title = item.name;
        } else {
            left.userHead = userIcon;
            left.userName = userNameP;
            launch.title = userNameP;
        }
        // isCrowdForce is set on both the cached path and the fallback path.
        left.isCrowdForce = true;
        launch.leftUser = left;
        launch.rightUser = right;
        ConversationActivity.start(context, launch);
    }

    /**
     * 普通聊天
     */
    public static void openChatWithDefaults(Context context,
                                            String from,
                                            String userId,
                                            String userName,
                                            int userSex,
                                            String userIcon,
                                            String selfId,
                                            String selfName,
                                            int selfSex,
                                            String selfIcon) {
        // Same as openConversation with an empty extraText, so callers of this form never pass
        // one.
        openConversation(context, from, userId, userName, userSex, userIcon,
                selfId, selfName, selfSex, selfIcon, "");
    }

    /**
     * Builds a type 1 one-to-one launch in which the self arguments become the right user and the
     * peer arguments the left user; tid is the peer id and the title is the peer name.
     */
    public static void openConversation(Context context,
                                        String from,
                                        String userId,
                                        String userName,
                                        int userSex,
                                        String userIcon,
                                        String selfId,
                                        String selfName,
                                        int selfSex,
                                        String selfIcon,
                                        String extraText) {
        ConversationLaunch launch = new ConversationLaunch();
        launch.conversationType = 1;
        ConversationUser rightUser = new ConversationUser();
        rightUser.userHead = selfIcon;
        rightUser.userId = selfId;
        rightUser.userName = selfName;
        rightUser.userSex = selfSex;
        ConversationUser leftUser = new ConversationUser();
        leftUser.userHead = userIcon;
        leftUser.userId = userId;
        leftUser.userName = userName;
        leftUser.userSex = userSex;
        launch.leftUser = leftUser;
        launch.rightUser = rightUser;
        launch.tid = userId;
        launch.from = from;
        // rightUser.userId is selfId, so for userId "B7" and selfId "a3" the id is "a3B7", because
        // "B7" sorts after "a3" when case is ignored; swapping the two roles gives the same id.
        launch.subTid = buildConversationId(userId, rightUser.userId);
        launch.title = launch.leftUser.userName;
        launch.extraText = extraText;
        ConversationActivity.start(context, launch);
    }

    /**
     * 打开群聊
     */
    public static void openFamilyChat(Context context, String teamID) {
        // A family chat is type 2, with tid and subTid both set to teamID and the title taken from
        // a fixed family string resource.
        ConversationLaunch launch = new ConversationLaunch();
        launch.conversationType = 2;
        launch.tid = teamID;
        launch.subTid = teamID;
        ConversationUser right = new ConversationUser();
        right.userHead = GlobalUserState.INSTANCE.getUserIcon();
        right.userId = GlobalUserState.INSTANCE.getUserId();
        right.userName = GlobalUserState.INSTANCE.getUserName();
        right.userSex = GlobalUserState.INSTANCE.getUserSex();
        // No peer is set; the conversation is identified only by the team id and the local right
        // user.
        ConversationUser left = null;
        launch.leftUser = left;
        launch.rightUser = right;
        launch.title = MessageUtils.getString(R.string.string_family_conversation_title);
        ConversationActivity.start(context, launch);
    }

    /**
     * 要发给哪个人的数据
     */
    public static class SendGiftWrapper {

        /**
         * These public fields start at Java defaults (null strings, 0 ints) when the wrapper is
         * made with new; the Builder's defaults do not apply to such an instance.
         */
        public String giftType;
        public String giftName;
        public String giftImage;
        public String toUserName;
        public String toUserIcon;
        public String giftRebate;
        public String giftRebateData;
        public int toUserSex;
        public int chatType;
        public String teamId;
        public String graffiti;
        public String toUserId;
        public String nexusRelation;
        public int sendCount;
        public String mainType;

        /**
         * Builder fields start as empty strings, with chatType 1, sendCount 0 and toUserSex 0;
         * each setter stores its argument unchanged, so a null passed in replaces the empty
         * default.
         */
        public static final class Builder {
            private String giftType = "";
            private String giftName = "";
            private String giftImage = "";
            private String toUserId = "";
            private String toUserName = "";
            private String toUserIcon = "";
            private String giftRebate = "";
            private String giftRebateData = "";
            private int chatType = 1;
            private String teamId = "";
            private String graffiti = "";
            private String nexusRelation = "";
            private int sendCount = 0;
            private String mainType = "";
            private int toUserSex;
            private String combo = "";
            private String multiple = "";
            private String identify = "";
            private String showNumber = "";

            public Builder() {
            }

            public final void setGiftImage(String giftImage) {
                this.giftImage = giftImage;
            }

            public final void setGiftName(String giftName) {
                this.giftName = giftName;
            }

            public final void setGiftRebate(String giftRebate) {
                this.giftRebate = giftRebate;
            }

            public final void setGiftRebateData(String giftRebateData) {
                this.giftRebateData = giftRebateData;
            }

            public final void setGiftType(String giftType) {
                this.giftType = giftType;
            }

            public final void setToUserIcon(String toUserIcon) {
                this.toUserIcon = toUserIcon;
            }

            public final void setToUserId(String toUserId) {
                this.toUserId = toUserId;
            }

            public final void setToUserName(String toUserName) {
                this.toUserName = toUserName;
            }

            public final void setToUserSex(int toUserSex) {
                this.toUserSex = toUserSex;
            }

            public final void setCombo(String combo) {
                this.combo = combo;
            }

            public final void setMultiple(String multiple) {
                this.multiple = multiple;
            }

            public final void setIdentify(String identify) {
                this.identify = identify;
            }

            public final void setShowNumber(String showNumber) {
                this.showNumber = showNumber;
            }
        }
    }

    /**
     * Post Socket event
     */
    public static void postSocketEvent(String action, String data, String room_id) {
        // If the room socket engine holds no SocketEngine, the event is dropped without notice;
        // otherwise it is wrapped in a RoomInfoShareTask and handed to
        // GlobalSocketEngine.INSTANCE.post instead of being sent here.
        SocketEngine mainSocketEngine = MainApplication.instance.getRoomSocketEngine().getSocketEngine();
        if (mainSocketEngine != null) {
            // The task constructor takes room_id before action and data, which differs from this
            // method's parameter order.
            RoomInfoShareTask roomInfoShareTask = new RoomInfoShareTask(mainSocketEngine, room_id, action, data);
            GlobalSocketEngine.INSTANCE.post(roomInfoShareTask);
        }
    }


    // 两个id按字典序(忽略大小写)拼接成会话id
    public static String buildConversationId(String a, String b) {
        // A null on either side skips the ordering and hands both values unchanged to
        // concatStrings.
        if (a == null || b == null) {
            return ObfuscationFreeHelpers.concatStrings(a, b);
        }
        // Putting the smaller id first makes the result independent of argument order: ("u200",
        // "u100") and ("u100", "u200") both give "u100u200". A case-insensitive tie such as "Ab"
        // and "aB" keeps the given order, giving "AbaB" or "aBAb".
        int result = a.compareToIgnoreCase(b);
        if (result > 0) {
            return b.concat(a);
        } else {
            return a.concat(b);
        }
    }

    /**
     * 构建从通知里点击之后跳到activity的intent
     */
    public static Intent buildNotificationIntent(Context context, NotificationIntentWrapper data) {
        // The flags are checked in a fixed order: feedback first, then family group, then crowd
        // chat, and otherwise one-to-one, so when several are true the earliest wins. data must be
        // non-null, and the launch is returned as an intent rather than started.
        ConversationLaunch launch = new ConversationLaunch();
        if (data.isFeedBack) {
            launch.conversationType = 1;
            launch.isFeedBack = true;
            ConversationUser left = new ConversationUser();
            // The feedback peer gets data.userIvUrl as head and data.userId as id.
            left.userHead = data.userIvUrl;
            left.userId = data.userId;
            left.userName = data.userName;
            left.userSex = data.userSex;
            ConversationUser right = new ConversationUser();
            right.userHead = GlobalUserState.INSTANCE.getUserIcon();
            right.userId = GlobalUserState.INSTANCE.getUserId();
            right.userName = GlobalUserState.INSTANCE.getUserName();
            right.userSex = GlobalUserState.INSTANCE.getUserSex();
            launch.leftUser = left;
            launch.rightUser = right;
            // Feedback uses the peer id for both tid and subTid instead of combining it with the
            // local id.
            launch.tid = launch.subTid = data.userId;
            launch.title = MessageUtils.getString(R.string.avoscloud_feedback_thread_activity_title);
        } else if (data.isGroup) {
            launch.conversationType = 2;
            // tid is taken from data.userId and subTid is left empty, whereas openFamilyChat
            // repeats the team id in subTid.
            launch.tid = data.userId;
            launch.subTid = "";
            ConversationUser right = new ConversationUser();
            right.userHead = GlobalUserState.INSTANCE.getUserIcon();
            right.userId = GlobalUserState.INSTANCE.getUserId();
            right.userName = GlobalUserState.INSTANCE.getUserName();
            right.userSex = GlobalUserState.INSTANCE.getUserSex();
            ConversationUser left = null;
            launch.leftUser = left;
            launch.rightUser = right;
            launch.title = MessageUtils.getString(R.string.string_family_conversation_title);
        } else if (data.isCreateGroupChat) {
            // Crowd chats take name and head straight from the notification data, without the
            // cached list lookup or the isCrowdForce flag that openCrowdChat applies.
            launch.conversationType = 5;
            launch.tid = data.cId;
            launch.subTid = data.cId;
            ConversationUser right = new ConversationUser();
            right.userHead = GlobalUserState.INSTANCE.getUserIcon();
            right.userId = GlobalUserState.INSTANCE.getUserId();
            right.userName = GlobalUserState.INSTANCE.getUserName();
            right.userSex = GlobalUserState.INSTANCE.getUserSex();
            ConversationUser left = new ConversationUser();
            left.userId = data.cId;
            launch.title = left.userName = data.userName;
            left.userHead = data.userIvUrl;
            launch.leftUser = left;
            launch.rightUser = right;
        } else {
            launch.conversationType = 1;
            ConversationUser right = new ConversationUser();
            right.userHead = GlobalUserState.INSTANCE.getUserIcon();
            right.userId = GlobalUserState.INSTANCE.getUserId();
            right.userName = GlobalUserState.INSTANCE.getUserName();
            right.userSex = GlobalUserState.INSTANCE.getUserSex();
            ConversationUser left = new ConversationUser();
            left.userHead = data.userIvUrl;
            left.userId = data.userId;
            left.userName = data.userName;
            left.userSex = data.userSex;
            launch.leftUser = left;
            launch.rightUser = right;
            launch.tid = left.userId;
            // subTid is built the same way as in openConversation, so a notification tap opens the
            // same conversation id as a direct open between the same two users.
            launch.subTid = buildConversationId(
                    launch.tid,
                    right.userId);
            launch.title = launch.leftUser.userName;
        }
        return ConversationActivity.createIntent(context, launch);
    }

    /**
     * 通知过来的打开聊天界面的数据
     */
    public static class NotificationIntentWrapper {
        public String conversationId;
        public String userId;
        public String userName;
        public int userSex;
        public String userIvUrl;
        public String message;
        public boolean isGroup;
        public boolean isFeedBack;
        public boolean isCreateGroupChat;
        public String cId;

        /**
         * build copies each field into a new wrapper, so later setter calls on the same Builder do
         * not change wrappers already built; unset strings stay null and unset flags stay false.
         */
        public static final class Builder {
            private String conversationId;
            private String userId;
            private String userName;
            private int userSex;
            private String userIvUrl;
            private String message;
            private boolean isGroup;
            private boolean isFeedBack;
            private boolean isCreateGroupChat;
            private String cId;

            public Builder() {
            }

            public final NotificationIntentWrapper build() {
                NotificationIntentWrapper notificationIntentWrapper = new NotificationIntentWrapper();
                notificationIntentWrapper.conversationId = conversationId;
                notificationIntentWrapper.userId = userId;
                notificationIntentWrapper.userName = userName;
                notificationIntentWrapper.userSex = userSex;
                notificationIntentWrapper.userIvUrl = userIvUrl;
                notificationIntentWrapper.message = message;
                notificationIntentWrapper.isGroup = isGroup;
                notificationIntentWrapper.isFeedBack = isFeedBack;
                notificationIntentWrapper.isCreateGroupChat = isCreateGroupChat;
                notificationIntentWrapper.cId = cId;
                return notificationIntentWrapper;
            }

            public final void setCId(String cId) {
                this.cId = cId;
            }

            /**
             * Replaces the null default of conversationId with the empty string; no other Builder
             * method writes this field.
             */
            public final void clearConversationId() {
                conversationId = "";
            }

            /**
             * These three flags choose the branch in buildNotificationIntent, where isFeedBack
             * outranks isGroup, which in turn outranks isCreateGroupChat.
             */
            public final void setCreateGroupChat(boolean createGroupChat) {
                isCreateGroupChat = createGroupChat;
            }

            public final void setFeedBack(boolean feedBack) {
                isFeedBack = feedBack;
            }

            public final void setGroup(boolean group) {
                isGroup = group;
            }

            public final void setMessage(String message) {
                this.message = message;
            }

            public final void setUserId(String userId) {
                this.userId = userId;
            }

            public final void setUserIvUrl(String userIvUrl) {
                this.userIvUrl = userIvUrl;
            }

            public final void setUserName(String userName) {
                this.userName = userName;
            }

            public final void setUserSex(int userSex) {
                this.userSex = userSex;
            }
        }
    }
}
