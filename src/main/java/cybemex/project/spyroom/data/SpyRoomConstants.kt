package cybemex.project.spyroom.data

import com.mirezo.action.Keepable

/**
 * Game Constants
 */
object SpyRoomConstants : Keepable {
    /**
     *  内部静态变量
     */
    val MASTER_POSITION = 0

    /**
     * socket action
     */
    val CODE_WELCOME = 11001L
    /**
     * Socket codes are Long, and Kotlin rejects == between a Long and an Int, so an Int code must
     * be converted before it is compared with these.
     */
    val CODE_INTRODUCE = 11002L
    val CODE_CONNECT = 100011L
    val CODE_DISCONNECT = 100012L

    // User Status
    val USER_STATUS_PREPARE = 10001
    /**
     * User statuses sit in the 1000x range and master statuses in the 2000x range, so the two sets
     * never share a value.
     */
    val USER_STATUS_VOTE = 10002
    val USER_STATUS_OFFLINE = 10003
    // Master Status
    val MASTER_STATUS_SETTING = 20001
    val MASTER_STATUS_SETTING_OVER = 20002

    // DLC TAG
    // Blue People (Spy)
    val SPY_TAG = "undercover"
    // Green People (Good)
    val GOOD_TAG = "people"
    // SPY Flow
    // Start Config
    val SPY_START_CONFIG = "uc_start_config"
    // Stop Config
    val SPY_STOP_CONFIG = "uc_stop_config"
    // Update Config
    val SPY_UPDATE_CONFIG = "uc_update_config"
    // Can Has Ghost
    val SPY_HAS_GHOST = "has_ghost"
    // Can Cut Speaker
    val SPY_CAN_CUT_SPEAKER = "can_cut_speaker"
    // Can Guess Spy
    val SPY_CAN_GUESS = "can_guess"
    // SPY Count
    val SPY_COUNT = "undercover_count"
    // First Player's Word
    val SPY_FIRST_WORD = "first"
    // Second Player's Word
    val SPY_SECOND_WORD = "second"
    // More Spy Num
    val SPY_MORE_UNDERCOVER = "more_undercover"
    // Get Spy Word Config
    val SPY_GET_WORDS = "uc_get_words"
    // Get Spy Word Response
    val SPY_GET_WORDS_RESPONSE = "uc_get_words_result"
    // Get Word From System
    val SPY_SYSTEM_WORDS = "system"
    // Get Word Custom
    val SPY_CUSTOM_WORDS = "custom"
    // Uc Assigned Role
    val SPY_ASSIGNED_ROLE = "assigned_role"
    // Uc Game Start
    val SPY_GAME_START = "start"
    // Uc Game Guess Word Response(All Response)
    val SPY_GAME_GUESS_WORD = "uc_guess_word"
    // Uc Game Guess Word Result(Final Result)
    val SPY_GAME_GUESS_WORD_RESULT = "uc_guess_word_result"
    // Uc Word
    val SPY_GAME_WORD = "word"
    // Uc Vote
    val SPY_GAME_VOTE = "vote"
    // Uc Vote Result(User Leave )
    val SPY_GAME_VOTE_RESULT = "vote_result"
    // Uc Game Master Prepare
    val SPY_GAME_PREPARE = "prepare"
    // Uc Game Master Stop
    val SPY_GAME_UNPREPARE = "unprepare"
    // Uc Game Describe
    val SPY_GAME_SPEECH = "speech"
    // Uc Game Stop Describe
    val SPY_GAME_END_SPEECH = "end_speech"
    // Uc Game Over
    val SPY_GAME_OVER = "game_over"
    // Uc Game Send Comment
    val SPY_GAME_TOPIC_COMMENT = "comment"
    // Uc Game Send Attitude
    val SPY_GAME_TOPIC_ATTITUDE = "approve"
    // Uc Game Death Res
    val SPY_GAME_DEATH_INFO = "death_info"
    // Uc Game Disconnected
    val SPY_GAME_DISCONNECT = "disconnected"
    // Uc Game Connected
    val SPY_GAME_CONNECT = "connected"
    // Game Request Free Mode ,Only In SpyRoom
    val REQUEST_FREE_MODE = "request_free_mode"
    // Game Accept Free Mode ,Only In SpyRoom
    val ACCEPT_FREE_MODE = "accept_free_mode"
    // Game Reject Free Mode ,Only In SpyRoom
    val REJECT_FREE_MODE = "reject_free_mode"
    // Game Request Master ,Only In SpyRoom
    val REQUEST_MASTER = "request_master"
    // Game Purchased ,Only In SpyRoom
    val PURCHASED = "purchased"
    // Game Purchase Room ,Only In SpyRoom
    val PURCHASE_ROOM = "purchase_room"
    // Game Purchase Room Result,Only In SpyRoom
    val PURCHASE_ROOM_RESULT = "purchase_room_result"
    // Game Hand Over ,Only In SpyRoom
    val HAND_OVER_CREATOR = "handover_creator"
    // Game Hand Over Result,Only In SpyRoom
    val HAND_OVER_CREATOR_RESULT = "handover_creator_result"
    //Shared the house deed
    val IS_FROM_DEED = "is_from_deed"
    val VOICE_DEED_BEAN = "voice_deed_bean"
    /**
     * The value is upper-case, unlike most keys here, and must match exactly.
     */
    val SHARE_HOUSE_DEEDS = "SHARE_HOUSE_DEEDS"
    /**
     * 通用Key
     */
    val EMPTY = ""
    val ADD_FRIEND_REQUEST = "/friend/add"
    val USER_DETAIL_REQUEST = "/user/info"
    val URI_APP_UPDATE = "/upgrade"
    val URI_TASK_DO = "/task/do"
    val GET_CARD_LIST = "/wealth/unusedCards"
    val REPORT_URL = "/account/report"
    //判断用户是否是新用户的接口
    val IS_NOPLAY = "/isnoplay"

