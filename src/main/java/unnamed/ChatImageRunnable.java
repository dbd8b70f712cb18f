/*
 * Runs one of two chat-image actions on a room action view. Which action runs depends on which
 * constructor built the object. The (String, view) constructor sets type 0: it adds a new image
 * message to the room chat, marked as uploading, and starts the upload. The (view, String)
 * constructor sets type 1: it resets an existing image message with the same url back to
 * uploading. Both read the view's room context without a null check.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Iterator;

import cybemex.project.common.model.action.ServerActionChat;
import cybemex.project.common.model.action.ServerActionRoomChat;
import cybemex.project.fmroom.ui.FMMultiActionView;

public final class ChatImageRunnable implements Runnable
{

    /**
     * Image url used as the new message's url in type 0 and as the key matched against existing
     * image messages in type 1.
     */
    public final String imageUrl;

    public final int type;

    public final FMMultiActionView actionView;


    /**
     * Only the argument order tells the two constructors apart, so swapping the view and the
     * string selects the other action.
     */
    public ChatImageRunnable(FMMultiActionView actionView, String str)
    {
        this.type = 1;
        this.actionView = actionView;
        this.imageUrl = str;
    }

    public ChatImageRunnable(String str, FMMultiActionView actionView)
    {
        this.type = 0;
        this.imageUrl = str;
        this.actionView = actionView;
    }

    public final void run()
    {
        switch (this.type)
        {
            case 0:
                // A null or empty url ends type 0 before any message is shown or any upload
                // starts.
                if (this.imageUrl == null || this.imageUrl.length() == 0) { return; }
                ServerActionRoomChat serverActionRoomChat = new ServerActionRoomChat();
                // The sender and the position both come from the self position, so the message
                // appears as the local user's own.
                serverActionRoomChat.msgUser = this.actionView.mFMRoomContext.getEnterUserAt(this.actionView.mFMRoomContext.getSelfPosition());
                serverActionRoomChat.position = this.actionView.mFMRoomContext.getSelfPosition();
                serverActionRoomChat.type = "image";
                ServerActionChat.ServerActionChatImage chatImage = new ServerActionChat.ServerActionChatImage();
                // Progress 0 with err false makes the message show as a fresh upload.
                chatImage.client_is_uploading = true;
                chatImage.client_upload_progress = 0;
                chatImage.err = false;
                chatImage.url = this.imageUrl;
                serverActionRoomChat.image = chatImage;
                // The message is shown before the upload starts, and the upload receives the room
                // id, the url and the room handler.
                this.actionView.mFMRoomContext.showRoomChat(serverActionRoomChat);
                this.actionView.mImagePicker.startUpLoad(this.actionView.mFMRoomContext.getRoomId(), this.imageUrl, this.actionView.mFMRoomContext.getHandler(), 0L);
                return;
            default:
                // Mark the last image message with this url as uploading again
                Iterator iterator = this.actionView.mFMRoomContext.getMessageList().iterator();
                ServerActionChat matchedChat = null;
                while (iterator.hasNext())
                {
                    // Each list element is cast to ServerActionRoomChat, so a list holding any
                    // other type would throw ClassCastException here.
                    ServerActionChat roomChat = (ServerActionRoomChat) iterator.next();
                    // TextUtils.equals treats two nulls as equal, so a null imageUrl, which type 1
                    // never rejects, matches image messages whose url is also null.
                    if (roomChat.isChatImage() && TextUtils.equals(roomChat.image.url, this.imageUrl))
                    {
                        matchedChat = roomChat;
                    }
                }
                if (matchedChat != null)
                {
                    ServerActionChat.ServerActionChatImage retryImage = matchedChat.image;
                    retryImage.client_upload_progress = 0;
                    retryImage.client_is_uploading = true;
                    retryImage.err = false;
                    // The list is force-refreshed only when a match was found; with no match it is
                    // left untouched.
                    this.actionView.mFMRoomContext.getMessageList().forceRefresh();
                }
                return;
        }
    }
}
