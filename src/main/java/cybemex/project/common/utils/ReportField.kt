/*
 * Holds string labels used as event or field values in statistics reporting, all kept in one
 * companion object so callers write ReportField.NAME. Each is a compile-time const, so Kotlin
 * inlines the literal at every use site, and a changed value only reaches callers once they are
 * recompiled. Values mix Chinese and English and are not all unique, so a receiver keyed only on
 * the string cannot tell some of these names apart.
 */
package cybemex.project.common.utils

/**
 * 统计上报使用的字段常量。
 */
class ReportField {

    /**
     * The constants live in the companion, so Java callers see them as static fields of
     * ReportField; the class itself holds no instance state.
     */
    companion object {
        /**
         * 快速开始
         * */
        const val FIRE_QUICK = "快速开始"

        /**
         * 火箭狐大厅
         * */
        const val FIRE_LOBBY = "火箭狐大厅"

        /**
         * 火箭狐首页
         * */
        const val FIRE_HOME = "首页"

        /**
         * 启动页
         * */
        const val FIRE_SPLASH = "开屏"

        /**
         * 房间页
         * */
        const val FIRE_ROOM = "火箭狐房间"

        /**
         * 训练场
         * */
        const val FIRE_LOW = "训练场"

        /**
         * 进阶场
         * */
        const val FIRE_HIGH = "进阶场"

        /**
         * 个人页
         * */
        const val FIRE_PROFILE = "profile"

        /**
         * 任务
         * */
        const val FIRE_TASK = "任务"

        /**
         * 个人赛进入
         * */
        const val FIRE_SINGLE_JOIN = "个人赛进入"

        /**
         * 个人赛创建
         * */
        const val FIRE_SINGLE_CREATE = "个人赛创建"

        /**
         * 搜索房
         * */
        const val FIRE_SEARCH = "搜索房间"

        /**
         * 好友列表
         * */
        const val FIRE_FRIEND = "好友列表"

        /**
         * 文字
         * */
        const val FIRE_WORD = "文字"

        /**
         * 头条
         * */
        const val FIRE_BANNER = "头条"

        /**
         * 星狐对决
         * */
        const val FIRE_FOX = "星狐对决"

        /**
         * 聊天
         * */
        const val FIRE_CHAT = "聊天"


        /**
         * 房间列表
         * */
        const val FIRE_ROOM_LIST = "房间列表"

        /**
         * Its value differs from FIRE_FRIEND's, so online friends on the home page are reported
         * apart from the friend list.
         */
        const val FIRE_ONLINE = "首页在线好友"//首页-在线好友

        const val SYP_ROOM = "进入卧底房间"//进入卧底房间

        const val EIGHT_PEOPLE_MANIAC_GAME = "8人末日狂徒"

        const val NINE_MASSACRE_GAME = "9人屠边局" //屠边局

        /**
         * Its string is separate from FIRE_LOW's, so the two names give different values.
         */
        const val NOVICE_FIELD = "新手场"

        /**
         * Same string as FIRE_HIGH, so reports sent with either name arrive with an identical
         * value.
         */
        const val ADVANCED_FIELD = "进阶场"

        const val NIGHTCLUB_PARTY = "夜店派对"

        const val AVALON_ROOM = "进入阿瓦隆"//进入阿瓦隆房间

        const val ANONYMOUS_ROOM = "场景聊天"

        /**
         * A lowercase English value, like FIRE_PROFILE, GOLD and COINS, unlike most of the Chinese
         * labels around it.
         */
        const val EXTRACT = "extract"
        /**
         * 查验卡
         * */
        const val CHECK_CARD = "查验卡"

        const val THREE_PEOPLE_GAME = "四人局" //四人局

        const val LIGHT = "亮灯"
        /**
         * 延时卡
         * */
        const val DELAY_CARD = "延时卡"

        const val TWO_PEOPLE_GAME = "两人局" //两人局

        const val SIX_PEOPLE_HUNTER = "6人猎人局"

        const val SIX_TEN_GAME = "6-10人局"

        const val TEN_PEOPLE_SNOW_WOLF_GAME = "10人雪狼局"

        const val HIGH_KING = "竞技场" //竞技场

        const val DIRECT_PURCHASE = "直接购买"

        /**
         * 普通红包
         * */
        const val ORDINARY_RED_PACKET = "普通红包"
        /**
         * 口令红包
         * */
        const val PASSWORD_RED_PACKET = "口令红包"

        /**
         * RN
         * */
        const val SQUARE = "RN"
        /**
         * H5
         * */
        const val WEB_VIEW = "WebView"

        /**
         * 抽麦序
         * */
        const val MIC = "抽麦序"
        /**
         * 亲密关系
         * */
        const val RELATION = "亲密关系"

        /**
         * DICE and DICE_V2 carry different labels, so the two are reported separately.
         */
        const val DICE = "骰子" //骰子

        const val DICE_V2 = "吹牛" //吹牛

        const val POINTS = "打分" //打分

        const val SAVE_TO_LOCAL = "保持到本地"

        const val KICKED = "被踢"

        /**
         * Same string as FIRE_CHAT, so values sent under these two names cannot be told apart.
         */
        const val CHAT_INTERFACE = "聊天"
        /**
         * 主动上麦
         * */
        const val ACTIVE_UP_SEAT = "主动上麦"
        /**
         * 接受
         * */
        const val ACCEPT = "接受"
        /**
         * 拒绝
         * */
        const val REFUSE = "拒绝"

        const val PRIVACY_DOUBLE = "1v1匿名聊天"

        /**
         * 被抱上麦
         * */
        const val HELD_UP_SEAT = "被抱上麦"

        // 主动下麦
        const val ACTIVE_DOWN_SEAT = "主动下麦"

        //主动离开
        const val ACTIVE_LEAVE = "主动离开"

        const val HAND_UP = "举手"

        // 关注
        const val SIGHTSEER_FOLLOW = "关注"

        //点赞
        const val SIGHTSEER_LIKE = "点赞"

        //聊天
        const val SIGHTSEER_CHAT = "私信"

        /**
         * Its value differs from SIGHTSEER_LIKE's, so the two are reported as separate labels.
         */
        const val SIGHTSEER_ROOM_LIKE = "发点赞"

        //礼物墙
        const val SIGHTSEER_GIFTS = "礼物墙"

        /**
         * GOLD_COINS carries a Chinese label, while GOLD and COINS below carry English ones; each
         * of the three is a distinct value.
         */
        const val GOLD_COINS = "金币"

        const val GOLD = "gold"

        const val COINS = "coins"

        const val DIAMONDS = "钻石"

        //去充值
        const val SIGHTSEER_RECHARGE = "充值"

        const val SIGHTSEER_WEREWOLF_LOTTY = "转盘"

        //家族
        const val SIGHTSEER_FAMILY = "家族"

        const val SIGHTSEER_FAMILY_RECRUIT = "家族招募"

        const val SIGHTSEER_NEWS = "消息"

        //发消息
        const val SIGHTSEER_CHAT_NEWS = "发消息"

        //发红包
        const val SIGHTSEER_CHAT_RED = "发红包"

        //发礼物
        const val SIGHTSEER_CHAT_GIFTS = "送礼物"

        //加好友
        const val SIGHTSEER_ADD_FRIEND = "加好友"

        //抢红包
        const val SIGHTSEER_RED_WARS = "抢红包"

        const val SIGHTSEER_ALBUM = "专辑"

        const val SIGHTSEER_SEAT = "上座"

        const val SIGHTSEER_TOGGLE_BUTTON = "切换按钮"

        const val SIGHTSEER_VOICE = "语音"

        const val GIFTS = "求礼物"

        const val GAME_ROOM = "游戏房"

        const val GIFT_EGG_PINK = "礼物蛋粉"

        const val GIFT_EGG_BLUE = "礼物蛋蓝"

        const val GIFT_CARD = "礼物卡"

        const val CP = "CP"

        const val FRIEND_RECOMMEND = "好友推荐"

        const val GUARDIAN_LIST = "守护榜列表"

        /**
         * This payment label and the next differ only in the platform name, which lets reports
         * separate the two payment channels.
         */
        const val HUAWEI_PLAY = "HuaWeiPlay支付"

        const val GOOGLE_PLAY = "GooglePlay支付"

        const val POKER = "扑克牌"

        const val FINGER_GUESSING = "猜拳"

        const val FRUIT_MACHINE = "水果机"

        const val OCTOPUS = "章鱼机"

        const val CASINO = "娱乐场"

        const val DRAGON_BALL = "龙珠"

        const val APPLAUSE = "鼓掌"

        //飞行棋
        const val FLIGHT_CHESS_ROOM = "飞行棋房"

        //抢唱房
        const val ROB_SING = "抢唱房"

        const val FM_ROOM = "FM房"

        /**
         * Its value differs from SIGHTSEER_TOGGLE_BUTTON's, so voice-channel switches are reported
         * apart from the plain toggle.
         */
        const val SIGHTSEER_VOICE_TOGGLE_BUTTON = "语音频道切换"

        const val SIGHTSEER_PET = "宠物"

        const val BLOOD_ROOM = "进入血染钟楼"

        const val SEVEN_PEOPLE_SURVIVOR = "7人生还者"

        const val SIX_GUARD_GAME = "6人守卫局"

        const val TWELVE_LOVE_GOD_GAME = "12人爱神局"

        const val WEREWOLF_GAME_ROOM = "狼杀房"

        const val VOICE_ROOM = "语音房"

        /**
         * A shorter label than SYP_ROOM's; the two never compare equal.
         */
        const val WHO_UNDERCOVER = "卧底房"

        const val GAME_HALL = "游戏大厅"

        const val SING_PEOPLE_MATCH = "单人匹配"

        const val PERSONAL_HOME_PAGE = "个人中心"

        const val PUBLISH_SQUARE = "发布到广场"

        const val PUBLISH_MY_VISIBLE = "发布仅自己可见"

        const val WEDDING = "婚礼礼堂"

        const val FIGHT_WORLD = "动漫世界"

        const val OFFICE = "终狼办公室"

        const val PALACE = "宫斗传"

        const val SCHOOL = "开心校园"

    }
}
