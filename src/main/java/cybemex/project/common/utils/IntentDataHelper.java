/*
 * Pairs string keys with static put and get helpers, so the sender and receiver of an Intent use
 * the same extra names and types for rooms, chat users, media, voice rooms, red packets, payment
 * and user details. Each setter writes one extra with the matching putExtra overload, and the
 * corresponding getter reads it back. Missing objects come back as null, and missing primitives
 * come back as a fixed default. A value must be read with a getter whose type matches how it was
 * written; reading a key as another type yields that getter's default. Every method dereferences
 * the intent at once, so a null intent throws NullPointerException.
 */
package cybemex.project.common.utils;

import android.content.Intent;

import java.util.ArrayList;

import cybemex.project.common.model.EnterRoomPayload;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.RedPacketInfo;
import cybemex.thirdparty.leancloud.chatkit.utils.UserData;

public class IntentDataHelper {
    /**
     * The key strings, not the constant names, travel in the Intent, so changing a string breaks
     * pairing with any code that writes or reads the old string; two keys sharing one string would
     * overwrite each other.
     */
    private static final String TYPE = "TYPE";
    private static final String CHAT_LEFT_USER = "CHAT_LEFT_USER";
    private static final String CHAT_RIGHT_USER = "CHAT_RIGHT_USER";
    private static final String ROOM_ID = "ROOM_ID";
    private static final String IMAGE_LIST = "IMAGE_LIST";
    private static final String URL_INTENT = "URL_INTENT";//urlIntent的key
    private static final String IMAGE_CUR_POSITION = "IMAGE_CUR_POSITION";//当前点击的是第几张
    private static final String GAME_ID = "GAME_ID";

    /**
     * A value for callers, not a key: no method in this class writes or reads it.
     */
    public static final String TYPE_EVENT_ROOM_FROM_CHAT = "TYPE_EVENT_ROOM_FROM_CHAT";

    /**********************************
     * 跳转游戏房间后告诉游戏状态，所使用的key
     *******************************/
    public static final String CALL_LAST_TIME = "CALL_LAST_TIME";//通话时长
    private static final String IS_PLAYING = "IS_PLAYING";//游戏是否在进行中
    private static final String GAME_TYPE = "GAME_TYPE";//游戏类型
    /**
     * Lower-case "password", unlike most keys here; readers must use this constant or
     * getRoomPassword, not an upper-case spelling.
     */
    private static final String PASSWORD = "password";//房间密码
    private static final String USER_TOKEN = "USER_TOKEN";//用户token
    private static final String ENTER_ROOM_RESULT = "ENTER_ROOM_RESULT";//进入房间的结果
    private static final String ENTER_ROOM_PAYLOAD = "ENTER_ROOM_PAYLOAD"; // 获取进入房间时透传的参数

    /************************************
     * 语音房间传递数据的key
     *******************************/
    private static final String VOICE_FORCE_UP_SEAT = "voice_force_up_seat";
    /**
     * The constant is named for the chair position, but the key string is
     * voice_new_chair_position; only the string matters to readers.
     */
    private static final String VOICE_CHAIR_POSITION = "voice_new_chair_position";
    private static final String VOICE_ROOM_TITLE = "voice_room_title";
    private static final String VOICE_ONLINE_USERS = "voice_online_users";

    private static final String FROM_LEADER_BOARD = "FROM_LEADER_BOARD";//从排行榜过来
    /**
     * Public keys, so other classes may put or get these extras directly without the helpers; they
     * must then use the same value type: String for LOTTERY_CONFIG and SPECIAL_TYPE, and
     * RedPacketInfo for RED_PACKET_INFO.
     */
    public static final String LOTTERY_CONFIG = "LOTTERY_CONFIG"; //抽奖的配置文件
    public static final String RED_PACKET_INFO = "RED_PACKET_INFO"; //红包信息
    public static final String SPECIAL_TYPE = "SPECIAL_TYPE";//游戏专用信息

    /**************************************
     * 用户信息的key
     *******************************/
    private static final String USER_ID = "USER_ID";
    private static final String USER_NAME = "USER_NAME";
    private static final String USER_SEX = "USER_SEX";
    private static final String USER_AVATER = "USER_AVATER";
    private static final String USER_EXP = "USER_EXP";
    /**
     * Public, so code outside this class can read the same extra with
     * intent.getStringExtra(INTENT_TYPE).
     */
    public static final String INTENT_TYPE = "INTENT_TYPE";
    private static final String DOWNLOAD_APK_URL = "download_apk_url";
    private static final String DOWNLOAD_TOKEN = "download_token";
    // 是否为主动检测
    private static final String INITIATIVE_CHECK = "initiative_check";

