/*
 * Turns incoming chat messages into either a ChatSytarexEvent on the default EventBus or a system
 * notification that opens LCIMConversationActivity, and it clears those notifications. Each
 * notification is keyed by conversationId.hashCode(). That value serves as both the notify id and
 * the PendingIntent request code, so clearNotification cancels what onChatNotification posted for
 * the same conversation, and a new message replaces the earlier one. The single enum INSTANCE
 * holds no state, and IMPL() returns it. On API 26 and later, a channel named after the package is
 * created the first time a notification is posted.
 */
package cybemex.thirdparty.leancloud.chatkit.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import androidx.core.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.AppResources;
import com.nornedex.GlobalUserState;

import cybemex.project.common.utils.AppNameProvider;
import cybemex.project.AppConfig;
import cybemex.thirdparty.leancloud.chatkit.ChatConfig;
import cybemex.thirdparty.leancloud.chatkit.activity.LCIMConversationActivity;
import cybemex.thirdparty.leancloud.chatkit.event.ChatSytarexEvent;

import org.greenrobot.eventbus.EventBus;

public enum NotificationUtils {
    INSTANCE;

    public static NotificationUtils IMPL() {
        return INSTANCE;
    }

    /**
     * 清掉所有的通知栏
     */
    public void clearAllNotification(Context context) {
        // cancelAll removes every notification this app has posted, not only chat ones. Failures
        // are printed and swallowed, so callers never get an exception.
        try {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清掉某一个通知栏
     */
    public void clearNotification(Context context, String conversationId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses the same hashCode id as onChatNotification. This call is not inside a try, so a
        // null conversationId throws NullPointerException to the caller. Two ids with equal hash
        // codes share one notification slot.
        manager.cancel(conversationId.hashCode());
    }


    private static final String TAG = "NotificationUtils";

    /**
     * Only posts a ChatSytarexEvent on the default EventBus. No notification is shown here.
     */
    public void onChatNotificationSytarex(String conversationId, String userId, String userName, int userSex, String userIvUrl, String message, String roomId, String roomType, String roomPassword,boolean isFamilyMsg) {
        // Each argument is copied unchanged into the matching event field, with no null checks or
        // defaults.
        ChatSytarexEvent chatSytarex = new ChatSytarexEvent();
        chatSytarex.userId = userId;
        chatSytarex.userName = userName;
        chatSytarex.userSex = userSex;
        chatSytarex.userIvUrl = userIvUrl;
        chatSytarex.message = message;
        chatSytarex.roomId = roomId;
        chatSytarex.roomType = roomType;
        chatSytarex.roomPassword = roomPassword;
        chatSytarex.conversationId = conversationId;
        chatSytarex.isFamilyMsg = isFamilyMsg;
        EventBus.getDefault().post(chatSytarex);
    }


    public void onChatNotification(String conversationId, Context context, String userId, String userName, int userSex, String userIvUrl, String message, boolean isGroup) {
        // One try catching Throwable wraps the whole body. Any failure, such as a null
        // conversationId or a missing resource, skips the notification and prints the stack trace.
        try {
            /**
             * 正在和该用户聊天时，不弹通知栏。
             */
            if (TextUtils.equals(userId, GlobalUserState.getGlobalState().getCurChatUserId())) return;

            Intent intent = new Intent(context, LCIMConversationActivity.class);

            // The sender becomes the left user; the right user is the logged-in user, read from
            // GlobalUserState.
            UserData leftUser = UserData.create(userSex, userId, userName, userIvUrl);
            UserData rightUser = UserData.create(GlobalUserState.getGlobalState().getUserSex(),
                    GlobalUserState.getGlobalState().getUserId(),
                    GlobalUserState.getGlobalState().getUserName(),
                    GlobalUserState.getGlobalState().getUserIcon());

            ChatConfig config = new ChatConfig();
            config.isSingleChat = !isGroup;
            config.leftUser = leftUser;
            config.rightUser = rightUser;
            config.conversationId = conversationId;
            // peerId is always the sender's id, even when isGroup is true.
            config.peerId = leftUser.userId;

            // The config must be attached before the PendingIntent is created, because the
            // PendingIntent captures the Intent's extras at that moment.
            LCIMIntentDataHelper.setChatConfig(intent, config);

            // With FLAG_UPDATE_CURRENT, the PendingIntent for an existing request code receives
            // the newest extras. For example, two messages in one conversation share an id, so the
            // second message replaces the first notification and a tap opens the second message's
            // config.
            int notificationId = conversationId.hashCode();

            // 每个会话使用独立的 request code，避免不同会话的 PendingIntent 互相覆盖
            PendingIntent pi = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationCompat.Builder mBuilder = null;
            // Notification channels exist only from API 26; older versions use the builder without
            // a channel.
            if (Build.VERSION.SDK_INT >= 26) {
                /**
                 * 以包名作为通知渠道。
                 */
                String channelKey = context.getPackageName();
                // Because of this null check, later edits to the importance or badge settings
                // reach only devices where the channel does not exist yet. IMPORTANCE_LOW makes
                // these notifications silent.
                if (manager.getNotificationChannel(channelKey) == null) {
                    NotificationChannel channel = new NotificationChannel(channelKey,
                            channelKey,
                            NotificationManager.IMPORTANCE_LOW);
                    channel.setDescription(channelKey); // 渠道描述
                    channel.setShowBadge(false);                 // 不显示角标
                    manager.createNotificationChannel(channel);
                }
                mBuilder = new NotificationCompat.Builder(context, channelKey);
            } else {
                mBuilder = new NotificationCompat.Builder(context);
            }
            mBuilder.setSmallIcon(AppResources.DrawableRes.notification_small_icon);
            // The body is a custom RemoteViews layout, so the title, image and text are set on
            // view ids inside layout_notification_chat rather than through builder setters.
            RemoteViews mRemoteViews = new RemoteViews(context.getPackageName(), AppResources.LayoutRes.layout_notification_chat);
            // The title is chosen between the group and single chat titles in AppConfig by
            // isGroup.
            mRemoteViews.setTextViewText(AppResources.IdRes.notification_title, isGroup ? AppConfig.groupChatTitle : AppConfig.singleChatTitle);
            mRemoteViews.setImageViewResource(AppResources.IdRes.notification_image, AppNameProvider.getDefaultImageRes());
            // Example: userName "u1" and message "hi" render as [u1]:hi. A null value appears as
            // the text null.
            mRemoteViews.setTextViewText(AppResources.IdRes.notification_text, "[" + userName + "]:" + message);
            mBuilder.setContent(mRemoteViews);
            mBuilder.setContentIntent(pi);
            mBuilder.setWhen(System.currentTimeMillis());

            Notification notification = mBuilder.build();
            // Plain assignment, not |=, makes FLAG_AUTO_CANCEL the only flag, so a tap removes the
            // notification.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            // Posting with an id that is already showing updates that notification in place.
            manager.notify(notificationId, notification);

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

}
