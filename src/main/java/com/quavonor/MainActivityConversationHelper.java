/*
 * Receives chat events as a ConversationsManager listener, registered in the constructor, and
 * defers each one onto a SafeHandler before handling it. A handler works out whether the message's
 * chat is already open, forwards the message to ConversationHelper.sendChatEventToRn, and in some
 * cases also raises a system notification that opens that chat. Both handlers are private, so the
 * static call* methods are the only way to reach them from outside the class. destroy undoes the
 * constructor's registration and releases the handler, so it belongs at the end of the owner's
 * life.
 */
package com.quavonor;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import cn.sytarex.support.SharePreStoreUtils;

import com.nornedex.GlobalUserState;
import com.cybemex.lib_tools.network.SP;
import com.mirezo.action.Destroyable;

import cybemex.project.GlobalConversationHelper;
import cybemex.project.ProjectConfig;
import cybemex.project.chat.ConversationHelper;
import cybemex.project.chat.ConversationListener;
import cybemex.project.chat.ConversationsManager;
import cybemex.project.chat.api.ConversationGroupChatsListManager;
import cybemex.project.chat.bean.ConversationMsg;
import cybemex.project.chat.bean.ConversationUser;
import cybemex.project.common.effect.ApkResourceManager;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.SafeHandler;

import unnamed.CommonUtils;
import unnamed.ConversationHelperRunnable;

public class MainActivityConversationHelper implements Destroyable, ConversationListener {

    /**
     * Used for the notification service, resources, shared preferences and the PendingIntent in
     * sendNotification.
     */
    private Context mContext;
    /**
     * Every listener callback posts its work here instead of running it directly; destroy releases
     * it.
     */
    private SafeHandler mSafeHandler = new SafeHandler();

    public MainActivityConversationHelper(Context context) {
        this.mContext = context;
        ConversationsManager.INSTANCE.register(this);
    }

    /**
     * Static bridge to the private withdrawal handler, taking the helper as an explicit argument.
     */
    public static void callHandleConversationWithdraw(MainActivityConversationHelper helper, ConversationMsg msg) {
        helper.handleConversationWithdraw(msg);
    }

    /**
     * Static bridge to the private receive handler, taking the helper as an explicit argument.
     */
    public static void callHandleReceiveConversationMsg(MainActivityConversationHelper helper, ConversationMsg msg) {
        helper.handleReceiveConversationMsg(msg);
    }

    @Override
    public void destroy() {
        ConversationsManager.INSTANCE.unregister(this);
        mSafeHandler.release();
    }

    /**
     * Handling is deferred; the runnable gets code 1 for a received message.
     */
    @Override
    public void onReceiveConversationMsg(final ConversationMsg msg) {
        mSafeHandler.postSafely(new ConversationHelperRunnable(this, msg, 1));
    }

    /**
     * Only withdrawals with isLastMsg set are handled; the rest stop here. Accepted ones are
     * posted with code 0.
     */
    @Override
    public void onConversationWithdraw(final ConversationMsg msg) {
        /**
         * 撤回类型的消息
         */
        if (!msg.isLastMsg) {
            return;
        }
        mSafeHandler.postSafely(new ConversationHelperRunnable(this, msg, 0));

    }

