/*
 * Declares a holder of public static final String constants and nothing else: no methods, no
 * instance fields and no mutable state. Other code would use these values as identifiers, so the
 * strings themselves are the contract and the field names are only labels for them. Their spelling
 * follows no single rule: upper snake case, camelCase, lower snake case and mixed case all appear.
 * A key must therefore be written exactly as its value stands. Two fields with similar names can
 * hold different strings, and the prefix on a field name does not always appear in its value.
 */
package cybemex.project.common.union;

/**
 * Each field is a compile-time constant, so Java copies its value into any class that reads it.
 * After a value changes, those classes must be recompiled or they keep the old string. The class
 * declares no constructor and so gets the default public one, but an instance would carry no
 * state.
 */
public class UnifiedConstant {

    /**
     * RN跳转类型
     **/
    public static final String ACTION_OPEN_RN = "openRN";
    /**
     * These two values are camelCase while most neighbours are upper snake case. String.equals is
     * case-sensitive, so "closeRN" and "CLOSERN" would be two separate keys.
     */
    public static final String ACTION_CLOSE_RN = "closeRN";
    public static final String ACTION_REPORT_EVENT = "ACTION_REPORT_EVENT";
    /**
     * This value is a prefix of ACTION_REPORT_EVENT's value. A startsWith test would accept both
     * strings, while equals tells them apart.
     */
    public static final String ACTION_REPORT = "ACTION_REPORT";
    public static final String ACTION_NATIVE_SHARE = "ACTION_NATIVE_SHARE";
    public static final String ACTION_SHARE_SUCCESS = "ACTION_SHARE_SUCCESS";
    public static final String ACTION_NATIVE_SETTINGS = "ACTION_NATIVE_SETTINGS";
    public static final String ACTION_TO_SETTINGS = "ACTION_TO_SETTINGS";
    /**
     * The field carries the ACTION_ prefix but the value does not, so the string sent or compared
     * is "REENTER_ROOM".
     */
    public static final String ACTION_REENTER_ROOM = "REENTER_ROOM";
    public static final String ACTION_ADD_FRIEND = "ACTION_ADD_FRIEND";
    public static final String ACTION_DELETE_FRIEND = "ACTION_DELETE_FRIEND";
    public static final String ACTION_UP_LOAD_SQUARE = "ACTION_UP_LOAD_SQUARE";
    public static final String ACTION_UP_LOAD_PHOTOS = "ACTION_UP_LOAD_PHOTOS";
    public static final String ACTION_UP_LOAD_USER_HEAD = "ACTION_UP_LOAD_USER_HEAD";
    public static final String ACTION_SAVE_IMAGE = "ACTION_SAVE_IMAGE";
    public static final String ACTION_GO_LOGIN = "ACTION_GO_LOGIN";
    public static final String ACTION_USER_LOGIN_OUT = "ACTION_USER_LOGIN_OUT";
    /**
     * ACTION_USER_LOGIN_OUT and ACTION_LOGIN_OUT hold two distinct strings. Code matching one of
     * them does not match the other.
     */
    public static final String ACTION_LOGIN_OUT = "ACTION_LOGIN_OUT";
    public static final String ACTION_UPDATE_BINDEDEMAIL = "ACTION_UPDATE_BINDEDEMAIL";
    public static final String ACTION_APP_SUPPORT_GIFTS = "ACTION_APP_SUPPORT_GIFTS";
    public static final String ACTION_GET_APP_SUPPORT_GIFTS = "ACTION_GET_APP_SUPPORT_GIFTS";
    public static final String ACTION_ALL_FRIENDS_LIST = "ACTION_ALL_FRIENDS_LIST";
    /**
     * This lower snake case value is the shared prefix of ACTION_BLACK_LIST_ADD and
     * ACTION_BLACK_LIST_REMOVE further down.
     */
    public static final String ACTION_BLACK_LIST = "black_list";
    /**
     * "enterAudioRoom" is a different string from the value of ACTION_ENTER_AUDIO_ROOM further
     * down, so the two fields are not interchangeable.
     */
    public static final String ACTION_ENTERAUDIOROOM = "enterAudioRoom";
    public static final String ACTION_ENTERROOM = "enterRoom";
    /**
     * The field name and its value use different words. Only the value, "setAudioChildType", is
     * what gets matched.
     */
    public static final String ACTION_SET_AUDIO_TOPIC_TYPE = "setAudioChildType";
    public static final String ACTION_OPEN_GROUP_CHAT_LIST = "ACTION_OPEN_GROUP_CHAT_LIST";
    public static final String ACTION_CREATE_GROUP_CHAT = "ACTION_CREATE_GROUP_CHAT";
    public static final String ACTION_OPEN_GROUPREQ = "ACTION_OPEN_GROUPREQ";
    /**
     * Like ACTION_REENTER_ROOM, this value drops the ACTION_ prefix that the field name has.
     */
    public static final String ACTION_LEAVE_AUDIO_ROOM = "LEAVE_AUDIO_ROOM";//离开语音房间
    public static final String ACTION_H5_IS_IN_APP = "ACTION_H5_IS_IN_APP";//判断是否在app
    public static final String ACTION_INVITE_FRIENDS_MINI_GAME = "ACTION_INVITE_FRIENDS_MINI_GAME";
    public static final String ACTION_REQUEST_FRIENDS_LIST_MINI_GAME = "ACTION_REQUEST_FRIENDS_LIST_MINI_GAME";
    /**
     * The field uses an EVENT_ prefix rather than ACTION_, and its value repeats the full field
     * name.
     */
    public static final String EVENT_SHARE_MINI_GAME_SUCCESS = "EVENT_SHARE_MINI_GAME_SUCCESS";
    public static final String ACTION_AUDIO_CONNECTED = "ACTION_AUDIO_CONNECTED";
    public static final String ACTION_AUDIO_DISCONNECT = "ACTION_AUDIO_DISCONNECT";
    /**
     * This constant and the next one form a get/send pair that differs only in the middle word, so
     * a typo here would silently hit the other key.
     */
    public static final String ACTION_H5_GET_SERVER_CONFIG = "ACTION_H5_GET_SERVER_CONFIG";
    public static final String ACTION_H5_SEND_SERVER_CONFIG = "ACTION_H5_SEND_SERVER_CONFIG";
    /**
     * The field starts with H5_ACTION rather than ACTION_. Its value matches the field name
     * exactly.
     */
    public static final String H5_ACTION_GIFT_RANK = "H5_ACTION_GIFT_RANK";