    private static final String PACKET_ID = "PACKET_ID";
    private static final String PACKET_TITLE = "PACKET_TITLE";
    private static final String PACKET_WORD = "PACKET_WORD";
    private static final String PACKET_WORD_COPY = "PACKET_WORD_COPY";

    private static final String SOCKET_ENGINE_TOKEN = "SOCKET_ENGINE_TOKEN";

    /*
     * 升级类型
     */
    private static final String UPGRADE_TYPE = "upgrade_type";

    /**
     * The key string is is_commein_by_sw; use setIsCommeInBySw and getIsCommeInBySw rather than
     * retyping it.
     */
    private static final String IS_COMEIN_BY_SW = "is_commein_by_sw";

    private static final String MEDIA_TYPE = "media_type";

    private static final String MEDIA_URL = "media_url";

    private static final String MEDIA_DUR_TIME = "MEDIA_DUR_TIME";

    /**
     * This constant, TYPE_ENTER_ROOM_FROM_RN and TYPE_EVENT_AMUSEMENT_ACTIVITY are public values
     * like TYPE_EVENT_ROOM_FROM_CHAT, not keys passed to putExtra here.
     */
    public static final String TYPE_NOTIFACTION_FROM_SYTAREX = "TYPE_NOTIFACTION_FROM_SYTAREX";

    public static final String TYPE_ENTER_ROOM_FROM_RN = "TYPE_ENTER_ROOM_FROM_RN";

    private static final String PAY_TYPE = "pay_type";

    private static final String PAY_AMOUNT = "pay_amount";

    private static final String PAY_REASON = "pay_reason";

    /**
     * The constant PRODUCE_ID maps to the key product_id.
     */
    private static final String PRODUCE_ID = "product_id";

    /**
     * Written as an int by setFromMusicListId, so direct readers must use getIntExtra;
     * MUSIC_LIST_NAME below holds a String.
     */
    public static final String MUSIC_LIST_ID = "MUSIC_LIST_ID";

    public static final String MUSIC_LIST_NAME = "MUSIC_LIST_NAME";

    public static final String TYPE_EVENT_AMUSEMENT_ACTIVITY = "TYPE_EVENT_AMUSEMENT_ACTIVITY";

    /************ setter **************/

    public static void setEnterRoomFrom(Intent intent, String from) {
        // Uses an inline key literal with no constant, so the literal in getEnterRoomFrom must be
        // kept identical.
        intent.putExtra("enter_room_from", from);
    }

    public static void setMediaType(Intent intent, String mediaType) {
        intent.putExtra(MEDIA_TYPE, mediaType);
    }

    public static void setMediaUrl(Intent intent, String mediaUrl) {
        intent.putExtra(MEDIA_URL, mediaUrl);
    }

    /**
     * Stored as an int; getMediaDurTime returns 0 when it is absent, which cannot be told apart
     * from a stored 0.
     */
    public static void setMediaDurTime(Intent intent, int time) {
        intent.putExtra(MEDIA_DUR_TIME, time);
    }

    public static void setUpgradeType(Intent intent, String type) {
        intent.putExtra(UPGRADE_TYPE, type);
    }

    /**
     * Writes the boolean that getIsCommeInBySw reads, which defaults to false when never set.
     */
    public static void setIsCommeInBySw(Intent intent, boolean isSw) {
        intent.putExtra(IS_COMEIN_BY_SW, isSw);
    }

    /**
     * Token strings such as this one and USER_TOKEN are put as plain String extras, with no
     * encoding applied here.
     */
    public static void setSocketEngineToken(Intent intent, String token) {
        intent.putExtra(SOCKET_ENGINE_TOKEN, token);
    }


    /**
     * TYPE and INTENT_TYPE are separate keys; a value set with setType is not seen by
     * getIntentType.
     */
    public static void setType(Intent intent, String type) {
        intent.putExtra(TYPE, type);
    }

    public static void setRoomId(Intent intent, String roomID) {
        intent.putExtra(ROOM_ID, roomID);
    }

    /**
     * getChatLeftUserData reads this back with getParcelableExtra, so UserData travels through the
     * Parcelable overload of putExtra.
     */
    public static void setChatLeftUser(Intent intent, UserData user) {
        intent.putExtra(CHAT_LEFT_USER, user);
    }

    public static void setChatRightUser(Intent intent, UserData user) {
        intent.putExtra(CHAT_RIGHT_USER, user);
    }

