/*
 * Declares string constants, implicitly public static final: ANIMATION_ keys that name animations
 * and FILE_ mp4 file names, paired up by VapAnimManager.animFileMap.
 */
package cybemex.project.common.effect.vap;

public interface VapAnimTypes {
    /**
     * 狼人杀猎人的枪杀的动画
     */
    String ANIMATION_GUN = "vap_shot";

    /**
     * 狼人杀预言家查身份好人的动画
     */
    String ANIMATION_SEER_HUMAN = "vap_seer_good";

    /**
     * 狼人杀预言家查身份狼人的动画
     */
    String ANIMATION_SEER_WOLF = "vap_seer_wolf";

    /**
     * 狼人杀的投票的动画
     */
    String ANIMATION_VOTE = "vap_vote";

    /**
     * 狼人杀的女巫毒人的动画
     */
    String ANIMATION_POISON = "vap_poison";

    /**
     * 狼人杀女巫救人的动画
     */
    String ANIMATION_SAVE = "vap_save";

    /**
     * 狼人杀狼人刀人的动画
     */
    String ANIMATION_KILL = "vap_kill";
    /**
     * 狼人杀的熊的鸣叫的动画
     */
    String ANIMATION_BEAR_CALL = "bear_call";
    /**
     * 狼人杀的熊的不叫的动画
     */
    String ANIMATION_BEAR_NOCALL = "bear_nocall";

    /**
     * 狼人杀的石像鬼查验结果
     */
    String ANIMATION_GARGOYLE_CHECK = "gargoyle_check_result";

    /**
     * 狼人杀的守墓人相同阵营的动画
     */
    String ANIMATION_GRAVEYARD_KEEPER_BAD = "graveyard_keeper_isbad";
    /**
     * 狼人杀的守墓人不同阵营的动画
     */
    String ANIMATION_GRAVEYARD_KEEPER_GOOD = "graveyard_keeper_isgood";

    /**
     * The two loving-heart keys each map to the file with the same name plus .mp4.
     */
    String ANIMATION_LOVING_HEART_ACROSS = "loving_heart_across";

    String ANIMATION_LOVING_HEART_RUPTURE = "loving_heart_rupture";

    //阿瓦隆梅林刺杀成功
    String ANIMATION_AVALON_ASSASSIN_SUCCESS = "avalon_assassin_success";

    //阿瓦隆梅林刺杀失败
    String ANIMATION_AVALON_ASSASSIN_FAIL = "avalon_assassin_fail";

    //阿瓦隆任务成功
    String ANIMATION_AVALON_QUEST_SUCCESS = "avalon_quest_success";
    //阿瓦隆任务失败
    String ANIMATION_AVALON_QUEST_FAIL = "avalon_quest_fail";
    //阿瓦隆组队成功
    String ANIMATION_AVALON_TEAM_SUCCESS = "avalon_team_success";
    //阿瓦隆组队失败
    String ANIMATION_AVALON_TEAM_FAIL = "avalon_team_fail";

    /**
     * These are file names, not keys, and several differ from the key they serve; for example,
     * vap_seer_good plays seer_people.mp4 and vap_kill plays wolf_kill.mp4.
     */
    String FILE_HUNTER_SHOT = "hunter_shot.mp4";
    String FILE_SEER_PEOPLE = "seer_people.mp4";
    String FILE_SEER_WOLF = "seer_wolf.mp4";
    String FILE_VOTE = "vote.mp4";
    String FILE_WITCH_POISON = "witch_poison.mp4";
    String FILE_WITCH_SAVE = "witch_save.mp4";
    String FILE_WOLF_KILL = "wolf_kill.mp4";
    /**
     * The bear files equal their keys plus .mp4.
     */
    String FILE_BEAR_CALL = "bear_call.mp4";
    String FILE_BEAR_NOCALL = "bear_nocall.mp4";
    /**
     * gargoyle_check_result maps to this file, which drops the _result part.
     */
    String FILE_GARGOYLE_CHECK = "gargoyle_check.mp4";
    /**
     * Serves both graveyard_keeper_isbad and graveyard_keeper_isgood in the map.
     */
    String FILE_GRAVEYARD_KEEPER = "graveyard_keeper.mp4";
    /**
     * These two constants keep lowercase names, unlike the other FILE_ constants, and code refers
     * to them by these exact names.
     */
    String FILE_loving_heart_across = "loving_heart_across.mp4";
    String FILE_loving_heart_rupture = "loving_heart_rupture.mp4";

    /**
     * The Avalon file names equal their key plus .mp4; for example, avalon_quest_fail becomes
     * avalon_quest_fail.mp4.
     */
    String FILE_AVALON_ASSASSIN_SUCCESS="avalon_assassin_success.mp4";

    String FILE_AVALON_ASSASSIN_FAIL="avalon_assassin_fail.mp4";
    String FILE_AVALON_QUEST_SUCCESS="avalon_quest_success.mp4";
    String FILE_AVALON_QUEST_FAIL="avalon_quest_fail.mp4";
    String FILE_AVALON_TEAM_SUCCESS="avalon_team_success.mp4";
    String FILE_AVALON_TEAM_FAIL="avalon_team_fail.mp4";

}