    val FRIEND_DELETE = "/friend/delete"
    /**
     * The value ends in "friend_id=", so the id is appended directly with no separator.
     * REJECT_FRIEND follows the same rule.
     */
    val ACCEPT_FRIEND = "/friend/accept?friend_id="
    val REJECT_FRIEND = "/friend/reject?friend_id="
    /**
     * Also ends in "=", so the type value is appended directly.
     */
    val FACEBOO_ADV_CONFIG = "/config/gg?type="

    /**
     * friend
     */
    val FRIEND_ID = "friend_id"

    /**
     * 游戏杀手相关
     */
    val ALIVES = "alives"
    val TYPE_ENTER = "enter"
    val TYPE_JOIN = "join"
    val TYPE_UPDATE_MASTER = "update_master"
    /**
     * "prepare" is also the value of SPY_GAME_PREPARE and PREPARE, so the string alone does not
     * show which of them was meant.
     */
    val TYPE_PREPARE = "prepare"
    val TYPE_UNPREPARE = "unprepare"


    val ID = "id"
    val DURATION = "duration"
    val START = "start"

    // life style
    val PREPARE_TIME = "prepare_time"
    val DEATH = "death"
    val PREPARE = "prepare"
    val UNPREPARE = "unprepare"


    // 玩家基本信息
    val NAME_LOWER = "name"
    val AVATAR_LOWER = "avatar"
    val SPEECH_DIRECTION = "speech_direction"
    val DIRECTION = "direction"
    val LEFT = "left"
    val RIGHT = "right"
    val SIGNATURE = "signature"

    val SPEAK = "speak"
    val UNSPEAK = "unspeak"
    val POSITION = "position"
    val DEST_POSITION = "dest_position"
    val ROLE = "role"

    // 卡
    val CARD_TYPE = "card_type"