    public static void setSpecialType(Intent intent, String specialType) {
        intent.putExtra(SPECIAL_TYPE, specialType);
    }

    /*设置下载apk地址*/
    public static void setDownloadApkUrl(Intent intent, String apkUrl) {
        intent.putExtra(IntentDataHelper.DOWNLOAD_APK_URL, apkUrl);
    }

    /*设置intent 跳转 去什么地方的type*/
    public static void setIntentType(Intent intent, String type) {
        intent.putExtra(IntentDataHelper.INTENT_TYPE, type);
    }

    /**
     * A null list is stored as a null extra; getImageList then returns null, as it does when the
     * key is missing.
     */
    public static void setImageList(Intent intent, ArrayList<String> list) {
        intent.putStringArrayListExtra(IMAGE_LIST, list);
    }

    public static void setUrlIntent(Intent intent, String url) {
        intent.putExtra(URL_INTENT, url);
    }

    /**
     * getImageCurPosition falls back to 0, the first image, when this was never called.
     */
    public static void setImageCurPosition(Intent intent, int position) {
        intent.putExtra(IMAGE_CUR_POSITION, position);
    }

    public static void setGameId(Intent intent, String gameId) {
        intent.putExtra(GAME_ID, gameId);
    }

    /**********************************
     * 回调游戏数据
     *********************************/
    public static void setCallLastTime(Intent intent, int callLastTime) {
        // The only int in the game-callback group; its key is public, so outside readers may call
        // getIntExtra with CALL_LAST_TIME directly.
        intent.putExtra(CALL_LAST_TIME, callLastTime);
    }

    /**
     * getIsPlaying returns false both when the game is not playing and when this was never called.
     */
    public static void setIsPlaying(Intent intent, boolean isPlaying) {
        intent.putExtra(IS_PLAYING, isPlaying);
    }

    public static void setGameType(Intent intent, String gameType) {
        intent.putExtra(GAME_TYPE, gameType);
    }

    public static void setRoomPassword(Intent intent, String password) {
        intent.putExtra(PASSWORD, password);
    }

    public static void setUserToken(Intent intent, String token) {
        intent.putExtra(USER_TOKEN, token);
    }

    /**
     * getEnterRoomResult reads this key with getSerializableExtra, so the round trip works only
     * when EnterRoomResult goes in as a Serializable; EnterRoomPayload below is read as a
     * Parcelable instead.
     */
    public static void setEnterRoomResult(Intent intent, EnterRoomResult result) {
        intent.putExtra(ENTER_ROOM_RESULT, result);
    }

    public static void setEnterRoomPayload(Intent intent, EnterRoomPayload payload) {
        intent.putExtra(ENTER_ROOM_PAYLOAD, payload);
    }

    /********************************
     * 设置语音房间传递数据
     ******************************/
    public static void setVoiceForceUpSeat(Intent intent, boolean isUp) {
        intent.putExtra(VOICE_FORCE_UP_SEAT, isUp);
    }

    /**
     * Pairs with getVoiceChairPosition, whose default of -1 marks an absent value, so a real
     * position of 0 stays distinguishable.
     */
    public static void setVoiceChairPosition(Intent intent, int position) {
        intent.putExtra(VOICE_CHAIR_POSITION, position);
    }

    public static void setVoiceRoomTitle(Intent intent, String RoomTitle) {
        intent.putExtra(VOICE_ROOM_TITLE, RoomTitle);
    }

    public static void setIsFromLeaderBoard(Intent intent, boolean isFromLeaderBoard) {
        intent.putExtra(FROM_LEADER_BOARD, isFromLeaderBoard);
    }

    public static void setLotteryConfig(Intent intent, String lotteryConfig) {
        intent.putExtra(LOTTERY_CONFIG, lotteryConfig);
    }

    public static void setRedPacketInfo(Intent intent, RedPacketInfo info) {
        intent.putExtra(RED_PACKET_INFO, info);
    }

    /**
     * Despite the parameter name from, this stores the music list name under MUSIC_LIST_NAME.
     */
    public static void setFromMusicListName(Intent intent, String from) {
        intent.putExtra(MUSIC_LIST_NAME, from);
    }

    public static void setFromMusicListId(Intent intent, int musicListId) {
        intent.putExtra(MUSIC_LIST_ID, musicListId);
    }

    /**
     * Stores the boolean under INITIATIVE_CHECK; getCheckType reads it and gives false when it is
     * absent.
     */
    public static void setCheckType(Intent intent, boolean isTrue) {
        intent.putExtra(INITIATIVE_CHECK, isTrue);
    }

