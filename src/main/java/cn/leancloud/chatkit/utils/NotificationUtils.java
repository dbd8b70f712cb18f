/*
 * An enum singleton that turns an incoming chat message into either a system notification or a
 * ChatSytarexEvent posted on the default EventBus. A notification opens the conversation screen,
 * with the sender as the left user and the signed-in user from GlobalUserState as the right user.
 * The sender's userId hashCode serves as both the notification id and the PendingIntent request
 * code. So a newer message from the same sender replaces the older notification, and
 * clearNotification with that userId cancels it.
 */
package cn.leancloud.chatkit.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.leancloud.chatkit.R;
import cn.leancloud.chatkit.activity.LCIMConversationActivity;
import cn.leancloud.chatkit.event.ChatSytarexEvent;

import de.greenrobot.event.EventBus;

public enum NotificationUtils {

    INSTANCE;
    private static final String TAG = "NotificationUtils";

    /**
     * Returns the single enum constant.
     */
    public static NotificationUtils IMPL() {
        return INSTANCE;
    }

    /**
     * Cancels every notification this app has posted, not just chat ones.
     */
    public void clearAllNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * Must receive the same userId passed to onChatNotification so the hashCode ids match; a null
     * userID throws a NullPointerException.
     */
    public void clearNotification(Context context, String userID) {
        int notifyID = userID.hashCode();
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notifyID);
    }

    public void onChatNotification(Context context, String userId, String userName, int userSex, String userIconUrl, String message) {

        // no notification for the conversation currently open
        if (!TextUtils.equals(userId, GlobalUserState.getGlobalState().getCurChatUserId())) {
            // The intent targets the conversation activity and carries both users plus PEER_ID.
            Intent baseIntent = new Intent(context, LCIMConversationActivity.class);

            UserData userLeft = UserData.createUserData(userId, userName, userSex, userIconUrl);
            UserData userRight = UserData.createUserData(GlobalUserState.getGlobalState().getUserId(), GlobalUserState.getGlobalState().getUserName(),
                    GlobalUserState.getGlobalState().getUserSex(), GlobalUserState.getGlobalState().getUserIcon());
            IntentDataHelper.setChatLeftUser(baseIntent, userLeft);
            IntentDataHelper.setChatRightUser(baseIntent, userRight);
            baseIntent.putExtra(LCIMConstants.PEER_ID, userLeft.userId);

            // For example, userId "a" gives id 97. Two different ids with equal hashCodes would
            // share a notification slot.
            int notifyID = userId.hashCode();
            // The request code is this peer's notifyID, so each peer gets its own PendingIntent.
            // FLAG_UPDATE_CURRENT replaces its extras with this peer's.
            PendingIntent baseIntet = PendingIntent.getActivity(context, notifyID, baseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setSmallIcon(R.drawable.notification_small_icon);
            mBuilder.setTicker("你有一条消息");
            Notification notification = mBuilder.build();
            // A custom layout replaces the default content, with the title and the
            // "[name]:message" line.
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                    R.layout.layout_notification_chat);
            remoteViews.setTextViewText(R.id_2.notification_title, "终极狼人杀");
            remoteViews.setTextViewText(R.id_2.notification_text, "[" + userName + "]:" + message);
            notification.contentView = remoteViews;
            // Tapping removes the notification; this assignment replaces whatever flags build()
            // produced.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.when = System.currentTimeMillis();
            notification.contentIntent = baseIntet;
            // Posting with an id already shown replaces that notification instead of adding
            // another.
            notificationManager.notify(notifyID, notification);
        }
    }


    /**
     * Shows nothing itself; it only posts a ChatSytarexEvent. Unlike onChatNotification, it does
     * not check for an open chat.
     */
    public void onChatNotificationSytarex(String userId, String userName, int userSex, String userIconUrl, String message, String roomid, String roomType, String roomPassword) {
        // Arguments are copied as given, nulls included; userIconUrl is stored in userIvUrl.
        ChatSytarexEvent event = new ChatSytarexEvent();
        event.userId = userId;
        event.userName = userName;
        event.userSex = userSex;
        event.userIvUrl = userIconUrl;
        event.message = message;
        event.roomId = roomid;
        event.roomType = roomType;
        event.roomPassword = roomPassword;
        // If nothing is registered for ChatSytarexEvent on the default bus, nothing acts on the
        // message.
        EventBus.getDefault().post(event);
    }
}