    // 发言
    val SPEECH = "speech"
    /**
     * These upper-case values differ from the lower-case SPEECH ("speech") and are separate keys.
     */
    val SELF_SPEECH = "SELF_SPEECH"
    val SELF_SPEECH_DANGER = "SELF_SPEECH_DANGER"
    val VOTE = "vote"
    val SPEECH_DANGER_TIME = "SPEECH_DANGER_TIME"
    val STOP_MEDIA = "STOP_MEDIA"
    /**
     * Same value as SPY_GAME_END_SPEECH.
     */
    val ENDSPEECH = "end_speech"

    // 游戏结束
    val GAMEOVER = "game_over"


    // 投票结果
    val TYPE_VOTE_RESULT_DEATH = "death"
    /**
     * The "death" result shares its string with DEATH.
     */
    val TYPE_VOTE_RESULT_NO_DEATH = "no_death"
    val TYPE_VOTE_RESULT_EQUAL = "equal"

    /**
     * Same string as GOOD_TAG.
     */
    val WIN_PEOPELE = "people"
    val WIN_THIRD = "third_party"


    // 用户状态
    val STATE_VOTED = "voted"
    val STATE_ALIVE = "alive"
    val STATE_LEAVED = "leaved"

    // system msg
    val SYSTEM_MSG = "system_msg"
    val CONTENT = "content"

    //reset master
    val RESET_MASTER = "reset_master"
    val LEAVE = "leave"

    val REMOVE = "remove"
    val DEAD = "dead"

    val TYPE_CHAT = "chat"
    val MESSAGE = "message"

    val TAKE_AWAY_RESULT = "take_away_result"

    val MUTE_ALL = "mute_all"

    val UNMUTE_ALL = "unmute_all"

    val APPLY_ROLE = "apply_role"
    val APPLY_ROLE_RESULT = "apply_role_result"
    val NOT_ENOUGH_CARD = "not_enough_card"
    val NOT_ENOUGH_ROLES = "not_enough_roles"
    val ILLEGAL_STATE = "illegal_state"
    val FAILED = "failed"
    val NONE = "none"
    val SUCCESS = "success"

    //add time
    val APPEND_TIME = "append_time"
    val APPEND_TIME_RESULT = "append_time_result"
    val LEFT_TIME = "left_time"
    val APPEND_DURATION = "append_duration"

    val TYPE_ADD_FRIEND = "add_friend"
    val SKIPED = "skiped"

    val HAND_OVER = "hand_over"

    /**
     * "type" is shared with TYPE, GIFT_TYPE and VOICE_TITLE_TYPE, and all of them name the same
     * field.
     */
    val VOTE_TYPE = "type"

    val LOCK = "lock"
    val UNLOCK = "unlock"

    //踢人
    val KICK_OUT = "kick_out"

    // ping帐号连接
    val TO = "to"
    val FROM = "from"
    val PING = "ping"
    val MSG_ID = "msg_id"

    // 密码相关
    val CHANGE_PASSWORD = "change_password"
    val PASSWORD = "password"
    val RESTORE_ROOM = "restore_room"

    // voice title
    val VOICE_TITLE = "title"
    /**
     * VOICE_TITLE and TITLE are both "title", as is PARAMETER_TITLE.
     */
    val VOICE_TITLE_TYPE = "type"
    val UPDATE_TITLE = "update_title"
    val TITLE = "title"


    // 座位相关
    val FORCE_SEAT = "force_seat"
    val UP_SEAT = "up_seat"
    val DOWN_SEAT = "down_seat"
    //handover master
    val HAND_OVER_MASTER = "handover_master"

    /**
     * Also 8, like MAX_CHAIR, but it is a separate constant, so changing one does not change the
     * other.
     */
    val CAN_ADD_SPY_NUM = 8

    // 最大座位数
    val MAX_CHAIR = 8
    val MAX_CHAIR_12 = 12
    val MAX_CHAIR_16 = 16
    val MAX_UN_SEAT = 9

    /**
     * Larger than MAX_CHAIR_16, so it falls outside every seat range defined here.
     */
    val OVER_POSITION = 10086
    // 喜欢房间
    val LIKE_ROOM = "like_room"

