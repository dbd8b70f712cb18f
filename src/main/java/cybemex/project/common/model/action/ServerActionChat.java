/*
 * Holds one room chat message from the server, with many message kinds sharing this single class.
 * The string field type picks the kind, and each is* predicate compares it with a constant through
 * TextUtils.equals, which treats null safely. Some predicates also need their payload field to be
 * non-null, so a message whose type matches but whose payload is absent does not count as that
 * kind. Gift messages are recognized by the gift payload alone. Seat position and msg_id come from
 * ServerActionContainsPosition.
 */
package cybemex.project.common.model.action;

import android.text.TextUtils;

import com.mirezo.action.Keepable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cybemex.project.chat.bean.ConversationMsg;
import cybemex.project.common.exhibition.gift.model.ExhibitionCollectInfo;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.emotion.model.EmotionPackage;

import unnamed.CommonHelper;

public class ServerActionChat extends ServerActionContainsPosition implements Keepable {

    /**
     * Values the predicates below compare with type. PAGE_PLANE is the one isPaperPlane checks,
     * and SYS_MSG is a type value, separate from the boolean system_msg field.
     */
    public static final String PAGE_PLANE = "page_plane";
    public static final String TEMPORARY_MSG = "temporary_msg";
    public static final String CHAT_TYPE_IMAGE = "image";
    public static final String SYS_MSG = "system_msg";
    public static final String CHANNEL_PRIVATE = "private";
    public static final String LOTTERY_NOTI = "noti";
    public static final String MINI_GAME = "mini_game_msg";
    public static final String ACTION_INVITE = "invite_friend";
    public static final String ACTION_FOLLOW = "follow_users";
    public static final String GAME_EMOTION_MSG = "game_emotion";
    public static final String EMOTION_BY_FIGHT = "emotion_by_fight";
    public static final String PET = "pet";
    public static final String IMAGE_TEXT_CHAT = "image_text_chat";
    public static final String PET_TO_PEER = "pet_to_peer";
    public static final String LOBBY_TEMPORARY_MSG = "lobby_temporary_msg";

    public String room_id;
    public String group_image;
    public String room_password;
    public String room_type;
    /**
     * Top-level sender and peer info. The gift payload carries its own pinfo and uinfo, which are
     * separate objects.
     */
    public EnterRoomResult.EnterRoomUserItem pinfo;
    public EnterRoomResult.EnterRoomUserItem uinfo;
    /**
     * Starts true, like display_alert, unless assigned otherwise.
     */
    public boolean display = true;
    public String message;
    public boolean system_msg = false;
    public String channel;
    public boolean display_alert = true;
    /**
     * alert_title and game_name start as empty strings rather than null.
     */
    public String alert_title = "";
    public String game_name = "";
    public String drawerType;
    public String send_type;
    /**
     * Both flags are declared on one line and both start false.
     */
    public boolean broadcast, barrage;
    public String awardName;
    public ClientActionEmotion emotion;
    public ConversationMsg.ConversationMsgData cov_data;
    public EmotionPackage.EmotionPackageItem emotionByFight;
    /**
     * No initializer, so this stays null until assigned.
     */
    public ArrayList<String> mark_user_ids;
    /**
     * Only counts as a system topic when this is non-null and type equals the literal
     * "system_topic".
     */
    public ServerActionSystemTopic systemTopicClient;

    public ClientActionSendPaperPlane.ClientActionSendPaperItem from;
    public ClientActionSendPaperPlane.ClientActionSendPaperPlaneTo to;

    /**
     * 小游戏要留存下来的字段
     */
    public int chat_type;
    /**
     * Starts as the empty string, and no compared value is empty, so a fresh message matches none
     * of the type-based predicates.
     */
    public String type = "";
    public String target_id = "";
    public String lottery_icon = "";
    public ServerActionChatImage image;
    /**
     * Separate from gift.send_first; the two flags are not linked by this code.
     */
    public boolean isSendFirst = false;
    public ServerActionChatGift gift;

    public static class ClientActionEmotion implements Keepable {
        public int resourceID = -1;
    }


    public static class ServerActionChatImage implements Keepable {
        public String image_id;
        public String url;
        public long expire_time;
        /**
         * client use
         */
        public boolean client_is_uploading = false;
        public int client_upload_progress = 0;
        public boolean err = false;
        /**
         * 区分每次选择图片的key
         */
        public long mSelectImageKey;
    }

    /**
     * Checks type only, so image may still be null when this returns true, and readers of image
     * must test it.
     */
    public boolean isChatImage() {
        return TextUtils.equals(type, CHAT_TYPE_IMAGE);
    }

    public boolean isMiniGameMsg() {
        return TextUtils.equals(type, MINI_GAME);
    }

