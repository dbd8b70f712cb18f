/*
 * Builds outgoing chat messages, sends and resends them through ConversationsManager, and turns
 * messages into payloads for other layers. The create methods fill a ConversationMsg with sender,
 * target, time, an mType code and an attrs map. The put helpers write the attrs keys that the read
 * side later inspects through getMsgTypeFromAttrs and fromAttrs: sender profile, MSG_TYPE routing
 * and room details. sendChatEventToRn flattens a message into a WritableMap posted as EVENT_CHAT
 * to the React Native side. buildLobbyTempMsgJson turns a received message into a hand-built JSON
 * string, or an empty string when nothing should be shown. fromDbEntity and wrapMessage wrap
 * messages in ConversationMsgWrapper with the same status value.
 */
package cybemex.project.chat;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import cn.sytarex.support.SharePreStoreUtils;

import com.R;
import com.garteria.DateToolKit;
import com.garteria.Environment;
import com.nornedex.GlobalUserState;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.cybemex.lib_tools.network.SP;

import java.util.HashMap;

import cybemex.project.GlobalConversationHelper;
import cybemex.project.chat.api.ConversationGroupChatsListManager;
import cybemex.project.chat.bean.ConversationCrowdChatListBean;
import cybemex.project.chat.bean.ConversationMsg;
import cybemex.project.chat.bean.ConversationMsgReceive;
import cybemex.project.chat.bean.ConversationMsgRequest;
import cybemex.project.chat.bean.ConversationMsgWrapper;
import cybemex.project.chat.bean.ConversationUser;
import cybemex.project.chat.callback.ConversationMsgRequestCallBack;
import cybemex.project.chat.db.ConversationMsgDBEntity;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.common.utils.MessageUtils;

import unnamed.ObfuscationFreeHelpers;
import unnamed.ConversationMsgSocketCallback;
import unnamed.TextBuildUtils;
import unnamed.CommonHelper;
import unnamed.MessageFormatUtil;

/**
 * Holds only static helpers, and several read the logged-in user from GlobalUserState, so their
 * results depend on who is logged in at call time.
 */
public class ConversationHelper {
    /**
     * Immutable display info for a battle invite's mode and sub-mode; putRoomAttrs copies each
     * non-empty field into its own attrs key.
     */
    public static class BattleInviteModeInfo {
        public final String modeName;
        public final String modeColor;
        public final String subModeName;
        public final String subModeColor;

        public BattleInviteModeInfo(String modeName, String modeColor, String subModeName, String subModeColor) {
            // Nulls become empty strings, so the isEmpty checks in putRoomAttrs skip them and
            // readers never see a null field.
            this.modeName = modeName == null ? "" : modeName;
            this.modeColor = modeColor == null ? "" : modeColor;
            this.subModeName = subModeName == null ? "" : subModeName;
            this.subModeColor = subModeColor == null ? "" : subModeColor;
        }
    }