    // 置顶
    public static final String ACTION_SET_CONVERSATION_PINNED = "ACTION_SET_CONVERSATION_PINNED";
    // 静音
    public static final String ACTION_SET_CONVERSATION_MUTED = "ACTION_SET_CONVERSATION_MUTED";
    //进入房间结果
    public static final String ACTION_ENTER_ROOM_RESULT = "ACTION_ENTER_ROOM_RESULT";

    public static final String ACTION_HOME_BANNER_ACTIVITIES = "ACTION_HOME_BANNER_ACTIVITIES";
    public static final String ACTION_OPEN_CHAMPIONSHIP_HALL = "ACTION_OPEN_CHAMPIONSHIP_HALL";
    public static final String ACTION_HIDDEN_LOADING = "ACTION_HIDDEN_LOADING";
    public static final String ACTION_OPEN_SYSTEM_WEB = "ACTION_OPEN_SYSTEM_WEB";
    /**
     * The field and its value share the same spelling. Renaming the field changes no key, but
     * editing the string does.
     */
    public static final String ACTION_RACT_APP_CONFIG = "ACTION_RACT_APP_CONFIG";    //Rn应用配置
    public static final String ACTION_ROOM_SOCKET_SEND = "ACTION_ROOM_SOCKET_SEND"; //房间通信
    public static final String ACTION_ROOM_SOCKET_RECEIVE = "ACTION_ROOM_SOCKET_RECEIVE"; //房间通信
    public static final String ACTION_RN_LOGGER = "ACTION_RN_LOGGER"; //RN日志
    public static final String ACTION_ROOM_SEND_GIFT = "ACTION_ROOM_SEND_GIFT";//发送礼物成功
    /**
     * The value is camelCase and has to be matched character for character as written, not as the
     * field name reads.
     */
    public static final String ACTION_REPORT_ADJUST_EVENT = "reportAdjuestEvent";   //上报Adjust数据
    /**
     * The value keeps the spelling shown, so any sender or receiver has to use this exact string.
     */
    public static final String ACTION_RN_FILTER_LOBAL_MESSAGE = "ACTION_RN_FILTER_LOBAL_MESSAGE";//过滤全局消息
    /**
     * The value is only "FRUIT_SHOW", without the ACTION_ prefix that the field has.
     */
    public static final String ACTION_FRUIT_SHOW = "FRUIT_SHOW";
    public static final String ACTION_USER_GUARD_RANK = "ACTION_USER_GUARD_RANK";   //打开用户的守护排行榜
    public static final String ACTION_ROOM_SEND_GIFT_DISMISS = "ACTION_ROOM_SEND_GIFT_DISMISS";   //取消送礼物
    public static final String ACTION_ENTER_AUDIO_ROOM = "ACTION_ENTER_AUDIO_ROOM";  //进入语音房
    public static final String ACTION_SHARE_H5 = "ACTION_SHARE_H5";  //分享H5
    public static final String ACTION_UPDATE_USER_INFO = "ACTION_UPDATE_USER_INFO";  //更新用户信息


