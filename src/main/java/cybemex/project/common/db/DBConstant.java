/*
 * Shared constants: the database file name opened by BlackListLightDaoHelper, string names for
 * various record helpers, and integer status codes for payment order verification, where 0 means
 * reported and the negative values separate unreported one-time and subscription purchases.
 */
package cybemex.project.common.db;

public class DBConstant {

    /**
     * Changing it makes helpers open a different database file, leaving existing rows behind.
     */
    public static final String DB_NAME = "werewolf_db";

    public static final String MINI_GAME_AI_RECORD_HELPER = "MiniGameAiRecord";

    public static final String MINI_GAME_RECORD_HELPER = "MiniGameRecord";

    public static final String MINI_GAME_LAUNCH_HELPER = "MiniGameLaunchRecord";

    public static final String MUSIC_DINFO_HELPER = "MusicInfoDaoHelper";

    public static final String MUSIC_DATA_ENTITY_HELPER = "MusicDataEntityDaoHelper";

    public static final String ROOM_TEMP_MSG_HELPER = "ROOM_TEMP_MSG_HELPER";

    public static final String PAY_ORDER_RECORD_HELPER = "PayOrderRecord";

    public static final String PAY_SUBS_OERDER_ASSIT_HELPER = "PaySubsOrderAssitRecord";

    public static final String IPTV_CHANNEL_HELPER = "IptvChannelHelper";

    //充值订单验证-成功并且上报服务器
    public static final int PAY_SUCCESS_AND_REPORT_SERVER = 0;

    //充值订单验证-验证成功，但是还未上报服务器或上报失败-未上报服务器-单次商品
    public static final int PAY_SUCCESS_BUT_NOT_REPORT_SERVER_INAPP = -1;

    //充值订单验证-验证成功，但是还未上报服务器或上报失败-未上报服务器-订阅商品
    public static final int PAY_SUCCESS_BUT_NOT_REPORT_SERVER_SUBS = -2;

}