    /**
     * Negative, so it can never equal MASTER_POSITION (0) or any non-negative seat index.
     */
    val TEMPORARY_POSITION = -101

    // 聊天变身
    val CHANGE_USER_STATE = "change_user_state"
    /**
     * The value is spelled "emoticon" although the constant says EMOTION.
     */
    val SHOW_EMOTION = "show_emoticon"
    /**
     * The key sent under this name is "state", not "model".
     */
    val MODEL = "state"
    val MARK = "mark"
    val URL = "url"
    val THUMBNAIL = "thumbnail_url"
    val SHOW_GAME = "show_game_emoticon"

    // 停留时间
    val STAY_TIME = "stay_time"

    //开局暗示
    val SOUND = "sound"
    val RES = "res"
    /**
     * An Int marker, while RES is a String key, so the two are not interchangeable.
     */
    val NO_RES = -1

    val MSG = "msg"
    val BALANCE_NO_ENOUGH = 1039
    val NO_RECOGNIZED = 1020

    val DICE = "dice"//掷色子
    val LIGHT = "light"//灯光
    val HAND_UP = "hand_up"//举手
    val FINGER_GUESSING = "finger_guessing"//石头剪刀布
    val POINTS = "points"//加减分
    val OCTOPUS = "octopus"
    val COINS = "coins"
    val MIC = "mic"
    val GIFTS = "gifts"
    val APPLAUSE = "applause"

    /*接收鼓掌 抢麦 红包失败*/
    val CHILD_TYPE = "child_type"

    /*发送鼓掌声音*/
    val SOUND_APPLAUSE = "play_applause"

    //黑名单
    val VOICE_BLACK_LIST = "block_user_list"
    val ADD_BLACK = "block"
    /**
     * Not the mirror of ADD_BLACK: blocking uses "block" but unblocking uses "unblock_user".
     */
    val UN_BLACK = "unblock_user"
    val USERS = "users"

    //限制的数量
    val LIMIT = "limit"
    val FREE = "free"

    val SPACE_STR = ""

    val BACKGROUND = "background"
    val THEME = "theme"
    //队列中人数
    val VOICE_COUNT = "count"

    /**
     * These three are different keys, because string matching is case-sensitive: "USER_ID",
     * "user_id" and "userId".
     */
    val USER_ID = "USER_ID"
    val USER_ID_LOWER = "user_id"
    val USER_ID_CAMEL = "userId"
    val UID = "uid"

    val EVENT_USER_MAIN_PAGE = "EVENT_USER_MAIN_PAGE"
    val EVENT_USER_LEAVE = "EVENT_USER_LEAVE"
    val EVENT_USER_START = "EVENT_USER_START"
    val EVENT_USER_LEAVE_FROM_WEB= "EVENT_USER_LEAVE_FROM_WEB"
    //protect 保护消息
    val PROTECT = "protect"
    //protect_result 保护消息结果
    val PROTECT_RESULT = "protect_result"

    val CHECK_UPGRADE = "check_upgrade"

    val DOWNLOAD_APK = "download_apk"

    val INITIATIVE_CHECK = "initiative_check"
    val UNACTIVE_WARNING = "unactive_warning"
    val ACTION_CONTINUE = "continue"
    val ROOM_CODE = "room_code"
    /**
     * Same value as PASSWORD, so either constant reads the same field.
     */
    val ROOM_PASSWORD = "password"

    //走线路由
    val EVENT_START_BROWSABLE = "EVENT_START_BROWSABLE"


    val EVENT_CHAT = "EVENT_CHAT"
    val EVENT_LEAVE_CHAT="LEAVE_EVENT_CHAT"
    val USER_NAME = "USER_NAME"
    val USER_ICON = "USER_ICON"
    val IS_FRIEND = "IS_FRIEND"
    val USER_SEX = "USER_SEX"
    val USER_CHAT_TYPE = "USER_CHAT_TYPE"
    val CHAT_TIME = "CHAT_TIME"
    val CHAT_MESSAGE = "CHAT_MESSAGE"
    val PARAMETER_USER_ID="user_id"
    val PARAMETER_ROOM_ID="room_id"
    val PARAMETER_TITLE="title"
    val PARAMETER_FRIEND_ID="friend_id"
    val MESSAGE_TYPE = "MESSAGE_TYPE"
    val MESSAGE_TYPE_CHAT = "MESSAGE_TYPE_CHAT"