    public static final String ACTION_UP_LOAD_FAMILY_HEAD = "ACTION_UP_LOAD_FAMILY_HEAD";

    /**
     * This is a lower snake case value, unlike most action keys around it.
     */
    public static final String ACTION_SOLO_SING_HOME = "solo_sing_home";

    public static final String ACTION_SHOW_USER_INFO = "ACTION_SHOW_USER_INFO";
    public static final String ACTION_RECEIVE_MSG_FROM_GLOBAL_SOCKET = "ACTION_RECEIVE_MSG_FROM_GLOBAL_SOCKET";
    public static final String CLEAR_APP_DATA = "CLEAR_APP_DATA";
    public static final String OPEN_CHAMPIONSHIPS_RECORD_DETAIL = "OPEN_CHAMPIONSHIPS_RECORD_DETAIL";
    public static final String ACTION_OPEN_AVALON_HOME = "ACTION_OPEN_AVALON_HOME";
    public static final String ACTION_OPEN_AVALON_LV = "ACTION_OPEN_AVALON_LV";
    public static final String ACTION_OPEN_AVALON_ACHIEVEMENT = "ACTION_OPEN_AVALON_ACHIEVEMENT";
    public static final String ACTION_SHARE_TO_SQUARE = "ACTION_SHARE_TO_SQUARE";
    public static final String ACTION_SET_APP_STYLE_KEY = "ACTION_SET_APP_STYLE_KEY";
    public static final String ACTION_REPORT_FIREBASE = "ACTION_REPORT_FIREBASE";
    public static final String ACTION_UPDATE_WELCOME_EFFECT_STATUS = "ACTION_UPDATE_WELCOME_EFFECT_STATUS";
    /**
     * This value and the next are short camelCase words, distinct from the upper snake case style
     * of nearby keys.
     */
    public static final String ACTION_OPEN_SHARE_DOCAPTURE = "doCapture";
    public static final String ACTION_OPEN_SHARE_MODAL = "openShareModal";
    public static final String ACTION_START_CHAT = "ACTION_START_CHAT";
    public static final String ACTION_REMOVE_CONVERSATION_IDS = "ACTION_REMOVE_CONVERSATION_IDS";
    public static final String ACTION_MESSAGE_READ = "ACTION_MESSAGE_READ";
    public static final String ACTION_MESSAGES_READ = "ACTION_MESSAGES_READ";
    public static final String ACTION_SYNC_MSG_LIST = "ACTION_SYNC_MSG_LIST";
    /**
     * The field is upper snake case with no ACTION_ prefix, while its value is camelCase. Code
     * comparing against the field name would not match.
     */
    public static final String DELETE_LEANCLOUD_UNREAD_MESSAGE = "deleteLeancloudUnreadMessage";
    /**
     * The value keeps only the tail of the field name, "CP_AVATAR_MIX".
     */
    public static final String ACTION_OPEN_COUPLE_CP_AVATAR_MIX = "CP_AVATAR_MIX";
    public static final String ACTION_CHANGE_MUSIC_STATE = "ACTION_CHANGE_MUSIC_STATE";
    public static final String ACTION_UPDATE_FRIEND_REMARK = "ACTION_UPDATE_FRIEND_REMARK";
    public static final String ACTION_LEANCLOUD_SERVER_CONFIG = "ACTION_LEANCLOUD_SERVER_CONFIG";
    public static final String UPDATE_ONE_SQUARE_MOMENT_INFO = "UPDATE_ONE_SQUARE_MOMENT_INFO";
    public static final String ACTION_SQUARE_SEND_GIFT_END = "ACTION_SQUARE_SEND_GIFT_END";
    public static final String ACTION_OPEN_SQUARE_VIDEO = "ACTION_OPEN_SQUARE_VIDEO";
    public static final String ACTION_SQUARE_VIDEO_STATUS = "ACTION_SQUARE_VIDEO_STATUS";
    /**
     * The field name is one run of capitals without separators. Its value is camelCase.
     */
    public static final String ADDTOVIDEOPLAYLIST = "addToVideoPlayList";