    /**************************************
     * 用户信息
     ***********************/
    public static void setUserId(Intent intent, String userId) {
        intent.putExtra(USER_ID, userId);
    }

    public static void setUserName(Intent intent, String userName) {
        intent.putExtra(USER_NAME, userName);
    }

    /**
     * Written as an int, so readers need getUserSex or getIntExtra; getStringExtra on this key
     * returns null.
     */
    public static void setUserSex(Intent intent, int userSex) {
        intent.putExtra(USER_SEX, userSex);
    }

    public static void setUserAvater(Intent intent, String url) {
        intent.putExtra(USER_AVATER, url);
    }

    public static void setUserExp(Intent intent, int userExp) {
        intent.putExtra(USER_EXP, userExp);
    }

    public static void setPacketId(Intent intent, String id) {
        intent.putExtra(PACKET_ID, id);
    }

    public static void setPacketTitle(Intent intent, String title) {
        intent.putExtra(PACKET_TITLE, title);
    }

    public static void setPacketWord(Intent intent, String word) {
        intent.putExtra(PACKET_WORD, word);
    }

    /**
     * A boolean, unlike the other packet extras, which are Strings; getPacketWordCopy defaults to
     * false.
     */
    public static void setPacketWordCopy(Intent intent, boolean isWord) {
        intent.putExtra(PACKET_WORD_COPY, isWord);
    }

    public static void setPayType(Intent intent, String payType) {
        intent.putExtra(PAY_TYPE, payType);
    }

    /**
     * The amount travels as a String, so it keeps whatever text format the caller passes; no
     * number parsing happens here.
     */
    public static void setPayAmount(Intent intent, String amount) {
        intent.putExtra(PAY_AMOUNT, amount);
    }

    public static void setPayReason(Intent intent, String payReason) {
        intent.putExtra(PAY_REASON, payReason);
    }

    public static void setProductId(Intent intent, String produceId) {
        intent.putExtra(PRODUCE_ID, produceId);
    }



    /*********** getter *************/

    public static String getEnterRoomFrom(Intent intent) {
        // Same literal key as setEnterRoomFrom; returns null when absent.
        return intent.getStringExtra("enter_room_from");
    }

    public static String getMediaType(Intent intent) {
        return intent.getStringExtra(MEDIA_TYPE);
    }

    public static String getMediaUrl(Intent intent) {
        return intent.getStringExtra(MEDIA_URL);
    }

    public static int getMediaDurTime(Intent intent) {
        return intent.getIntExtra(MEDIA_DUR_TIME, 0);
    }

    public static boolean getIsCommeInBySw(Intent intent) {
        return intent.getBooleanExtra(IS_COMEIN_BY_SW, false);
    }

    public static String getUpgradeType(Intent intent) {
        return intent.getStringExtra(UPGRADE_TYPE);
    }

    public static String getSocketEngineToken(Intent intent) {
        return intent.getStringExtra(SOCKET_ENGINE_TOKEN);
    }

    public static String getType(Intent intent) {
        return intent.getStringExtra(TYPE);
    }

    public static String getRoomID(Intent intent) {
        return intent.getStringExtra(ROOM_ID);
    }

    public static UserData getChatLeftUserData(Intent intent) {
        // getParcelableExtra takes UserData from the return type. If another Parcelable type were
        // stored under this key, the return would throw ClassCastException, and a missing key
        // gives null.
        return intent.getParcelableExtra(CHAT_LEFT_USER);
    }

    public static UserData getChatRightUserData(Intent intent) {
        return intent.getParcelableExtra(CHAT_RIGHT_USER);
    }

    public static String getSpecialType(Intent intent) {
        return intent.getStringExtra(SPECIAL_TYPE);
    }

    /*获取下载apk地址*/
    public static String getDownloadApkUrl(Intent intent) {
        return intent.getStringExtra(IntentDataHelper.DOWNLOAD_APK_URL);
    }

    /*获取intent 跳转 去什么地方的type*/
    public static String getIntentType(Intent intent) {
        return intent.getStringExtra(IntentDataHelper.INTENT_TYPE);
    }

    public static ArrayList<String> getImageList(Intent intent) {
        // Returns null, not an empty list, when no list was stored.
        return intent.getStringArrayListExtra(IMAGE_LIST);
    }

    public static String getUrlIntent(Intent intent) {
        return intent.getStringExtra(URL_INTENT);
    }

    public static int getImageCurPosition(Intent intent) {
        // Defaults to 0, so callers indexing into getImageList should still check the position
        // against the list size.
        return intent.getIntExtra(IMAGE_CUR_POSITION, 0);
    }