    /**
     * Builds a local audio message with mType -3 whose file has an empty url and oId and only the
     * local path. chatType picks the routing: 1 adds SINGLE, 2 sets gid and FAMILY, 5 sets cid and
     * crowd attrs from anotherSideInfo; any other value adds only the sender attrs.
     */
    public static ConversationMsg createAudioMessage(int chatType,
                                                     String clientMessageId,
                                                     String fromId,
                                                     String toId,
                                                     ConversationUser anotherSideInfo,
                                                     String filePath,
                                                     long size,
                                                     long time) {
        ConversationMsg msg = new ConversationMsg();
        msg.client_msg_id = clientMessageId;
        msg.cType = chatType;
        msg.from_id = fromId;
        msg.to_id = toId;
        // For chatType 1 this id is the same whichever side is the sender; see getConversationId.
        msg.client_conversationId = getConversationId(chatType, fromId, toId);
        // Both timestamps come from one clock reading, so readed_at equals created_at on a freshly
        // built message.
        msg.readed_at = msg.created_at = DateToolKit.currentUtcTime();
        ConversationMsg.ConversationMsgData data = new ConversationMsg.ConversationMsgData();
        msg.cov_data = data;
        data.mType = -3;
        data.cMsgId = msg.client_msg_id;

        ConversationMsg.Data data2 = new ConversationMsg.Data();
        data2.text = MessageUtils.getString(R.string.lcim_message_shorthand_audio);
        data2.attrs = new HashMap<>();
        putUserAttrs(data2.attrs);
        if (chatType == 1) {
            putSingleAttrs(data2.attrs);
        } else if (chatType == 2) {
            msg.gid = toId;
            putFamilyAttrs(data2.attrs);
        } else if (chatType == 5) {
            msg.cid = toId;
            // anotherSideInfo is dereferenced only here, so it may be null for chat types other
            // than 5.
            putCrowdAttrs(data2.attrs, anotherSideInfo);
        }
        msg.cov_data.data = data2;
        ConversationMsg.File file = new ConversationMsg.File();
        file.url = "";
        file.oId = "";
        file.path = filePath;
        msg.cov_data.data.file = file;
        ConversationMsg.File.Meta meta = new ConversationMsg.File.Meta();
        meta.size = size;
        // The extension comes from the file path and the MIME type from Android's MimeTypeMap
        // table; a null extension stores an empty format.
        String extension = MimeTypeMap.getFileExtensionFromUrl(filePath);
        String mimeType = extension != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) : "";
        meta.format = mimeType;
        // length holds the caller's time value, kept separate from the byte count in size.
        meta.length = time;
        file.meta = meta;
        return msg;
    }

    /**
     * For type 1 (the type the create methods tag SINGLE) the ids are ordered lexicographically
     * and the smaller goes first, so both participants derive the same id: for "b7" and "a3"
     * either caller passes "a3" then "b7" to concatStrings. Both ids must be non-null there, since
     * compareTo is called on them. Type 5 ignores self and appends the current global user's id to
     * userId. Every other type returns userId unchanged.
     */
    public static String getConversationId(int chatType, String self, String userId) {
        if (chatType == 1) {
            if (self.compareTo(userId) > 0) {
                return ObfuscationFreeHelpers.concatStrings(userId, self);
            } else {
                return ObfuscationFreeHelpers.concatStrings(self, userId);
            }
        } else if (chatType == 5) {
            return TextBuildUtils.newBuilder(userId).append(GlobalUserState.getGlobalState().getUserId()).toString();
        } else {
            return userId;
        }
    }

    /**
     * Builds an mType 111 invite from the current user, with the title inserted into the localized
     * invite text. isGroup picks gid plus FAMILY with cType 2; otherwise it adds SINGLE with cType
     * 1.
     */
    public static ConversationMsg createBattleInviteMessage(String toId, String gameType, String gameMode, boolean isGroup, String title, BattleInviteModeInfo modeInfo) {
        ConversationMsg msg = new ConversationMsg();
        msg.from_id = GlobalUserState.INSTANCE.getUserId();
        msg.to_id = toId;
        msg.created_at = DateToolKit.currentUtcTime();
        ConversationMsg.ConversationMsgData data = new ConversationMsg.ConversationMsgData();
        data.mType = 111;
        msg.cov_data = data;
        data.cMsgId = msg.client_msg_id;

        ConversationMsg.Data data2 = new ConversationMsg.Data();
        data2.text = MessageUtils.getString(R.string.battle_lobby_invite_msg, title);
        data2.attrs = new HashMap<>();
        // By position this stores gameType as GAME_TYPE, child_type and sud_type and gameMode as
        // ROOM_ID. It skips ROOM_PASSWORD because the password is empty and adds the non-empty
        // mode fields.
        putRoomAttrs(data2.attrs, gameType, gameMode, "", gameType, gameType, title, modeInfo);
        // Room attrs and user attrs share no keys, so the order of these two calls does not change
        // the map.
        putUserAttrs(data2.attrs);
        if (isGroup) {
            msg.gid = toId;
            putFamilyAttrs(data2.attrs);
            msg.cType = 2;
        } else {
            putSingleAttrs(data2.attrs);
            msg.cType = 1;
        }
        msg.cov_data.data = data2;
        return msg;
    }

    /**
     * Same shape as the battle invite but with mType 100 and no mode info. The text shows the room
     * id unless sudType is set, in which case a fixed challenge text is used.
     */
    public static ConversationMsg createRoomInviteMessage(String toId,
                                                          String gameType,
                                                          String gameMode,
                                                          boolean isGroup,
                                                          String roomId,
                                                          String roomPassword,
                                                          String sudType,
                                                          String title) {
        ConversationMsg msg = new ConversationMsg();
        msg.from_id = GlobalUserState.INSTANCE.getUserId();
        msg.to_id = toId;
        msg.created_at = DateToolKit.currentUtcTime();
        ConversationMsg.ConversationMsgData data = new ConversationMsg.ConversationMsgData();
        data.mType = 100;
        msg.cov_data = data;
        data.cMsgId = msg.client_msg_id;

        ConversationMsg.Data data2 = new ConversationMsg.Data();
        if (TextUtils.isEmpty(sudType)) {
            data2.text = MessageUtils.getString(R.string.conversation_room_invite, roomId);
        } else {
            data2.text = MessageUtils.getString(R.string.conversation_ta_sud_invites_challenges);
        }
        data2.attrs = new HashMap<>();
        // By position gameType becomes GAME_TYPE and roomId ROOM_ID. roomPassword becomes
        // ROOM_PASSWORD only if non-empty, gameMode becomes child_type and sudType becomes
        // sud_type.
        putRoomAttrs(data2.attrs, gameType, roomId, roomPassword, gameMode, sudType, title, null);
        putUserAttrs(data2.attrs);
        if (isGroup) {
            msg.gid = toId;
            putFamilyAttrs(data2.attrs);
            msg.cType = 2;
        } else {
            putSingleAttrs(data2.attrs);
            msg.cType = 1;
        }
        msg.cov_data.data = data2;
        return msg;
    }

    /**
     * user must be non-null. Its name and head image travel in the attrs, and isCrowdForce picks
     * CROWD_FORCE over CROWD, which sendChatEventToRn handles differently.
     */
    public static void putCrowdAttrs(HashMap<String, String> attrs, ConversationUser user) {
        attrs.put("GROUP_CROWD_NAME", user.userName);
        attrs.put("GROUP_CROWD_IMAGE", user.userHead);
        if (user.isCrowdForce) {
            attrs.put("MSG_TYPE", "CROWD_FORCE");
        } else {
            attrs.put("MSG_TYPE", "CROWD");
        }
    }

    public static void putFamilyAttrs(HashMap<String, String> attrs) {
        attrs.put("MSG_TYPE", "FAMILY");
    }

    /**
     * The first value is stored as GAME_TYPE and the second as ROOM_ID, and both are always
     * written, even when null. Every other key is written only when non-empty, so readers must
     * treat a missing key as unset.
     */
    public static void putRoomAttrs(HashMap<String, String> attrs, String gameMode, String gameType, String password, String childType, String sudType, String roomTiTle, BattleInviteModeInfo info) {
        attrs.put("ROOM_ID", gameType);
        attrs.put("GAME_TYPE", gameMode);
        if (!TextUtils.isEmpty(password)) {
            attrs.put("ROOM_PASSWORD", password);
        }
        if (!TextUtils.isEmpty(childType)) {
            attrs.put("child_type", childType);
        }
        if (!TextUtils.isEmpty(sudType)) {
            attrs.put("sud_type", sudType);
        }
        if (!TextUtils.isEmpty(roomTiTle)) {
            attrs.put("ROOM_TITLE", roomTiTle);
        }
        if (info != null) {
            if (!TextUtils.isEmpty(info.modeName)) {
                attrs.put("mode_name", info.modeName);
            }
            if (!TextUtils.isEmpty(info.modeColor)) {
                attrs.put("mode_color", info.modeColor);
            }
            if (!TextUtils.isEmpty(info.subModeName)) {
                attrs.put("sub_mode_name", info.subModeName);
            }
            if (!TextUtils.isEmpty(info.subModeColor)) {
                attrs.put("sub_mode_color", info.subModeColor);
            }
        }
    }

    public static void putSingleAttrs(HashMap<String, String> attrs) {
        attrs.put("MSG_TYPE", "SINGLE");
    }

    /**
     * Takes a snapshot of the logged-in user's icon, id, sex and name at call time. sex is stored
     * as its decimal string, for example 1 becomes "1", because attrs holds only strings.
     */
    public static void putUserAttrs(HashMap<String, String> attrs) {
        GlobalUserState state = GlobalUserState.INSTANCE;
        String icon = state.getUserIcon();
        String id = state.getUserId();
        int sex = state.getUserSex();
        String name = state.getUserName();
        attrs.put("USER_ICON", icon);
        attrs.put("USER_ID", id);
        attrs.put("USER_SEX", Integer.toString(sex));
        attrs.put("USER_NAME", name);
    }

    /**
     * callBack.onFinish runs with the message before the send is handed to ConversationsManager,
     * so the caller hears onFinish before any socket result. A null callBack skips this call but
     * is still passed to both ConversationMsgSocketCallback instances.
     */
    public static void sendMessage(String msgId, ConversationMsg msg, ConversationMsgRequestCallBack callBack) {
        if (callBack != null) {
            callBack.onFinish(msg);
        }
        ConversationsManager.INSTANCE.sendConversationMessage(
                msgId,
                msg.client_msg_id,
                msg.getClientType(),
                msg.getServerType(),
                msg,
                new ConversationMsgSocketCallback(msg, callBack, 1),
                new ConversationMsgSocketCallback(callBack, msg, 2));
    }

    /**
     * The default arguments fill USER_*, unless the message was sent by the current user and
     * carries to_info; then the recipient's values from to_info are used instead. Null user values
     * are sent as empty strings. Any exception while building the map is printed and the event is
     * dropped.
     */
    public static void sendChatEventToRn(ConversationMsg e,
                                         String defaultUserId,
                                         String defaultUserIcon,
                                         String defaultUserSex,
                                         String defaultUserName,
                                         boolean auto,
                                         int unreadCount) {
        try {
            String userId = defaultUserId;
            String userIcon = defaultUserIcon;
            String userSex = defaultUserSex;
            String userName = defaultUserName;
            if (e.hasToUserInfo() && GlobalUserState.INSTANCE.isSelf(e.getMsgUserId())) {
                userId = e.cov_data.data.to_info.get("USER_ID");
                userName = e.cov_data.data.to_info.get("USER_NAME");
                userSex = e.cov_data.data.to_info.get("USER_SEX");
                userIcon = e.cov_data.data.to_info.get("USER_ICON");

            }
            WritableMap map = Arguments.createMap();
            // Feedback messages are labelled FEEDBACK whatever MSG_TYPE their attrs hold.
            if (!e.isFeedBack()) {
                map.putString("MSG_TYPE", e.getMsgTypeFromAttrs());
            } else {
                map.putString("MSG_TYPE", "FEEDBACK");
            }
            // For mType -7 the title is preferred, then the text, then the image shorthand string.
            // For mType -8, two named birthday events map to fixed strings.
            if (e.cov_data.mType == -7) {
                if (!TextUtils.isEmpty(e.getMsgTitle())) {
                    map.putString("CHAT_MESSAGE", e.getMsgTitle());
                } else if (!TextUtils.isEmpty(e.getMsgText())) {
                    map.putString("CHAT_MESSAGE", e.getMsgText());
                } else {
                    map.putString("CHAT_MESSAGE", MessageUtils.getString(R.string.lcim_message_shorthand_image));
                }
            } else if (e.cov_data.mType == -8) {
                if (TextUtils.equals(e.cov_data.data.event, "birthday_bless")) {
                    map.putString("CHAT_MESSAGE", MessageUtils.getString(R.string.str_birthday_wishes));
                } else if (TextUtils.equals(e.cov_data.data.event, "birthday_discount")) {
                    map.putString("CHAT_MESSAGE", MessageUtils.getString(R.string.str_birthday_package));
                } else {
                    map.putString("CHAT_MESSAGE", e.getMsgText());
                }
            } else {
                map.putString("CHAT_MESSAGE", e.getMsgText());
            }
            // A recalled message replaces any text chosen above. In group chats the sender name is
            // cut to 10 characters plus "... ", so a 12-character name "abcdefghijkl" shows as
            // "abcdefghij... ". A null name throws here and the catch drops the event.
            if (e.cov_data.data.recallFlag == 1) {
                if (GlobalUserState.INSTANCE.isSelf(e.getMsgUserId())) {
                    map.putString("CHAT_MESSAGE", MessageUtils.getString(R.string.conversation_chat_you_retracted_message));
                } else {
                    if (e.isGroupChat()) {
                        if (e.getMsgUserName().length() > 10) {
                            String name = e.getMsgUserName().substring(0, 10) + "... ";
                            map.putString("CHAT_MESSAGE", MessageUtils.getString(R.string.conversation_chat_group_other_retracted_message, name));
                        } else {
                            map.putString("CHAT_MESSAGE", MessageUtils.getString(R.string.conversation_chat_group_other_retracted_message, e.getMsgUserName()));
                        }
                    } else {
                        map.putString("CHAT_MESSAGE", MessageUtils.getString(R.string.conversation_chat_other_retracted_message));
                    }
                }
            }
            map.putString("MESSAGE_TYPE", "MESSAGE_TYPE_CHAT");
            map.putString("USER_ID", userId != null ? userId : "");
            map.putString("USER_NAME", userName != null ? userName : "");
            map.putString("USER_SEX", userSex != null ? userSex : "");
            map.putString("GIFT_TYPE", e.fromAttrs("GIFT_TYPE"));
            if (userIcon == null) {
                map.putString("USER_ICON", "");
            } else {
                map.putString("USER_ICON", userIcon);
            }
            map.putString("CHAT_TIME", String.valueOf(e.getMsgTimeLong()));
            // CONVERSATION_ID may be written up to three times, and each later value wins: first
            // the id built from from_id and to_id, then gid when present, then cid for crowd
            // messages below.
            if (e.from_id != null && e.to_id != null) {
                map.putString("CONVERSATION_ID", GlobalConversationHelper.buildConversationId(e.from_id, e.to_id));
            }
            if (!TextUtils.isEmpty(e.gid)) {
                map.putString("GID", e.gid);
                map.putString("CONVERSATION_ID", e.gid);
            }
            // UNREAD_COUNT is left out for zero or negative counts rather than sent as 0.
            if (unreadCount > 0) {
                map.putInt("UNREAD_COUNT", unreadCount);
            }
            // force starts as auto. For FAMILY messages, the per-user GROUP_NOTICE_ENABLE
            // preference (stored under user id plus GLOBAL_CONFIG, default false) can also turn it
            // on.
            boolean auto2 = auto;
            boolean force = auto;
            if (TextUtils.equals(e.getMsgTypeFromAttrs(), "FAMILY")) {
                boolean notice = SharePreStoreUtils.getBoolean(Environment.app, GlobalUserState.getGlobalState().getUserId() + "GLOBAL_CONFIG", "GROUP_NOTICE_ENABLE", false);
                force = notice || auto2;
            }
            // Crowd messages with a cid are republished as MESSAGE_TYPE GROUP keyed by cid. Their
            // mute and top flags are read from SP under getGroupChats() plus cid, with "is_top"
            // appended for the top flag. A CROWD message whose cid is not in the managed chat list
            // returns before sending anything. CROWD_FORCE messages are always sent and may also
            // carry crowd_binding as JSON.
            if (TextUtils.equals(e.getMsgTypeFromAttrs(), "CROWD")) {
                if (!TextUtils.isEmpty(e.cid)) {
                    map.putString("MESSAGE_TYPE", "GROUP");
                    map.putString("GID", e.cid);
                    map.putString("CONVERSATION_ID", e.cid);
                    map.putString("CROWD_NAME", e.cov_data.fromAttrs("GROUP_CROWD_NAME"));
                    map.putString("CROWD_IMAGE", e.cov_data.fromAttrs("GROUP_CROWD_IMAGE"));
                    boolean isMute = SP.getInstance().getBoolean(ConversationGroupChatsListManager.INSTANCE.getGroupChats() + e.cid);
                    boolean isTop = SP.getInstance().getBoolean(ConversationGroupChatsListManager.INSTANCE.getGroupChats() + e.cid + "is_top");
                    map.putBoolean("is_mute", isMute);
                    map.putBoolean("is_top", isTop);
                }
                if (!ConversationGroupChatsListManager.INSTANCE.getChatListContains(e.cid)) {
                    return;
                }
            } else if (TextUtils.equals(e.getMsgTypeFromAttrs(), "CROWD_FORCE")) {
                if (!TextUtils.isEmpty(e.cid)) {
                    map.putString("MESSAGE_TYPE", "GROUP");
                    map.putString("GID", e.cid);
                    map.putString("CONVERSATION_ID", e.cid);
                    map.putString("CROWD_NAME", e.cov_data.fromAttrs("GROUP_CROWD_NAME"));
                    map.putString("CROWD_IMAGE", e.cov_data.fromAttrs("GROUP_CROWD_IMAGE"));
                    boolean isMute = SP.getInstance().getBoolean(ConversationGroupChatsListManager.INSTANCE.getGroupChats() + e.cid);
                    boolean isTop = SP.getInstance().getBoolean(ConversationGroupChatsListManager.INSTANCE.getGroupChats() + e.cid + "is_top");
                    map.putBoolean("is_mute", isMute);
                    map.putBoolean("is_top", isTop);
                }
                ConversationCrowdChatListBean.ChatListItemBean bean = ConversationGroupChatsListManager.INSTANCE.getChatListContainsItem(e.cid);
                if (bean != null && bean.crowd_binding != null) {
                    map.putString("crowd_binding", GsonTurnToolKit.toJsonObject(bean.crowd_binding).toString());
                }
            }
            // READ is true when the attrs hold a non-empty CHAT_AT_ROOM_ID or the message is
            // marked isLastMsg; otherwise it takes force. Example: auto false, a FAMILY message,
            // the notice preference true and no CHAT_AT_ROOM_ID give READ true. attrs must be
            // non-null here or the event is dropped.
            boolean auto3 = !TextUtils.isEmpty(e.cov_data.data.attrs.get("CHAT_AT_ROOM_ID")) ? true : force;
            if (e.isLastMsg) {
                auto3 = true;
            }
            map.putBoolean("READ", auto3);
            map.putInt("mType", e.cov_data.mType);
            String send_type = e.cov_data.data.attrs.get("SEND_TYPE");
            if (!TextUtils.isEmpty(send_type)) {
                map.putString("SEND_TYPE", send_type);
            }
            RoomSocketEngineHelper.sendEventToRn("EVENT_CHAT", map);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Resends wrapper.msg, passing userId as sendMessage's first argument, and reports progress
     * against the wrapper rather than the message. The anonymous callback forwards onStart,
     * onFinish, onError, onSuccess and onCancel with wrapper in place of their data.
     * callBack.onFinish(wrapper) is called here and then again through the adapter when
     * sendMessage starts.
     */
    public static void resendMessage(String userId, ConversationMsgWrapper wrapper, ConversationMsgRequestCallBack callBack) {
        ConversationMsg msg = wrapper.msg;
        ConversationMsgRequest request = new ConversationMsgRequest();
        request.tid = msg.to_id;
        request.cd = msg.cov_data;
        if (callBack != null) {
            callBack.onFinish(wrapper);
        }
        sendMessage(userId, msg, new ConversationMsgRequestCallBack<ConversationMsg>() {
            @Override
            public void onStart(Object data) {
                if (callBack != null) {
                    callBack.onStart(wrapper);
                }
            }

            @Override
            public void onFinish(Object data) {
                if (callBack != null) {
                    callBack.onFinish(wrapper);
                }
            }

            @Override
            public void onError(Object data, String rawMsg) {
                if (callBack != null) {
                    callBack.onError(wrapper, rawMsg);
                }
            }

            @Override
            public void onSuccess(Object data) {
                if (callBack != null) {
                    callBack.onSuccess(wrapper);
                }
            }

            @Override
            public void onCancel(Object data) {
                if (callBack != null) {
                    callBack.onCancel(wrapper);
                }
            }

        });
    }

    /**
     * Rebuilds a message from its stored JSON content and restores the values kept outside that
     * JSON: conversation id, local id and local file path. flags come from the stored msgState,
     * and status 2 matches wrapMessage.
     */
    public static ConversationMsgWrapper fromDbEntity(ConversationMsgDBEntity dbEntity) {
        ConversationMsg conversationMsg = GsonTurnToolKit.fromJsonOrFastjson(ConversationMsg.class, dbEntity.content);
        conversationMsg.client_conversationId = dbEntity.conversationId;
        ConversationMsgWrapper wrapper = new ConversationMsgWrapper(conversationMsg);
        wrapper.status = 2;
        conversationMsg.setLocalId(dbEntity.msgId);
        conversationMsg.setLocalFilePath(dbEntity.localFilePath);
        wrapper.flags = dbEntity.msgState;
        return wrapper;
    }

    /**
     * Returns a lobby_temporary_msg JSON string for a received one-to-one message from another
     * user. It returns "" for feedback, group messages, missing data or attrs, GIFT_SHOW_MSGBOX
     * equal to "false", or an empty or own sender id. Keys and punctuation are literal text and
     * values go through GsonTurnToolKit.toJsonString, so any edit must keep quotes, commas and
     * braces balanced by hand.
     */
    public static String buildLobbyTempMsgJson(ConversationMsgReceive receive) {
        if (!receive.isFeedBack &&
                !receive.isGroup() &&
                receive.cov_data != null &&
                receive.cov_data.data != null &&
                receive.cov_data.data.attrs != null &&
                !TextUtils.equals(receive.cov_data.data.attrs.get("GIFT_SHOW_MSGBOX"), "false") &&
                !TextUtils.isEmpty(receive.from_id) && !CommonHelper.isCurrentUser(receive.from_id)) {
            // The listed mTypes, including 111 and 100 that this class gives battle and room
            // invites, get the full payload with game_name and room fields. Of the remaining types
            // only -2 gets a payload, and all others return "".
            if (receive.cov_data.mType != -9
                    && receive.cov_data.mType != 111
                    && receive.cov_data.mType != -1
                    && receive.cov_data.mType != 100
                    && receive.cov_data.mType != 101
                    && receive.cov_data.mType != 107
                    && receive.cov_data.mType != 108
                    && receive.cov_data.mType != 109) {
                // This variant has no game_name or room fields and sends a fixed placeholder
                // instead of the message text.
                if (receive.cov_data.mType == -2) {
                    return "{"
                            + "\"type\":" + "\"" + "chat" + "\"" + ","
                            + "\"payload\":" + "{"
                            + "\"type\":\"lobby_temporary_msg\","
                            + "\"message\":\"" + "[图片]" + "\","
                            + "\"chat_type\":" + receive.cov_data.mType + ","
                            + "\"display_alert\":true,"
                            + "\"to\":{"
                            + "\"users\":[" + "{"
                            + "\"id\""
                            + ":"
                            + GsonTurnToolKit.toJsonString(String.valueOf(receive.to_id))
                            + "}"
                            + "]"
                            + "}"
                            + ","
                            + "\"from\":{"
                            + "\"name\":"
                            + GsonTurnToolKit.toJsonString(String.valueOf(receive.cov_data.data.attrs.get("USER_NAME"))) + ","
                            + "\"image\":"
                            + GsonTurnToolKit.toJsonString(String.valueOf(receive.cov_data.data.attrs.get("USER_ICON"))) + ","
                            + "\"id\":"
                            + GsonTurnToolKit.toJsonString(receive.from_id) + ","
                            + "\"sex\":"
                            + GsonTurnToolKit.toJsonString(receive.cov_data.data.attrs.get("USER_SEX")) + "}"
                            + "},"
                            + "\"msg_type\":\"message\""
                            + "}";
                }
                return "";
            } else {
                // The message text and to_id go through String.valueOf, so a null is sent as the
                // string "null". room_id, room_type and room_password come from the receive
                // getters.
                return MessageFormatUtil.newStringBuilderOfThree("{"
                        + "\"type\":" + "\"" + "chat" + "\"" + ","
                        + "\"payload\":" + "{"
                        + "\"type\":\"lobby_temporary_msg\","
                        + "\"message\":", GsonTurnToolKit.toJsonString(String.valueOf(receive.cov_data.data.text)), ","
                        + "\"chat_type\":")
                        .append(receive.cov_data.mType)
                        .append(",")
                        .append("\"game_name\":")
                        .append(GsonTurnToolKit.toJsonString(receive.cov_data.data.attrs.get("ROOM_TITLE")))
                        .append(",")
                        .append("\"display_alert\":true,"
                                + "\"to\":{"
                                + "\"users\":[" + "{"
                                + "\"id\""
                                + ":")
                        .append(GsonTurnToolKit.toJsonString(String.valueOf(receive.to_id)))
                        .append("}")
                        .append("]")
                        .append("}")
                        .append(",")
                        .append("\"from\":{")
                        .append("\"name\":")
                        .append(GsonTurnToolKit.toJsonString(String.valueOf(receive.cov_data.data.attrs.get("USER_NAME"))))
                        .append(",")
                        .append("\"image\":")
                        .append(GsonTurnToolKit.toJsonString(String.valueOf(receive.cov_data.data.attrs.get("USER_ICON"))))
                        .append(",")
                        .append("\"id\":")
                        .append(GsonTurnToolKit.toJsonString(receive.from_id))
                        .append(",").append("\"sex\":").append(GsonTurnToolKit.toJsonString(receive.cov_data.data.attrs.get("USER_SEX")))
                        .append("}")
                        .append(", \"room_id\":")
                        .append(GsonTurnToolKit.toJsonString(receive.getShareRoomId()))
                        .append(",")
                        .append("\"room_type\":")
                        .append(GsonTurnToolKit.toJsonString(receive.getRoomType()))
                        .append(",")
                        .append("\"room_password\":")
                        .append(GsonTurnToolKit.toJsonString(receive.getRoomPassword()))
                        .append("},")
                        .append("\"msg_type\":\"message\"")
                        .append("}")
                        .toString();
            }
        } else {
            return "";
        }
    }

    /**
     * Uses the same status 2 that fromDbEntity sets, leaving flags at the wrapper's default.
     */
    public static ConversationMsgWrapper wrapMessage(ConversationMsg value) {
        ConversationMsgWrapper wrapper = new ConversationMsgWrapper(value);
        wrapper.status = 2;
        return wrapper;
    }
}