    //Rn中查询用户所在房间的请求
    public static final String ACTION_QUERY_FRIENDS_IN_TIME = "ACTION_QUERY_FRIENDS_IN_TIME";
    public static final String ACTION_RESUM_ROOM_NATIVE = "ACTION_RESUM_ROOM_NATIVE";
    /**
     * The value is "SHOW_QUICK_RECHARGE" without the ACTION_ prefix.
     */
    public static final String ACTION_SHOW_QUICK_RECHARGE = "SHOW_QUICK_RECHARGE";
    public static final String ACTION_OPEN_NEXUS_LIST = "ACTION_OPEN_NEXUS_LIST";

    public static final String ACTION_START_NATIVE_PAGE = "ACTION_START_NATIVE_PAGE";

    public static final String ACTION_OPEN_HIG_GAME_HALL = "ACTION_OPEN_HIG_GAME_HALL";
    public static final String ACTION_OPEN_HIG_GAME_TEAM = "ACTION_OPEN_HIG_GAME_TEAM";

    //forInnerRn

    public static final String RN_GAME_GAME_LIST = "gameList";
    public static final String RN_GAME_HISTROY = "history";
    public static final String ACTION_OPEN_RN_HTML = "ACTION_OPEN_RN_HTML";
    /**
     * The value "enter_square" does not follow the field name's wording or casing.
     */
    public static final String ACTION_GOTO_SQUARE = "enter_square";
    public static final String ACTION_OPEN_HIG_GAME_HALL_V2 = "ACTION_OPEN_HIG_GAME_HALL_V2";
    public static final String ACTION_GOTO_MINI_GAME_LIST = "gotoMiniGameList";
    public static final String ACTION_STANDINGS = "standings";
    public static final String ACTION_GAME_RECORD_USER_INFO = "game_record_user_info";
    public static final String ACTION_ENTER_ELF_GAME = "ACTION_ENTER_ELF_GAME";
    public static final String ACTION_OPEN_XIUXIAN = "ACTION_OPEN_XIUXIAN";

    public static final String ACTION_APP_GO_TO = "ACTION_APP_GO_TO";
    public static final String ACTION_APP_ENTER_BACKGROUND = "ACTION_APP_ENTER_BACKGROUND";
    public static final String ACTION_APP_ENTER_FOREGROUND = "ACTION_APP_ENTER_FOREGROUND";
    public static final String ACTION_ACHIEVEMENT_SHOW = "ACTION_ACHIEVEMENT_SHOW";

    /**
     * The value repeats the field name in full.
     */
    public static final String ACTION_UMENG_REPORT_DUR = "ACTION_UMENG_REPORT_DUR";

    public static final String ACTION_OPEN_WEBVIEW = "ACTION_OPEN_WEBVIEW";

    public static final String ACTION_UPDATE_SWITCH_ROOM_STATUS = "ACTION_UPDATE_SWITCH_ROOM_STATUS";
    public static final String ACTION_CANCEL_HUAWEI_AUTHORIZATION = "ACTION_CANCEL_HUAWEI_AUTHORIZATION";
    /**
     * The value drops the ACTION_ prefix and keeps "OPEN_REPAIR_TOOL".
     */
    public static final String ACTION_OPEN_REPAIR_TOOL = "OPEN_REPAIR_TOOL";

