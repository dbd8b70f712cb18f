package cybemex.project.minigame.model;

import com.mirezo.action.Keepable;

public class MiniGameStartGameForConsole implements Keepable {
    //User name
    public String user_name;
    //User ID
    public String user_id;
    //用户性别
    public int user_sex;
    //用户头像
    public String user_icon;
    //人机的难易程度
    public int ai_level;

    /**
     * The int fields default to 0 and the strings to null until they are set.
     */
    public int winning_streak;
}
