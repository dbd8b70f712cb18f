package cybemex.project.chat.bean;

import android.text.TextUtils;

/**
 * A message as a row of the chat list, with its sending state. status 1 is a message still only
 * on this device, 2 one the server or the database holds. The flags tell the progress: 1 uploading
 * its file, 2 and 4 upload failures, 8 sending, 16 sending failed, 32 sent.
 */
public class ConversationMsgWrapper {

    public final ConversationMsg msg;
    /**
     * The same message as msg.
     */
    public final ConversationMsg message;
    public final int msgType;
    public int status = 1;
    public int flags;
    public boolean visible = true;
    public boolean needResort;
    public int fileStatus;
    public int sendStatus;

    public ConversationMsgWrapper(ConversationMsg msg) {
        this.msg = msg;
        this.message = msg;
        this.msgType = msg != null ? msg.getMsgType() : 0;
    }

    public ConversationMsg getConversationMsg() {
        return msg;
    }

    public boolean hasFlag(int flag) {
        return (flags & flag) != 0;
    }

    public void addFlag(int flag) {
        flags |= flag;
    }

    public void clearFlag(int flag) {
        flags &= ~flag;
    }

    public void resetFlags() {
        flags = 0;
    }

    /**
     * Sending.
     */
    public void applyFlagState8() {
        flags = 8;
    }

    /**
     * Sending failed.
     */
    public void applyFlagState16() {
        flags = 16;
    }

    public void markSuccess() {
        flags = 32;
        status = 2;
    }

    public void markFailed() {
        applyFlagState16();
    }

    public void setFileStatus(int fileStatus) {
        this.fileStatus = fileStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public String fromAttrs(String key) {
        return msg.fromAttrs(key);
    }

    public String getText() {
        return msg.getMsgText();
    }

    public String getMsgUserId() {
        return msg.getMsgUserId();
    }

    public String getUserName() {
        return msg.getMsgUserName();
    }

    public String getMiniGameType() {
        return msg.getMiniGameType();
    }

    public String getShareRoomId() {
        return msg.getShareRoomId();
    }

    public String getRoomType() {
        return msg.getRoomType();
    }

    public String getRoomPassword() {
        return msg.getRoomPassword();
    }

    public String getRoomTitle() {
        return msg.getRoomTitle();
    }

    public String getTitle() {
        return msg.getMsgTitle();
    }

    public String getContent() {
        return fromAttrs("CONTENT");
    }

    public String getLinkUrl() {
        return fromAttrs("LINK_URL");
    }

    /**
     * The image of the message: the uploaded file's url, else the "IMAGE_URL" attr.
     */
    public String getImageUrl() {
        ConversationMsg.Data data = msg.cov_data != null ? msg.cov_data.data : null;
        if (data != null && data.file != null && !TextUtils.isEmpty(data.file.url)) {
            return data.file.url;
        }
        return fromAttrs("IMAGE_URL");
    }

    /**
     * The length of a voice message in milliseconds.
     */
    public long getDuration() {
        ConversationMsg.Data data = msg.cov_data != null ? msg.cov_data.data : null;
        if (data == null || data.file == null || data.file.meta == null) {
            return 0;
        }
        return data.file.meta.length;
    }

    public String getGiftType() {
        return fromAttrs("GIFT_TYPE");
    }

    public String getGiftCountText() {
        return fromAttrs("GIFT_COUNT");
    }

    /**
     * At least one; a missing or unreadable count counts as one.
     */
    public int getGiftCount() {
        try {
            return Math.max(1, Integer.parseInt(getGiftCountText()));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    public String getToUserName() {
        ConversationMsg.Data data = msg.cov_data != null ? msg.cov_data.data : null;
        if (data == null || data.to_info == null) {
            return "";
        }
        return data.to_info.get("USER_NAME");
    }

    /**
     * The birthday message kind: the data's event.
     */
    public String getType() {
        ConversationMsg.Data data = msg.cov_data != null ? msg.cov_data.data : null;
        return data != null ? data.event : null;
    }

    public String getParamStatus() {
        ConversationMsg.Data data = msg.cov_data != null ? msg.cov_data.data : null;
        return data != null && data.params != null ? data.params.status : null;
    }

    public String getStatus() {
        return getParamStatus();
    }
}