    public static final String ACTION_ROOM_GAME_PROP_EFFECTS = "ACTION_ROOM_GAME_PROP_EFFECTS";    //游戏道具信息
    public static final String ACTION_EDIT_PROPS_BADGE = "ACTION_EDIT_PROPS_BADGE";     //游戏道具标签编辑
    public static final String ACTION_PROPS_BADGE_DIRECTIONS = "ACTION_PROPS_BADGE_DIRECTIONS";    //游戏道具说明

    /**
     * This value and the next are lower snake case and start with the same "action_tournament_"
     * stem. A prefix test on that stem would match both.
     */
    public static final String ACTION_TOURNAMENT_SIGNUP = "action_tournament_signup";  //进入我的赛事报名返回给native
    public static final String ACTION_TOURNAMENT_MESSAGE_SIGNUP = "action_tournament_message_signup"; //我的赛事消息里的回报名
    public static final String ACTION_PAGE_RECORD_PTT = "ACTION_PAGE_RECORD_PTT";
    public static final String ACTION_PAGE_PLAY_PTT = "ACTION_PAGE_PLAY_PTT";

    /**
     * This key and the next differ only by the trailing "_REQUEST", so a prefix test on the
     * shorter one would also accept this one.
     */
    public static final String ACTION_FIND_DRAFT_MESSAGE_REQUEST = "ACTION_FIND_DRAFT_MESSAGE_REQUEST";
    public static final String ACTION_FIND_DRAFT_MESSAGE = "ACTION_FIND_DRAFT_MESSAGE";
    public static final String ACTION_UPDATE_DRAFT_MESSAGE = "ACTION_UPDATE_DRAFT_MESSAGE";
    public static final String ACTION_DECOR_PREVIEW = "ACTION_DECOR_PREVIEW";
    public static final String ACTION_UPDATE_SOLAR_ID = "ACTION_UPDATE_SOLAR_ID";
    /**
     * The value "LEAVE_FLIGHT_ROOM" uses fewer words than the field name and has no ACTION_
     * prefix.
     */
    public static final String ACTION_LEAVE_FLIGHT_CHESS_ROOM = "LEAVE_FLIGHT_ROOM";
    // 上传本地音乐
    public static final String ACTION_UPLOAD_LOCAL_MUSIC = "ACTION_UPLOAD_LOCAL_MUSIC";
    /**
     * This key and the next share the "ACTION_LOCAL_MUSIC_UPLOAD_" stem and differ only in the
     * final word.
     */
    public static final String ACTION_LOCAL_MUSIC_UPLOAD_STATUS = "ACTION_LOCAL_MUSIC_UPLOAD_STATUS";
    public static final String ACTION_LOCAL_MUSIC_UPLOAD_PROGRESS = "ACTION_LOCAL_MUSIC_UPLOAD_PROGRESS";
    public static final String ACTION_FAMILY_INFO_INIT = "ACTION_FAMILY_INFO_INIT";
    public static final String ACTION_SHOW_FAMILY_INFO = "ACTION_SHOW_FAMILY_INFO";
    public static final String FRIENDS_REMARK_NAME_LIST = "FRIENDS_REMARK_NAME_LIST";
    public static final String ACTION_PERSON_INFO_RESUME = "ACTION_PERSON_INFO_RESUME";
    public static final String ACTION_UPDATE_PROFILE_MODE = "ACTION_UPDATE_PROFILE_MODE";
    public static final String ACTION_VIEWED_VIDEO_IDS = "ACTION_VIEWED_VIDEO_IDS";
    /**
     * The value is "ACTION_UPDATE_PETINFO", with no underscore between PET and INFO, so it is not
     * the field name spelled out.
     */
    public static final String ACTION_UPDATE_PET_INFO = "ACTION_UPDATE_PETINFO";
    public static final String ACTION_ONCLICK_PET = "ACTION_ONCLICK_PET";
    public static final String ACTION_OPEN_PET_HOME = "ACTION_OPEN_PET_HOME";
    public static final String ACTION_SYNC_PET_HOME_LV = "ACTION_SYNC_PET_HOME_LV";
    public static final String ACTION_GET_FRIEND_SORT_PET_HOME_LV = "ACTION_GET_FRIEND_SORT_PET_HOME_LV";
    public static final String ACTION_MEDAL_DRESS = "ACTION_MEDAL_DRESS";


    public static final String UPLOAD_USER_LOGS = "UPLOAD_USER_LOGS";

    //活跃人群统计
    public static final String HIG_ACTIVE_COUNT = "active_count";

