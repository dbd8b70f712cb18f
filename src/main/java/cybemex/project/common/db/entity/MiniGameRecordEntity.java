/*
 * Plain data holder for one mini-game result. It stores the user id and token, a record id, the
 * game type, a time value and a score value as longs, and two extra strings. The full constructor
 * sets all fields, and toString prints everything except the key and the extras.
 */
package cybemex.project.common.db.entity;

public class MiniGameRecordEntity {

    /**
     * A boxed key that stays null until one is assigned.
     */
    private Long id;

    private String userId;

    private String userToken;

    /**
     * A string id for the game record, kept separate from the numeric key id.
     */
    private String gameRecordId;

    private String gameType;

    /**
     * A long time value; this class fixes no unit for it.
     */
    private long gameCostTime;

    /**
     * A long score value, 0 until set. No range is checked here.
     */
    private long gameScoreRecordValue;

    private String extraData1;

    private String extraData2;

    /**
     * Parameters follow the field order. The two long parameters sit side by side, so swapping
     * cost time and score still compiles.
     */
    public MiniGameRecordEntity(Long id, String userId, String userToken, String gameRecordId, String gameType, long gameCostTime, long gameScoreRecordValue, String extraData1, String extraData2) {
        this.id = id;
        this.userId = userId;
        this.userToken = userToken;
        this.gameRecordId = gameRecordId;
        this.gameType = gameType;
        this.gameCostTime = gameCostTime;
        this.gameScoreRecordValue = gameScoreRecordValue;
        this.extraData1 = extraData1;
        this.extraData2 = extraData2;
    }

    public MiniGameRecordEntity() {
    }

    public long getGameCostTime() {
        return this.gameCostTime;
    }

    public void setGameCostTime(long gameCostTime) {
        this.gameCostTime = gameCostTime;
    }

    public long getGameScoreRecordValue() {
        return this.gameScoreRecordValue;
    }

    public void setGameScoreRecordValue(long gameScoreRecordValue) {
        this.gameScoreRecordValue = gameScoreRecordValue;
    }

    public String getExtraData1() {
        return this.extraData1;
    }

    public void setExtraData1(String extraData1) {
        this.extraData1 = extraData1;
    }

    public String getExtraData2() {
        return this.extraData2;
    }

    public void setExtraData2(String extraData2) {
        this.extraData2 = extraData2;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserToken() {
        return this.userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getGameRecordId() {
        return this.gameRecordId;
    }

    public void setGameRecordId(String gameRecordId) {
        this.gameRecordId = gameRecordId;
    }

    public String getGameType() {
        return this.gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    /**
     * Includes userToken but leaves out id, extraData1 and extraData2.
     */
    @Override
    public String toString() {
        return "MiniGameRecordEntity{" +
                "userId='" + userId + '\'' +
                ", userToken='" + userToken + '\'' +
                ", gameRecordId='" + gameRecordId + '\'' +
                ", gameType='" + gameType + '\'' +
                ", gameCostTime=" + gameCostTime +
                ", gameScoreRecordValue=" + gameScoreRecordValue +
                '}';
    }
}