    /**
     * Applies the same decision rules as handleReceiveConversationMsg. Any Throwable is caught and
     * printed, so a bad message never reaches the caller.
     */
    private void handleConversationWithdraw(ConversationMsg msg) {
        try {
            ConversationsManager manager = ConversationsManager.INSTANCE;
            boolean currentUserInConversation = manager.isInConversation();
            // A message counts as the user's own only when it carries to-user info and its sender
            // id is the current user.
            boolean isSelf = msg.hasToUserInfo() && GlobalUserState.INSTANCE.isSelf(msg.getMsgUserId());
            // The chat is open if the manager has a conversation keyed by the sender (only for
            // messages without a gid), by gid, by cid, or, for the user's own messages, by the
            // recipient's id.
            boolean userChatOpened = (manager.hasConversation(msg.from_id) && TextUtils.isEmpty(msg.gid))
                    || manager.hasConversation(msg.gid)
                    || manager.hasConversation(msg.cid)
                    || (isSelf && manager.hasConversation(msg.getToUserInfoUserId()));
            // Being open also requires a conversation for the message's cType.
            boolean conversationIsOpened = manager.hasConversation(msg.cType) && userChatOpened;
            boolean showNotification = true;
            if (msg.isGroupChat()) {
                // For group chats a true value stored under getGroupChats() plus the cid
                // suppresses the notification.
                showNotification = !SP.getInstance().getBoolean(ConversationGroupChatsListManager.INSTANCE.getGroupChats() + msg.cid);
            }

            // The four branches cover every case, so each message is posted exactly once. Example:
            // the user is in a different chat and the group is not muted, so a notification is
            // raised and the message is posted with isInSameConversation false.
            if (currentUserInConversation && conversationIsOpened) {
                postRnConversationMsg(msg, true);
            } else if (currentUserInConversation && !conversationIsOpened) {
                if (showNotification) {
                    sendNotification(msg);
                }
                postRnConversationMsg(msg, false);
            } else if (!currentUserInConversation && isSelf) {
                postRnConversationMsg(msg, true);
            } else if (!currentUserInConversation) {
                if (showNotification) {
                    sendNotification(msg);
                }
                postRnConversationMsg(msg, false);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Same rules as the withdrawal handler. With no conversation open, the user's own message is
     * posted as in-same-conversation and raises no notification.
     */
    private void handleReceiveConversationMsg(ConversationMsg msg) {
        try {
            ConversationsManager manager = ConversationsManager.INSTANCE;
            boolean currentUserInConversation = manager.isInConversation();
            boolean isSelf = msg.hasToUserInfo() && GlobalUserState.INSTANCE.isSelf(msg.getMsgUserId());
            boolean userChatOpened = (manager.hasConversation(msg.from_id) && TextUtils.isEmpty(msg.gid))
                    || manager.hasConversation(msg.gid)
                    || manager.hasConversation(msg.cid)
                    || (isSelf && manager.hasConversation(msg.getToUserInfoUserId()));
            boolean conversationIsOpened = manager.hasConversation(msg.cType) && userChatOpened;
            boolean showNotification = true;
            if (msg.isGroupChat()) {
                showNotification = !SP.getInstance().getBoolean(ConversationGroupChatsListManager.INSTANCE.getGroupChats() + msg.cid);
            }

            if (currentUserInConversation && conversationIsOpened) {
                postRnConversationMsg(msg, true);
            } else if (currentUserInConversation && !conversationIsOpened) {
                if (showNotification) {
                    sendNotification(msg);
                }
                postRnConversationMsg(msg, false);
            } else if (!currentUserInConversation && isSelf) {
                postRnConversationMsg(msg, true);
            } else if (!currentUserInConversation) {
                if (showNotification) {
                    sendNotification(msg);
                }
                postRnConversationMsg(msg, false);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onConversationOpen() {
    }

    @Override
    public void onConversationClose() {
    }

    /**
     * Convenience overload that always passes 0 as gameObj.
     */
    private void postRnConversationMsg(ConversationMsg msg, boolean isInSameConversation) {
        postRnConversationMsg(msg, isInSameConversation, 0);
    }

    /**
     * Sender id, icon, sex and name are all read from the message itself.
     */
    private void postRnConversationMsg(ConversationMsg msg, boolean isInSameConversation, int gameObj) {
        ConversationHelper.sendChatEventToRn(msg, msg.getMsgUserId(), msg.getMsgUserIcon(), msg.getMsgUserSex(), msg.getMsgUserName(), isInSameConversation, gameObj);
    }


    /**
     * All failures are caught and printed, so at worst no notification appears.
     */
    private void sendNotification(ConversationMsg msg) {
        try {
            // Null messages and messages sent by the current user never notify.
            if (msg == null || TextUtils.equals(msg.getMsgUserId(), GlobalUserState.INSTANCE.getUserId()))
                return;
            if (msg.isGroup()) {
                // For group messages, a true GROUP_NOTICE_ENABLE value under the per-user key
                // "<userId>GLOBAL_CONFIG" stops the notification; when unset it defaults to false.
                boolean groupMessageClosed = SharePreStoreUtils.getBoolean(mContext, GlobalUserState.getGlobalState().getUserId() + "GLOBAL_CONFIG", "GROUP_NOTICE_ENABLE", false);
                if (groupMessageClosed)
                    return;
            }

            ConversationUser convUser = msg.forkUser();
            Intent intent;
            // isGroupChat is tested before isGroup, so a message that is both takes the group-chat
            // intent, keyed by cid with the crowd image and name. Group messages target gid with
            // the sender's details, and private ones target the sender's user id.
            if (msg.isGroupChat()) {
                GlobalConversationHelper.NotificationIntentWrapper.Builder intentBuilder = new GlobalConversationHelper.NotificationIntentWrapper.Builder();
                intentBuilder.clearConversationId();
                intentBuilder.setGroup(msg.isGroup());
                intentBuilder.setCreateGroupChat(msg.isGroupChat());
                intentBuilder.setCId(msg.cid);
                intentBuilder.setMessage(msg.getMsgText());
                intentBuilder.setUserIvUrl(msg.getGroupCrowdImage());
                intentBuilder.setUserName(msg.getGroupCrowdName());
                intentBuilder.setFeedBack(msg.isFeedBack());
                intent = GlobalConversationHelper.buildNotificationIntent(mContext, intentBuilder.build());
            } else if (msg.isGroup()) {
                GlobalConversationHelper.NotificationIntentWrapper.Builder intentBuilder = new GlobalConversationHelper.NotificationIntentWrapper.Builder();
                intentBuilder.clearConversationId();
                intentBuilder.setGroup(msg.isGroup());
                intentBuilder.setCreateGroupChat(msg.isGroupChat());
                intentBuilder.setMessage(msg.getMsgText());
                intentBuilder.setUserId(msg.gid);
                intentBuilder.setUserIvUrl(convUser.userHead);
                intentBuilder.setUserName(convUser.userName);
                intentBuilder.setFeedBack(msg.isFeedBack());
                intentBuilder.setUserSex(convUser.userSex);
                intent = GlobalConversationHelper.buildNotificationIntent(mContext, intentBuilder.build());
            } else {
                GlobalConversationHelper.NotificationIntentWrapper.Builder intentBuilder = new GlobalConversationHelper.NotificationIntentWrapper.Builder();
                intentBuilder.clearConversationId();
                intentBuilder.setGroup(msg.isGroup());
                intentBuilder.setCreateGroupChat(msg.isGroupChat());
                intentBuilder.setMessage(msg.getMsgText());
                intentBuilder.setUserId(convUser.userId);
                intentBuilder.setUserIvUrl(convUser.userHead);
                intentBuilder.setUserName(convUser.userName);
                intentBuilder.setFeedBack(msg.isFeedBack());
                intentBuilder.setUserSex(convUser.userSex);
                intent = GlobalConversationHelper.buildNotificationIntent(mContext, intentBuilder.build());
            }

            // The id is derived from the chat: cid hash for group chats, sender-id hash for
            // groups, and the from/to conversation id hash for private chats. A new message from
            // the same chat replaces its earlier notification, and the id also serves as the
            // PendingIntent request code.
            int notificationId = 0;
            if (msg.isGroupChat()) {
                notificationId = msg.cid.hashCode();
            } else if (msg.isGroup()) {
                notificationId = msg.from_id.hashCode();
            } else {
                notificationId = GlobalConversationHelper.buildConversationId(msg.from_id, msg.to_id).hashCode();
            }
            NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder notificationBuilder;
            // From Android O a channel is required; its id and name are the package name, and it
            // is created only if the manager does not have it yet.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = mContext.getPackageName();
                NotificationChannel mChannel = mNotificationManager.getNotificationChannel(channelId);
                if (mChannel == null) {
                    CommonUtils.noop();
                    mChannel = CommonUtils.createNotificationChannel(channelId, channelId);
                    mChannel.setDescription(channelId);
                    CommonUtils.hideBadge(mChannel);
                    mNotificationManager.createNotificationChannel(mChannel);
                }
                notificationBuilder = new NotificationCompat.Builder(mContext, channelId);
            } else {
                notificationBuilder = new NotificationCompat.Builder(mContext);
            }
            Notification notification;
            // The large icon is resolved by resource name, and the title is always
            // ProjectConfig.projectId.
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), ApkResourceManager.getDrawableResId("ic_launcher")));
            notificationBuilder.setSmallIcon(com.R.drawable.notification_small_icon);
            notificationBuilder.setContentTitle(ProjectConfig.projectId);
            // Group messages use a fixed family-title prefix. All other messages derive their text
            // below.
            if (msg.isGroup()) {
                notificationBuilder.setContentText("[" + MessageUtils.getString(com.R.string.string_family_conversation_title) + "]:" + msg.getMsgText());
            } else {
                String messageContent = null;
                ConversationMsg.ConversationMsgData msgData = msg.cov_data;
                // A null cov_data throws here inside the try, so no notification is shown.
                ConversationMsg.Data covData = msgData.data;
                // Recalled messages show a retracted-message string. In group chats a sender name
                // longer than 10 characters is cut to its first 10 plus "... ", so a 14-character
                // name keeps only 10.
                if (covData != null && covData.recallFlag == 1) {
                    if (msg.isGroupChat()) {
                        if (msg.getMsgUserName().length() > 10) {
                            messageContent = MessageUtils.getString(com.R.string.conversation_chat_group_other_retracted_message, msg.getMsgUserName().substring(0, 10) + "... ");
                        } else {
                            messageContent = MessageUtils.getString(com.R.string.conversation_chat_group_other_retracted_message, msg.getMsgUserName());
                        }
                    } else {
                        messageContent = MessageUtils.getString(com.R.string.conversation_chat_other_retracted_message);
                    }
                } else if (msgData.mType == -7) {
                    if (!TextUtils.isEmpty(msg.getMsgTitle())) {
                        messageContent = msg.getMsgTitle();
                    } else if (!TextUtils.isEmpty(msg.getMsgText())) {
                        messageContent = msg.getMsgText();
                    } else {
                        messageContent = MessageUtils.getString(com.R.string.lcim_message_shorthand_image);
                    }
                } else if (covData != null && msgData.mType == -8) {
                    if (TextUtils.equals(covData.event, "birthday_bless")) {
                        messageContent = MessageUtils.getString(com.R.string.str_birthday_wishes);
                    } else if (TextUtils.equals(msg.cov_data.data.event, "birthday_discount")) {
                        messageContent = MessageUtils.getString(com.R.string.str_birthday_package);
                    } else {
                        messageContent = msg.getMsgText();
                    }
                } else {
                    messageContent = msg.getMsgText();
                }
                // The content is prefixed with the bracketed crowd name for group chats, otherwise
                // with the sender's name.
                if (msg.isGroupChat()) {
                    notificationBuilder.setContentText("[" + msg.getGroupCrowdName() + "]:" + messageContent);
                } else {
                    notificationBuilder.setContentText("[" + convUser.userName + "]:" + messageContent);
                }
            }
            notificationBuilder.setAutoCancel(true);
            // Android 12 and later require an explicit mutability flag on PendingIntents, so
            // IMMUTABLE is used there. Older versions cancel any existing intent with the same
            // request code and then update it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                notificationBuilder.setContentIntent(PendingIntent.getActivity(mContext, notificationId, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
            } else {
                notificationBuilder.setContentIntent(PendingIntent.getActivity(mContext, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_UPDATE_CURRENT));
            }

            notificationBuilder.setWhen(System.currentTimeMillis());
            notification = notificationBuilder.build();
            // This assignment replaces whatever flags build() set with FLAG_AUTO_CANCEL alone.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            mNotificationManager.notify(notificationId, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