    val RX_BACK_PRESSURE = 500
    //消息类型 单聊 群聊
    val CONVERSATION_TYPE = "conversationType"
    val USERNAME = "username"

    val ACTION_ROBOT = "action_Robot"
    val ACTION_CHECK_TIME = 35
    val DANGEROUS_TIME = 5
    val TYPE = "type"
    /**
     * Same string as VOICE_COUNT.
     */
    val COUNT="count"
    /**
     * invite and share
     */
    val SHARE_TO_WEIXIN = "share_to_weixin_qq"
    val SHARE_TO_WEIXIN_CIRCLE = "share_to_wxwall"
    /**
     * Same string as SHARE_TO_WEIXIN, so a received value cannot tell the QQ share apart from the
     * WeChat share.
     */
    val SHARE_TO_QQ = "share_to_weixin_qq"

    /**
     * Every INVITE_* constant is "invite", so the value never carries the invite target.
     */
    val INVITE_TO_QQ = "invite"
    val INVITE_TO_WEIXIN = "invite"
    val INVITE_TO_WEIXIN_CIRCLE = "invite"
    val INVITE_TO_FRIEND = "invite"
    val INVITE = "invite"
    val SHARE = "share"
    /**
     * gift and card
     */
    val GIFT_FROM = "from"
    /**
     * Same strings as FROM and TO.
     */
    val GIFT_TO = "to"
    val GIFT_TYPE = "type"
    val GIFT_CHAT = "gift"
    val GIFT_IMAGE = "image"
    val GIFT_TICKET = "ticket"
    val SOCKET_SEND_GIFT = "send_gift"
    val SOCKET_SEND_CARD = "send_card"
    val SOCKET_SEND_GIFT_PEER_ID = "peer_id"
    val SOCKET_SEND_GIFT_GIFT_TYPE = "gift_type"
    val SOCKET_SEND_GIFT_CARD_TYPE = "card_type"

    //LeanCloud 节点
    val LEANCLOUD_NODE = "LEANCLOUD_NODE"
    val LEANCLOUD_NODE_CONFIG = "LEANCLOUD_NODE_CONFIG"
    val LEANCLOUD_CN = "cn"
    val LEANCLOUD_US = "us"
    val HOST = "host"

    val LEANCLOUD_NODE_RN = "LEANCLOUD_NODE_RN"
    val LEANCLOUD_NODE_RN_CONFIG = "LEANCLOUD_NODE_RN_CONFIG"
    //leanCloud 线路相关
    val LEANCLOUD_SERVER_API = "LEANCLOUD_SERVER_API"
    val LEANCLOUD_SERVER_RTM = "LEANCLOUD_SERVER_RTM"
    /**
     * Compared case-sensitively, so "None" with a capital N does not match "none" (NONE).
     */
    val LEANCLOUD_SERVER_NONE = "None"
    val LEANCLOUD_SERVER_API_DEFAULT = "https://app-api.leancloud.example"
    val LEANCLOUD_SERVER_RTM_DEFAULT = "wss://app-rtm.leancloud.example"

    val UNMUTE_SEND = "unmute_send"
    // 橄榄币变更
    val OLIVE_CHANGE = "olive_changed"
    //语音引擎
    val ENGINE_ORBIT = "orbit"
    val ENGINE_GVOICE = "gvoice"
    // room type
    val CALL_TYPE_GAME = "game"
    val CALL_TYPE_LANGUAGE = "language"
    val CALL_TYPE_JOY = "joy"
    val CALL_TYPE_HIGH_LEVEL = "high_level"
    val EXPORT = "export"
    val EXPORT_PAY = "export_pay"

