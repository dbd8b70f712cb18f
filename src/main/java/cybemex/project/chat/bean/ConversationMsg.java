package cybemex.project.chat.bean;

import android.text.TextUtils;

import com.garteria.DateToolKit;
import com.mirezo.action.Keepable;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * One chat message as the socket carries it. cType tells the conversation kind: 1 between two
 * users (to_id), 2 a family group (gid), 5 a group chat (cid). The message body is cov_data; the
 * sender's id, name, icon and sex travel in its attrs.
 */
public class ConversationMsg implements Keepable {

    //服务端消息id
    public String _id;
    //本地生成的消息id，发送前即有值
    public String client_msg_id = UUID.randomUUID().toString();
    public int cType;
    public String from_id;
    public String to_id;
    public String gid;
    public String cid;
    //UTC 时间字符串
    public String created_at;
    public String readed_at;
    public String client_conversationId;
    public ConversationMsgData cov_data;
    public boolean isLastMsg;

    private transient String localId;
    private transient String localFilePath;
    public transient boolean isFeedBack;

    public static class ConversationMsgData implements Keepable {
        public String cMsgId;
        public int mType;
        public Data data;

        /**
         * The attr under key, or "" when the data, its attrs or the key are missing.
         */
        public String fromAttrs(String key) {
            if (data == null || data.attrs == null) {
                return "";
            }
            String value = data.attrs.get(key);
            return value == null ? "" : value;
        }
    }

    public static class Data implements Keepable {
        public String text;
        public HashMap<String, String> attrs;
        public HashMap<String, String> to_info;
        public File file;
        public String event;
        public int recallFlag;
        public String operator;
        public Params params;
        public String action_type;
        public String words;
        public String url;
        public transient boolean fromRnSend;

        public static class Params implements Keepable {
            public String theme_type;
            public String event_id;
            public long birthday_time;
            public String birthday_str;
            public List<Long> valid_send_times;
            public String status;
            public String discount_id;
        }
    }

    public static class File implements Keepable {
        public String url;
        public String oId;
        public String path;
        public Meta meta;

        public static class Meta implements Keepable {
            public long size;
            public String format;
            public long length;
            public int width;
            public int height;
        }
    }

    public String getClientId() {
        return client_msg_id;
    }

    public String getServerId() {
        return _id;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public boolean isFeedBack() {
        return isFeedBack;
    }

    public void setFeedBack(boolean feedBack) {
        this.isFeedBack = feedBack;
    }

    public boolean isGroup() {
        return cType == 2 || !TextUtils.isEmpty(gid);
    }

    public boolean isGroupChat() {
        return cType == 5 || !TextUtils.isEmpty(cid);
    }

    /**
     * The socket command that sends this message: feedback, group, group chat or one user. The
     * server answers under the same name with "_sr".
     */
    public String getClientType() {
        if (isFeedBack) {
            return "cs_cfb";
        } else if (cType == 2) {
            return "cs_cgrp";
        } else if (cType == 5) {
            return "cs_crowd";
        }
        return "cs_cp2p";
    }

    public String getServerType() {
        return getClientType() + "_sr";
    }

    public int getMsgType() {
        return cov_data == null ? 0 : cov_data.mType;
    }

    public String fromAttrs(String key) {
        return cov_data == null ? "" : cov_data.fromAttrs(key);
    }

    public String getMsgText() {
        if (cov_data == null || cov_data.data == null || cov_data.data.text == null) {
            return "";
        }
        return cov_data.data.text;
    }

    public String getText() {
        return getMsgText();
    }

    public String getMsgTitle() {
        return fromAttrs("TITLE");
    }

    public String getMsgTypeFromAttrs() {
        return fromAttrs("MSG_TYPE");
    }

    /**
     * The sender as the attrs name it; a message without attrs falls back to from_id.
     */
    public String getMsgUserId() {
        String id = fromAttrs("USER_ID");
        return TextUtils.isEmpty(id) ? from_id : id;
    }

    public String getMsgUserName() {
        return fromAttrs("USER_NAME");
    }

    public String getMsgUserIcon() {
        return fromAttrs("USER_ICON");
    }

    public String getMsgUserSex() {
        return fromAttrs("USER_SEX");
    }

    public boolean hasToUserInfo() {
        return cov_data != null && cov_data.data != null && cov_data.data.to_info != null
                && !cov_data.data.to_info.isEmpty();
    }

    public String getToUserInfoUserId() {
        return hasToUserInfo() ? cov_data.data.to_info.get("USER_ID") : null;
    }

    public String getGroupCrowdName() {
        return fromAttrs("GROUP_CROWD_NAME");
    }

    public String getGroupCrowdImage() {
        return fromAttrs("GROUP_CROWD_IMAGE");
    }

    public String getShareRoomId() {
        return fromAttrs("ROOM_ID");
    }

    public String getRoomType() {
        return fromAttrs("GAME_TYPE");
    }

    public String getRoomPassword() {
        return fromAttrs("ROOM_PASSWORD");
    }

    public String getRoomTitle() {
        return fromAttrs("ROOM_TITLE");
    }

    /**
     * The room a message sent from inside a room names ("CHAT_AT_ROOM_ID"); empty otherwise.
     */
    public String getRoomId() {
        return fromAttrs("CHAT_AT_ROOM_ID");
    }

    public String getMiniGameType() {
        return fromAttrs("MINI_GAME_TYPE");
    }

    /**
     * The privacy notice of a system message (its last four characters open the privacy settings).
     */
    public String getPrivacyHint() {
        return fromAttrs("PRIVACY_HINT");
    }

    /**
     * A greeting that the server writes into a new conversation: its data's event is "hello".
     */
    public boolean isHelloMsg() {
        return cov_data != null && cov_data.data != null && TextUtils.equals(cov_data.data.event, "hello");
    }

    public boolean isWithdrawMsg() {
        return cov_data != null && cov_data.data != null && cov_data.data.recallFlag == 1;
    }

    /**
     * The sender as a ConversationUser, built from the attrs.
     */
    public ConversationUser forkUser() {
        ConversationUser user = new ConversationUser();
        user.userId = getMsgUserId();
        user.userName = getMsgUserName();
        user.userHead = getMsgUserIcon();
        try {
            user.userSex = Integer.parseInt(getMsgUserSex());
        } catch (NumberFormatException ignored) {
        }
        return user;
    }

    public long getMsgTimeLong() {
        return DateToolKit.utcStringToLocalMillis(created_at);
    }

    /**
     * The same message when the server ids match, or else the client ids.
     */
    public boolean isSame(ConversationMsg other) {
        if (other == null) {
            return false;
        }
        if (!TextUtils.isEmpty(_id) && !TextUtils.isEmpty(other._id)) {
            return TextUtils.equals(_id, other._id);
        }
        return TextUtils.equals(client_msg_id, other.client_msg_id);
    }

    /**
     * Orders by creation time, oldest first.
     */
    public int compareMsg(ConversationMsg other) {
        return Long.compare(getMsgTimeLong(), other.getMsgTimeLong());
    }
}
