/*
 * Looks up string resource ids for small-game result and start messages by game name. It keeps
 * separate tables for the master side and the audience side. Four static maps are filled once in
 * the static block, each with the same two keys. The getters return -1 for a null or empty name
 * and the map's result otherwise, which is null for an unknown name.
 */
package cybemex.project.voice.manager;

import android.text.TextUtils;

import com.R;

import java.util.HashMap;

/**
 * 获取资源相关的小接口
 */
public class ResourceUtils {


    /**
     * Result-message ids used by the audience-side getter getSmallGameResultDes.
     */
    private static HashMap<String, Integer> smallGameResultMsg = new HashMap<>();

    private static HashMap<String, Integer> smallGameResultMasterMsg = new HashMap<>();

    private static HashMap<String, Integer> smallGameActionMsg = new HashMap<>();

    private static HashMap<String, Integer> smallGameActionMasterMsg = new HashMap<>();

    static {
        // Every map holds only the keys "poker" and "dice_v2". A new game needs entries in all
        // four maps, or some getters will return null for it.
        smallGameResultMsg.put("poker", R.string.str_poker_msg);
        smallGameResultMsg.put("dice_v2", R.string.str_dice_new_msg);

        smallGameResultMasterMsg.put("poker", R.string.str_poker_msg_master);
        smallGameResultMasterMsg.put("dice_v2", R.string.str_dice_new_msg_master);

        smallGameActionMsg.put("poker", R.string.str_poker_action_msg);
        smallGameActionMsg.put("dice_v2", R.string.str_dice_new_action_msg);

        smallGameActionMasterMsg.put("poker", R.string.str_poker_action_msg_master);
        smallGameActionMasterMsg.put("dice_v2", R.string.str_dice_new_action_msg_master);
    }

    /** ----------------------------- 主播发送 -----------------------------------*/

    /**
     * 通过小游戏名字获取小游戏的结果信息
     */
    public static Integer getSmallGameResultMasterDes(String name) {
        // Callers must handle both -1 and null. Assigning the null to an int throws a
        // NullPointerException during unboxing.
        if (TextUtils.isEmpty(name))
            return -1;
        return smallGameResultMasterMsg.get(name);
    }


    /**
     * 获取小游戏开始通知
     */
    public static Integer getSmallGameActionMasterDes(String name) {
        if (TextUtils.isEmpty(name))
            return -1;
        // Same rules as the other getters: -1 for an empty name, and null for a name missing from
        // the map.
        return smallGameActionMasterMsg.get(name);
    }


    /** ----------------------------- 观众发送 -----------------------------------*/

    /**
     * 通过小游戏名字获取小游戏的结果信息
     */
    public static Integer getSmallGameResultDes(String name) {
        if (TextUtils.isEmpty(name))
            return -1;
        return smallGameResultMsg.get(name);
    }


    /**
     * 获取小游戏开始通知
     */
    public static Integer getSmallGameActionDes(String name) {
        if (TextUtils.isEmpty(name))
            return -1;
        return smallGameActionMsg.get(name);
    }


}