    val CONFIG_DATA = "config_data"
    val PREMISSION_KEY = "premission_key"
    // adv ad状态
    val ADV_STATUS = "adv_status"
    // adv_fail_count 广告失败次数
    val ADV_FAIL_COUNT = "adv_fail_count"
    // adv_fail 广告失败
    val ADV_FAIL = "adv_fail"
    // adv_success 广告成功
    val ADV_SUCCESS = "adv_success"
    // 定义举报问题字段
    val REPORT_ESCAPE = "escape"
    val REPORT_AD = "ad"
    val REPORT_SEX = "sex"
    val REPORT_CHEAT = "cheat"
    val REPORT_ABUSE = "abuse"
    val REPORT_GANG_UP = "gang_up"
    val REPORT_TROUBLE = "trouble"
    // 定位
    val SERVER_GET_LOCATION = "lc"
    //可存储voice
    val CAN_SAVE = "can_save"
    // shared preference
    val CONTINUE_LOGIN = "CONTINUE_LOGIN"
    // 是否获取到定时宝箱
    val OPEN_BOX = "open_box"
    // type 进入游戏
    val TYPE_ENTER_GAME_ADV = 1
    //type 死亡广告
    val TYPE_DIE_ADV = 2
    //type 金币奖励广告
    val TYPE_AWARD_ADV = 3
    //type 游戏结束
    val TYPE_GAME_OVER_ADV = 4
    //type banner
    val TYPE_BANNER_ADV = 5
    // type disk
    val TYPE_DISK_ADV = 6
    //buy error
    val ERROR_CODE_NOT_ENOUGH_MONEY = 1008
    /**
     * These purchase error codes differ from BALANCE_NO_ENOUGH (1039) and NO_RECOGNIZED (1020).
     */
    val ERROR_CODE_BUY_ERROR = 1001
    // Retry Config
    val MAX_RETRY = 6
    // level limit
    /** 默认等级:不限制 */
    val LEVEL_LIMIT_NONE = "0"
    /** 15级 */
    val LEVEL_LIMIT_15 = "15"
    /** 30级 */
    val LEVEL_LIMIT_30 = "30"
    /** 50级 */
    val LEVEL_LIMIT_50 = "50"

    val MEDIA_SEER_WOLF = "MEDIA_SEER_WOLF"
    val MEDIA_SEER_WITCH_WOLF = "MEDIA_SEER_WITCH_WOLF"
    val MEDIA_SEER_GUARD_WOLF = "MEDIA_SEER_GUARD_WOLF"
    val MEDIA_SEER_GUARD_WITCH_WOLF = "MEDIA_SEER_GUARD_WITCH_WOLF"

    val SPEECH_DIRECTION_RESULT = "speech_direction_result"
    /** 系统消息类型 */
    val SYSTEM_MSG_TYPE_DIALOG = "dialog"
    val SYSTEM_MSG_TYPE_TOAST = "toast"
    val SYSTEM_MSG_TYPE_TEXT = "text"

    val UPDATE_CONFIG = "update_config"

    val RESET_MASTER_RESULT = "reset_master_result"
    val REQUEST_RESET_MASTER = "request_reset_master"
    val REJECT_RESET_MASTER = "reject_reset_master"

    val ALLOW = "allow"

    val CAN_SPEAK = "can_speak"
    /** 房主需要转移 */
    val NEED_HAND_OVER = "need_hand_over"

    val ENTER_MODE = "enter_mode"
    // 主动启动进房
    val ENTER_FROM_LAUNCH = "enter_from_launch"
    // 小窗口进房
    val ENTER_MODE_SMALLWINDOW = "enter_from_small_window"

    val UPDATE_BG = "update_background"
    /**
     * Same "url" string as URL.
     */
    val BG_URL = "url"
    val BG_BLUR = "blur_avatar"

    val UPDATE_SEAT_COUNT = "update_active_count"

    val OBSERVER_LEAVE = "observer_leave"
    val OBSERVER_JOIN = "observer_join"

    val FAMILY_ICON = "group_image"
}