    public static final String ACTION_SWITCH_CONTROLLER = "ACTION_SWITCH_CONTROLLER";
    public static final String ACTION_UPDATE_COLLECT_ROOM = "ACTION_UPDATE_COLLECT_ROOM";


    /**
     * This is a different string from ACTION_UPDATE_USER_INFO defined earlier; the two differ by
     * one underscore.
     */
    public static final String ACTION_UPDATE_USERINFO = "ACTION_UPDATE_USERINFO";

    public static final String ACTION_PET_TRY_SKIN = "ACTION_PET_TRY_SKIN";

    public static final String ACTION_GO_ROCKET_LOBBY = "ACTION_GO_ROCKET_LOBBY";
    public static final String ACTION_GO_ROCKET_MATCH = "ACTION_GO_ROCKET_MATCH";

    /**
     * MESSAGE, APP_GOTO, CODE and URL hold short lower-case words, unlike the upper-case action
     * values above them.
     */
    public static final String MESSAGE = "message";
    public static final String APP_GOTO = "app_goto";
    public static final String CODE = "code";
    public static final String URL = "url";
    /**
     * The three MSG_TYPE_ values, "SINGLE", "CROWD" and "FAMILY", are upper case and carry no
     * prefix.
     */
    public static final String MSG_TYPE_SINGLE = "SINGLE";
    public static final String MSG_TYPE_CROWD = "CROWD";
    public static final String MSG_TYPE_FAMILY = "FAMILY";

    public static final String ACTION_REMOVE_PET = "ACTION_REMOVE_PET";
    public static final String ACTION_GIVE_UP_PET = "ACTION_GIVE_UP_PET";

    public static final String ACTION_ENTER_CROWD = "ACTION_ENTER_CROWD";

    public static final String ACTION_ENTER_FAMILY_CONVERSATION = "ACTION_ENTER_FAMILY_CONVERSATION";

    public static final String ACTION_CREATE_FAMILY_CONVERSATION = "ACTION_CREATE_FAMILY_CONVERSATION";

    public static final String ACTION_QUIT_FAMILY = "ACTION_QUIT_FAMILY";

    /**
     * The value extends ACTION_BLACK_LIST's "black_list" with "_add". A startsWith test on
     * "black_list" would match it too.
     */
    public static final String ACTION_BLACK_LIST_ADD = "black_list_add";

    /**
     * The value extends "black_list" with "_remove", so the same prefix caution applies as for the
     * add key.
     */
    public static final String ACTION_BLACK_LIST_REMOVE = "black_list_remove";

    /**
     * This key and the next differ only in "LEAVE_TOP" versus "ON_TOP".
     */
    public static final String ACTION_REACT_NATIVE_LEAVE_TOP = "ACTION_REACT_NATIVE_LEAVE_TOP";

    public static final String ACTION_REACT_NATIVE_ON_TOP = "ACTION_REACT_NATIVE_ON_TOP";

    /**
     * The value "ENTER_ROOM_SUCCESS" lacks the ACTION_ prefix. It is also separate from
     * ACTION_ENTER_ROOM_RESULT.
     */
    public static final String ACTION_ENTER_ROOM_SUCCESS = "ENTER_ROOM_SUCCESS";

    public static final String ACTION_DELETE_RECORD_SUCCESS = "ACTION_DELETE_RECORD_SUCCESS";

    public static final String ACTION_UPLOAD_RECORD_SUCCESS = "ACTION_UPLOAD_RECORD_SUCCESS";

    public static final String ACTION_BIND_EMAIL = "ACTION_BIND_EMAIL";


    /***关闭View***/
    public static final String ACTION_CLOSE_VIEW = "ACTION_CLOSE_VIEW";

    /***拉取好友列表***/
    public static final String ACTION_REQUEST_FRIENDS_LIST = "ACTION_REQUEST_FRIENDS_LIST";

    public static final String ACTION_TOKEN_INVALID = "ACTION_TOKEN_INVALID";

    /**
     * The value is the bare upper-case word "CANCEL".
     */
    public static final String CANCEL = "CANCEL";

