/*
 * Plain data holder for a user's record against an AI opponent in one mini-game type. It stores
 * the user id and token, the game type, the AI level, the current winning streak and two extra
 * strings. toString prints only the identifying and game fields.
 */
package cybemex.project.common.db.entity;

public class MiniGameAIRecordEntity {

    /**
     * A boxed key that stays null until one is assigned.
     */
    private Long id;

    private String user_id;

    private String user_token;

    private String game_type;

    /**
     * Starts at -1 only when the empty constructor is used; the full constructor replaces it with
     * the argument.
     */
    private int ai_level = -1;

    private int winning_streak = 0;  //当前可连胜的次数;默认为0

    private String extra1;

    private String extra2;

    /**
     * Sets every field in declared order, so the -1 and 0 field defaults do not apply here.
     */
    public MiniGameAIRecordEntity(Long id, String user_id, String user_token, String game_type, int ai_level, int winning_streak, String extra1, String extra2) {
        this.id = id;
        this.user_id = user_id;
        this.user_token = user_token;
        this.game_type = game_type;
        this.ai_level = ai_level;
        this.winning_streak = winning_streak;
        this.extra1 = extra1;
        this.extra2 = extra2;
    }

    public MiniGameAIRecordEntity() {
    }

    public int getAi_level() {
        return this.ai_level;
    }

    public void setAi_level(int ai_level) {
        this.ai_level = ai_level;
    }

    /**
     * Returns the stored count as set; nothing here increments or resets it.
     */
    public int getWinning_streak() {
        return this.winning_streak;
    }

    public void setWinning_streak(int winning_streak) {
        this.winning_streak = winning_streak;
    }

    public String getExtra1() {
        return this.extra1;
    }

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    public String getExtra2() {
        return this.extra2;
    }

    public void setExtra2(String extra2) {
        this.extra2 = extra2;
    }

    public String getGame_type() {
        return this.game_type;
    }

    public void setGame_type(String game_type) {
        this.game_type = game_type;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUser_id() {
        return this.user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_token() {
        return this.user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    /**
     * Leaves out id, user_token, extra1 and extra2, so the token does not appear in this text.
     */
    @Override
    public String toString() {
        return "MiniGameAIRecordEntity{" +
                "user_id='" + user_id + '\'' +
                ", game_type='" + game_type + '\'' +
                ", ai_level=" + ai_level +
                ", winning_streak=" + winning_streak +
                '}';
    }
}