    public static String getGameID(Intent intent) {
        return intent.getStringExtra(GAME_ID);
    }

    /**********************************
     * 回调游戏数据
     *********************************/
    public static int getCallLastTime(Intent intent) {
        return intent.getIntExtra(CALL_LAST_TIME, 0);
    }

    public static boolean getIsPlaying(Intent intent) {
        return intent.getBooleanExtra(IS_PLAYING, false);
    }

    public static String getGameType(Intent intent) {
        return intent.getStringExtra(GAME_TYPE);
    }

    public static String getRoomPassword(Intent intent) {
        return intent.getStringExtra(PASSWORD);
    }

    public static String getUserToken(Intent intent) {
        return intent.getStringExtra(USER_TOKEN);
    }

    public static EnterRoomResult getEnterRoomResult(Intent intent) {
        // A missing key gives null, which the cast passes through; a stored object of another
        // Serializable type makes the cast throw ClassCastException.
        return (EnterRoomResult) intent.getSerializableExtra(ENTER_ROOM_RESULT);
    }

    public static EnterRoomPayload getEnterRoomPayload(Intent intent) {
        return intent.getParcelableExtra(ENTER_ROOM_PAYLOAD);
    }

    /********************************
     * 获取语音房间传递数据
     ******************************/
    public static boolean getVoiceForceUpSeat(Intent intent) {
        return intent.getBooleanExtra(VOICE_FORCE_UP_SEAT, false);
    }

    public static int getVoiceChairPosition(Intent intent) {
        // Uses -1 as the missing value, unlike the other int getters here, which default to 0 or
        // 2.
        return intent.getIntExtra(VOICE_CHAIR_POSITION, -1);
    }

    public static String getVoiceRoomTitle(Intent intent) {
        return intent.getStringExtra(VOICE_ROOM_TITLE);
    }

    public static boolean getIsFromLeaderBoard(Intent intent) {
        return intent.getBooleanExtra(FROM_LEADER_BOARD, false);
    }

    public static String getLotteryConfig(Intent intent) {
        return intent.getStringExtra(LOTTERY_CONFIG);
    }

    public static RedPacketInfo getRedPacketInfo(Intent intent) {
        // Same inferred-type rule as the chat-user getters: null when missing, and
        // ClassCastException if another Parcelable sits under RED_PACKET_INFO.
        return intent.getParcelableExtra(RED_PACKET_INFO);
    }

    public static String getFromMusicListName(Intent intent) {
        return intent.getStringExtra(MUSIC_LIST_NAME);
    }

    public static int getFromMusicListId(Intent intent) {
        return intent.getIntExtra(MUSIC_LIST_ID, 0);
    }

    public static boolean getCheckType(Intent intent) {
        return intent.getBooleanExtra(INITIATIVE_CHECK, false);
    }

    /**************************************
     * 用户信息
     ***********************/
    public static String getUserID(Intent intent) {
        return intent.getStringExtra(USER_ID);
    }

    public static String getUserName(Intent intent) {
        return intent.getStringExtra(USER_NAME);
    }

    public static int getUserSex(Intent intent) {
        // Returns 2, not 0, when no sex extra was stored.
        return intent.getIntExtra(USER_SEX, 2);
    }

    public static String getUserAvater(Intent intent) {
        return intent.getStringExtra(USER_AVATER);
    }

    public static int getUserExp(Intent intent) {
        return intent.getIntExtra(USER_EXP, 0);
    }

    public static String getPacketId(Intent intent) {
        return intent.getStringExtra(PACKET_ID);
    }

    public static boolean getPacketWordCopy(Intent intent) {
        return intent.getBooleanExtra(PACKET_WORD_COPY, false);
    }

    public static String getPacketTitle(Intent intent) {
        return intent.getStringExtra(PACKET_TITLE);
    }

    public static String getPacketWord(Intent intent) {
        return intent.getStringExtra(PACKET_WORD);
    }

    public static String getPayType(Intent intent) {
        return intent.getStringExtra(PAY_TYPE);
    }

    public static String getPayAmount(Intent intent) {
        // Returns the exact String given to setPayAmount, or null; any numeric conversion is up to
        // the caller.
        return intent.getStringExtra(PAY_AMOUNT);
    }

    public static String getPayReason(Intent intent) {
        return intent.getStringExtra(PAY_REASON);
    }

    public static String getProductId(Intent intent) {
        // Reads the product_id key written by setProductId.
        return intent.getStringExtra(PRODUCE_ID);
    }
}
