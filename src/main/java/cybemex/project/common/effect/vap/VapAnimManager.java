/*
 * Maps each animation key from VapAnimTypes to the mp4 file that plays it. The table is a public
 * static HashMap, filled with 20 entries once by the static initializer when the class first
 * loads. Looking up a key that is not put here returns null.
 */
package cybemex.project.common.effect.vap;

import java.util.HashMap;

public class VapAnimManager {
    public static final HashMap<String, String> animFileMap = new HashMap();

    static {
        // Keys and file names differ in several entries; for example, vap_shot resolves to
        // hunter_shot.mp4, so the file cannot be derived by appending .mp4 to every key.
        animFileMap.put(VapAnimTypes.ANIMATION_GUN, VapAnimTypes.FILE_HUNTER_SHOT);
        animFileMap.put(VapAnimTypes.ANIMATION_SEER_HUMAN, VapAnimTypes.FILE_SEER_PEOPLE);
        animFileMap.put(VapAnimTypes.ANIMATION_SEER_WOLF, VapAnimTypes.FILE_SEER_WOLF);
        animFileMap.put(VapAnimTypes.ANIMATION_VOTE, VapAnimTypes.FILE_VOTE);
        animFileMap.put(VapAnimTypes.ANIMATION_POISON, VapAnimTypes.FILE_WITCH_POISON);
        animFileMap.put(VapAnimTypes.ANIMATION_SAVE, VapAnimTypes.FILE_WITCH_SAVE);
        animFileMap.put(VapAnimTypes.ANIMATION_KILL, VapAnimTypes.FILE_WOLF_KILL);
        animFileMap.put(VapAnimTypes.ANIMATION_BEAR_CALL, VapAnimTypes.FILE_BEAR_CALL);
        animFileMap.put(VapAnimTypes.ANIMATION_BEAR_NOCALL, VapAnimTypes.FILE_BEAR_NOCALL);
        animFileMap.put(VapAnimTypes.ANIMATION_GARGOYLE_CHECK, VapAnimTypes.FILE_GARGOYLE_CHECK);
        animFileMap.put(VapAnimTypes.ANIMATION_GRAVEYARD_KEEPER_BAD, VapAnimTypes.FILE_GRAVEYARD_KEEPER);
        // Both graveyard keeper outcomes share one file, so the map has 20 keys but 19 distinct
        // values.
        animFileMap.put(VapAnimTypes.ANIMATION_GRAVEYARD_KEEPER_GOOD, VapAnimTypes.FILE_GRAVEYARD_KEEPER);
        animFileMap.put(VapAnimTypes.ANIMATION_LOVING_HEART_ACROSS, VapAnimTypes.FILE_loving_heart_across);
        animFileMap.put(VapAnimTypes.ANIMATION_LOVING_HEART_RUPTURE, VapAnimTypes.FILE_loving_heart_rupture);

        animFileMap.put(VapAnimTypes.ANIMATION_AVALON_ASSASSIN_SUCCESS, VapAnimTypes.FILE_AVALON_ASSASSIN_SUCCESS);
        animFileMap.put(VapAnimTypes.ANIMATION_AVALON_ASSASSIN_FAIL, VapAnimTypes.FILE_AVALON_ASSASSIN_FAIL);
        animFileMap.put(VapAnimTypes.ANIMATION_AVALON_QUEST_SUCCESS, VapAnimTypes.FILE_AVALON_QUEST_SUCCESS);
        animFileMap.put(VapAnimTypes.ANIMATION_AVALON_QUEST_FAIL, VapAnimTypes.FILE_AVALON_QUEST_FAIL);
        animFileMap.put(VapAnimTypes.ANIMATION_AVALON_TEAM_SUCCESS, VapAnimTypes.FILE_AVALON_TEAM_SUCCESS);
        animFileMap.put(VapAnimTypes.ANIMATION_AVALON_TEAM_FAIL, VapAnimTypes.FILE_AVALON_TEAM_FAIL);
    }
}