    public static final String ACTION_MUTE_SWITCH = "ACTION_MUTE_SWITCH";
    public static final String ACTION_SPEAK_SWITCH = "ACTION_SPEAK_SWITCH";
    public static final String ACTION_MINI_GAME_OVER = "ACTION_MINI_GAME_OVER";
    /**
     * This value and the next are mixed case, "RN_Native" and "JS_Native". They are matched only
     * with that exact capitalisation.
     */
    public static final String RN_NATIVE = "RN_Native";
    public static final String JS_NATIVE = "JS_Native";
    public static final String ACTION_OPEN_GIFT_COLLECTION = "ACTION_OPEN_GIFT_COLLECTION";

    public static final String ACTION_UPDATE_GROUP = "ACTION_UPDATE_GROUP";

    /**
     * The value equals the field name and has no ACTION_ prefix.
     */
    public static final String GO_TO_BACK = "GO_TO_BACK";


    public static final String HIDE_LEFT_BACK_ICON = "HIDE_LEFT_BACK_ICON";
    public static final String INIT_RIGHT_COMPONENT = "INIT_RIGHT_COMPONENT";


    public static final String ACTION_NOTIFY_PAGE = "ACTION_NOTIFY_PAGE";

    /**
     * These five values carry no ACTION_ prefix and each repeats its field name. The last two
     * share a stem, so "START_CHECK_ERROR_ORDER" is a prefix of the long-press value.
     */
    public static final String UPDATE_ALL_WEREWOLF_TYPES = "UPDATE_ALL_WEREWOLF_TYPES";
    public static final String UPDATE_ADMINISTRATOR_STATUS = "UPDATE_ADMINISTRATOR_STATUS";
    public static final String UPDATE_ENTER_CHAMPIONSHIP_STATUS = "UPDATE_ENTER_CHAMPIONSHIP_STATUS";
    public static final String START_CHECK_ERROR_ORDER = "START_CHECK_ERROR_ORDER";
    public static final String START_CHECK_ERROR_ORDER_LONG_PRESS = "START_CHECK_ERROR_ORDER_LONG_PRESS";

    /*****错误通知********/
    public static final String ACTION_SOCKET_UNABLE_TO_CONNECT = "ACTION_SOCKET_UNABLE_TO_CONNECT";

    /**
     * This key and the next pair SHOW_ with INIT_ over the same suffix.
     */
    public static final String SHOW_FBREWARDEDVIDEOAD = "SHOW_FBREWARDEDVIDEOAD";

    public static final String INIT_FBREWARDEDVIDEOAD = "INIT_FBREWARDEDVIDEOAD";

    public static final String ACTION_INIT_UMENG_SDK = "ACTION_INIT_UMENG_SDK";//注册友盟
    public static final String ACTION_LAUNCH_APP = "ACTION_LAUNCH_APP";

    /***获取头像框状态****/
    public static final String GET_AVATAR_BOX_MODIFIED = "GET_AVATAR_BOX_MODIFIED";
    /**
     * The value repeats the field name, as its neighbours in this group do.
     */
    public static final String GET_OWNER_EFFECT_MODIFIED = "GET_OWNER_EFFECT_MODIFIED";
    /***获取麦位动效状态****/
    public static final String GET_MIC_EFFECT_MODIFIED = "GET_MIC_EFFECT_MODIFIED";


    /**
     * The value "enter_room_from" is lower snake case.
     */
    public static final String ENTER_ROOM_FROM = "enter_room_from";

    public static final String LAUNCH_WEREWOLF_BACKGROUND_MUSIC = "LAUNCH_WEREWOLF_BACKGROUND_MUSIC";
    public static final String ACTION_BIRTHDAY_CARD_DETAIL = "ACTION_BIRTHDAY_CARD_DETAIL";

    public static final String SHARE_HOUSE_DEEDS = "SHARE_HOUSE_DEEDS";

    public static final String ACTION_ENTER_CP_DETAIL = "ACTION_ENTER_CP_DETAIL";

