/*
 * Describes a room's game state: game data with an optional higGame entry, a server key, in-game
 * and bet-config flags, and a bet config carrying a gift and a TipBean name. Booleans and several
 * higGame fields are given explicit starting values, so fields that are never set keep those
 * values instead of null.
 */
package cybemex.project.voice.model;

import com.mirezo.action.Keepable;

import cybemex.project.voice.birthday.BirthdayBean;

public class ServerActionRoomGameState implements Keepable {
    public ServerActionRoomGameStateData data;
    public String serverKeyString;
    public boolean inGame = false;
    public boolean openSudBetConfig = false;
    public ServerActionSudBetConfig sudBetConfig;

    /**
     * Groups the room id, game type, numeric id, status and duration; visible starts false.
     */
    public static class ServerActionRoomGameStateData implements Keepable {

        public String roomId;

        public String gameType;

        public int id;

        public int status;

        public int duration;

        public ServerActionRoomGameStateHigGame higGame;

        public boolean visible = false;

    }
    /**
     * count is a primitive int, so it reads as 0 when unset, while name and gift stay null.
     */
    public static class ServerActionSudBetConfig implements Keepable{
        public boolean select;
        public BirthdayBean.TipBean name;
        public String cost_type;
        public String image_title;
        public String image;
        public int  count;
        public SudBetGift gift;
        public String type;
    }
    public static class SudBetGift implements Keepable{
        public String type;//drum_set
    }
    /**
     * zhName, zhTwName, speakLocation and sudGameId start as empty strings, and opBar starts true,
     * so these never read as null until overwritten.
     */
    public static class ServerActionRoomGameStateHigGame implements Keepable {
        public int id;
        public String type;
        public String url;
        public String zipDownloadUrl;
        public String icon;
        public String iconSmall;
        public String zhName = "";//higGame 游戏中文
        public String zhTwName = "";//游戏繁体中文
        public int noSlide = 0;//0:可滑动位置 1:不可滑动位置
        public int isNewSud = 0;//0:之前版本 1:是当前新版本 2:是2.0最新版本
        public int showType = 0;//0:小窗口悬浮  1:全屏
        public boolean opBar = true; //是隐藏还是展示Bar 条
        public String speakLocation = ""; // 当前说话位置
        public int canOpenBet = 0;// 0 不开启 。。。1 开启

        /**
         * Starts false, so gift pop-ups stay enabled unless the flag is set.
         */
        public boolean disableGiftShow = false;//禁用Gift弹窗显示
        public String sudGameId = "";//小游戏ID

    }
}
