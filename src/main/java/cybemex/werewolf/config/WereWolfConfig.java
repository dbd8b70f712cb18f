/*
 * Holds werewolf role name constants and a check for the high-king role.
 */
package cybemex.werewolf.config;

import android.text.TextUtils;

/**
 * 狼人的游戏相关配置
 */
public class WereWolfConfig {

    //狼人杀职业
    public static final String HIGH_KING = "high_king";//高阶狼人


    public static boolean isHighKing(String role) {
        // A null role simply returns false.
        return TextUtils.equals(role, HIGH_KING) ? true : false;
    }
}