    /**
     * The CP_HOME_ values share one prefix. Code that tests the prefix alone would accept all
     * eight, including CP_HOME_LOADING_END.
     */
    public static final String CP_HOME_ACTION_CAMERA = "CP_HOME_ACTION_CAMERA";
    public static final String CP_HOME_ACTION_CERTIFICATE = "CP_HOME_ACTION_CERTIFICATE";
    public static final String CP_HOME_ACTION_MSG = "CP_HOME_ACTION_MSG";
    public static final String CP_HOME_ACTION_RANK = "CP_HOME_ACTION_RANK";
    public static final String CP_HOME_ACTION_RECORDS = "CP_HOME_ACTION_RECORDS";
    public static final String CP_HOME_ACTION_RELIEVE = "CP_HOME_ACTION_RELIEVE";
    public static final String CP_HOME_ACTION_TASK = "CP_HOME_ACTION_TASK";
    public static final String CP_HOME_LOADING_END = "CP_HOME_LOADING_END";


    /***********interactive CALL*****/
    public static final String EVENT_REACT_NATIVE_BRIDGE = "ReactNativeBridge"; // RN 中的interactive  event名称


    /**
     * "Data" and "data" differ only in the first letter's case. equals treats them as different
     * keys, while equalsIgnoreCase would not.
     */
    public static final String PARAMS_DATA = "Data";
    public static final String PARAMS_DATA_LOWER = "data";
    /**
     * This and the following keys are lower snake case or single lower-case words, in the style of
     * payload field names rather than action names.
     */
    public static final String ROOM_TYPE_LOWER = "room_type";
    public static final String ROOM_ID_LOWER = "room_id";
    public static final String ROOM_PASSWORD_LOWER = "room_password";
    public static final String ROOM_CHILD_TYPE = "child_type";
    public static final String PATH = "path";
    public static final String PLATFORM = "platform";

    /**
     * The value "sud_train" is lower snake case, unlike SHOW_YOURSELF and SHOW_YOURSELF_DONE next
     * to it.
     */
    public static final String SUD_TRAIN = "sud_train";
    public static final String SHOW_YOURSELF = "SHOW_YOURSELF";
    /**
     * The value is the bare word "where", whatever the field name suggests.
     */
    public static final String ROOM_WHERE = "where";
    public static final String SHOW_YOURSELF_DONE = "SHOW_YOURSELF_DONE";
    /**
     * HIG_RIGHT and HIG_LEFT hold "slide_to_right" and "slide_to_left", which differ only in the
     * last word.
     */
    public static final String HIG_RIGHT = "slide_to_right";
    public static final String HIG_LEFT = "slide_to_left";

    public static final String FRIENDLY_USER_REQUEST = "FRIENDLY_USER_REQUEST";

    /**
     * The field name and its value use different words. Matching uses the value "hig_rocket_home".
     */
    public static final String ACTION_HIG_FIREFOX = "hig_rocket_home";

    public static final String ACTION_LAUNCH_COUPLE = "ACTION_LAUNCH_COUPLE";

    public static final String ACTION_CHANGE_VOICE_TYPE = "ACTION_CHANGE_VOICE_TYPE";
    /**
     * This key and the next are separate upper snake case actions with no shared stem beyond
     * ACTION_.
     */
    public static final String ACTION_CHANGE_BACK_BUTTON_COLOR = "ACTION_CHANGE_BACK_BUTTON_COLOR";
    public static final String ACTION_HIDE_CLOSE_BUTTON = "ACTION_HIDE_CLOSE_BUTTON";

    public static final String ACTION_SHOW_NATIVE_GIFT = "ACTION_SHOW_NATIVE_GIFT";
    public static final String ACTION_SHOW_NATIVE_TOAST = "ACTION_SHOW_NATIVE_TOAST";
    public static final String ACTION_NATIVE_SEND_GIFT_END = "ACTION_NATIVE_SEND_GIFT_END";


    public static final String ACTION_SET_BLESS_CONFIG = "ACTION_SET_BLESS_CONFIG";
    /**
     * This value extends ACTION_SET_BLESS_CONFIG's value with "_SUCCESS", so a startsWith test on
     * the shorter key would match both.
     */
    public static final String ACTION_SET_BLESS_CONFIG_SUCCESS = "ACTION_SET_BLESS_CONFIG_SUCCESS";

    // 音量大小改动
    public static final String ACTION_UPDATE_JUDGE_SOUND = "ACTION_UPDATE_JUDGE_SOUND";

    public static final String ACTION_SHOW_POP_VIEW = "ACTION_SHOW_POP_VIEW";

    /**
     * This is the last constant. Like most action keys here, its value equals its field name.
     */
    public static final String ACTION_SELF_VOLUME = "ACTION_SELF_VOLUME";

}