    public boolean isSysMsg() {
        return TextUtils.equals(type, SYS_MSG);
    }

    /**
     * Compares with a string literal because no constant is declared here for "system_topic".
     */
    public boolean isSystemTopic() {
        return systemTopicClient != null && TextUtils.equals(type, "system_topic");
    }

    /**
     * True for either the invite or the follow type; ServerActionMsg offers separate checks for
     * each of the two.
     */
    public boolean isActionMsg() {
        return TextUtils.equals(type, ACTION_INVITE) || TextUtils.equals(type, ACTION_FOLLOW);
    }

    public boolean isLotteryMsg() {
        return TextUtils.equals(type, LOTTERY_NOTI);
    }

    /**
     * Needs both the emotion payload and type GAME_EMOTION_MSG; a matching type with a null
     * emotion returns false.
     */
    public boolean isEmotionMsg() {
        return emotion != null && TextUtils.equals(type, GAME_EMOTION_MSG);
    }

    /**
     * Same pattern as isEmotionMsg, with emotionByFight and EMOTION_BY_FIGHT.
     */
    public boolean isEmojiMsg() {
        return emotionByFight != null && TextUtils.equals(type, EMOTION_BY_FIGHT);
    }

    public boolean isImageTextChat() {
        return TextUtils.equals(type, IMAGE_TEXT_CHAT);
    }

    /**
     * The argument order is reversed compared with the other predicates, but TextUtils.equals
     * gives the same result either way.
     */
    public boolean isLobbyTemporaryMsg() {
        return TextUtils.equals(LOBBY_TEMPORARY_MSG, type);
    }

    public boolean isTemporaryMsg() {
        return TextUtils.equals(TEMPORARY_MSG, type);
    }

    public boolean isPaperPlane() {
        return TextUtils.equals(type, PAGE_PLANE);
    }

    /**
     * Ignores type entirely, so a message can be a gift message and also match one of the type
     * predicates at once.
     */
    public boolean isGiftMsg() {
        return gift != null;
    }

    /**
     * Delegates the identity test on gift.peer_id to CommonHelper.isCurrentUser; a null gift
     * returns false before that call is reached.
     */
    public boolean isMyGiftMsg() {
        return gift != null && CommonHelper.isCurrentUser(gift.peer_id);
    }

    /**
     * Gift payload nested in a chat message; its fields start with the defaults shown, for example
     * send_count 1 and to and from -1.
     */
    public static class ServerActionChatGift implements Keepable {
        public String peer_id;
        public EnterRoomResult.EnterRoomUserItem pinfo;
        public EnterRoomResult.EnterRoomUserItem uinfo;
        /**
         * 礼物名称
         */
        public String gift_name = "";
        /**
         * 礼物数量
         **/
        public int send_count = 1;
        /**
         * 礼物展示类型
         */
        public String display_type = "";
        /**
         * 送给谁
         */
        public int to = -1;
        /**
         * 送给谁列表
         */
        public List<Integer> to_list = Collections.EMPTY_LIST;
        /**
         * 来自谁
         */
        public int from = -1;
        /**
         * 改变的关系
         */
        public String nexus_relation;
        /**
         * 创建关系
         */
        public String create_nexus_relation;

        /**
         * 是否是cp礼物
         */
        public boolean is_couple;
        /**
         * image starts empty, while graffiti has no initializer and stays null.
         */
        public String image = "";
        public String graffiti;
        /**
         * 发送者的名称
         */
        public String name = "";
        /**
         * 接受者的名称
         */
        public String to_name = "";
        /**
         * 接受者头像
         */
        public String to_avatar = "";
        /**
         * 送礼类型
         */
        public String type;
        /**
         * 升级礼物
         */
        public ExhibitionCollectInfo.ExhibitionCollection gift_upgrade;
        /**
         * 热度值
         **/
        public int gift_popular;
        /**
         * 热度值
         **/
        public Long popular;
        /**
         * 宠物事件
         **/
        public String pet_event;
        /**
         * 感谢码
         **/
        public String thank_word;
        public long server_time;
        public String ticket;

        public static class Rebate implements Keepable {

            public String type;
            public int value;
            public String peer;
            public String img;
        }

        /**
         * Holds a single rebate next to rebate_list; this code does not tie the two together.
         */
        public Rebate rebate;

        /**
         * Starts as the shared immutable Collections.EMPTY_LIST, so calling add on it throws
         * UnsupportedOperationException; assign a new list before adding items.
         */
        public List<Rebate> rebate_list = Collections.EMPTY_LIST;

        /**
         * 是否是第一次发送
         */
        public boolean send_first = false;

        /**
         * 赠送方式
         */
        public String send_type;
        /**
         * 目标用户id
         */
        public String target_id;
    }

}
