/*
 * Turns werewolf game data into display text and resource ids, reading localized strings through
 * Environment.app. Role keys such as "seer" or "witch" map through fixed if-else chains. Keys not
 * in a chain fall back to the display item name held by
 * EffectsMainFestManager.aManager.mWereWolfManifestHolder, or to "" when that holder or name is
 * missing. describeRoles builds a board summary by calling getRoleSimpleName for each role, and
 * getSheriffHandOverText wraps getPositionText. The methods keep no state of their own, and most
 * need Environment.app set before they are called.
 */
package cybemex.werewolf.utils;

import android.text.TextUtils;

import com.garteria.Environment;
import com.calmelix.R;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.manifest.WereWolfManifest;

import java.util.Map;

public class WereWolfString {
    /**
     * Joins role counts into one line in the map's iteration order. A count above one goes through
     * the werewolf_game_start_for_board format with the count and the short name plus "·". A count
     * of exactly one appends the short name and "·", and zero or negative counts add nothing. Keys
     * must be String and values Integer or the casts throw, and a null value throws on unboxing. A
     * null map gives "".
     */
    public static String describeRoles(Map roles) {
        StringBuilder builder = new StringBuilder();
        if (roles != null) {
            for (Object obj : roles.entrySet()) {
                Map.Entry entry = (Map.Entry) obj;
                String roleType = (String) entry.getKey();
                Integer roleNumber = (Integer) entry.getValue();
                if (roleNumber > 1) {
                    builder.append(Environment.app.getString(R.string.werewolf_game_start_for_board, roleNumber, getRoleSimpleName(roleType) + "·"));
                } else if (roleNumber == 1) {
                    builder.append(getRoleSimpleName(roleType) + "·");
                }
            }
            // Drops the final character; when the last entry had a count of one, that is its
            // trailing "·", so seer:1 then witch:1 gives "<seer short>·<witch short>". The length
            // check leaves a one-character result untouched.
            if (builder.length() > 1) {
                builder.deleteCharAt(builder.length() - 1);
            }
        }
        return builder.toString();
    }

    /**
     * Null, "" and "0" all mean no level limit; any other value, e.g. "5", becomes the argument of
     * the level format string.
     */
    public static String getLevelText(String level) {
        if (TextUtils.isEmpty(level)) {
            return Environment.app.getString(com.R.string.no_level_limit);
        } else if (TextUtils.equals(level, "0")) {
            return Environment.app.getString(com.R.string.no_level_limit);
        } else {
            return Environment.app.getString(com.R.string.level, level);
        }
    }

    /**
     * Returns a string resource id without touching Environment.app. Only the three camp keys are
     * matched; any other value, null included, yields the goodman resource.
     */
    public static int getRoleCampNameRes(String camp) {
        if (TextUtils.equals(camp, "role_god")) {
            return R.string.werewolf_role_god;
        } else if (TextUtils.equals(camp, "role_not_god")) {
            return R.string.werewolf_role_not_god;
        } else if (TextUtils.equals(camp, "werewolf")) {
            return com.R.string.badman;
        } else {
            return com.R.string.goodman;
        }
    }

    /**
     * Gives the full localized name for a role key, and unlisted keys use the manifest display
     * item or "". A null role throws on role.equals and lands in the catch, so the caller gets
     * null rather than an exception; the same holds for any exception raised inside the chain.
     */
    public static String getRoleName(String role) {
        try {
            if (role.equals("seer")) {
                return Environment.app.getString(com.R.string.role_seer);
            } else if (role.equals("werewolf")) {
                return Environment.app.getString(com.R.string.role_wolf);
            } else if (role.equals("hunter")) {
                return Environment.app.getString(com.R.string.role_hunter);
            } else if (role.equals("witch")) {
                return Environment.app.getString(com.R.string.role_witch);
            } else if (role.equals("people")) {
                return Environment.app.getString(com.R.string.role_people);
            } else if (role.equals("cupid")) {
                return Environment.app.getString(com.R.string.role_cupid);
            } else if (role.equals("guard")) {
                return Environment.app.getString(com.R.string.role_guard);
            } else if (role.equals("werewolf_king")) {
                return Environment.app.getString(com.R.string.role_werewolf_king);
            } else if (role.equals("demon")) {
                return Environment.app.getString(R.string.werewolf_role_demon);
            } else if (role.equals("magician")) {
                return Environment.app.getString(R.string.werewolf_role_magician);
            } else if (role.equals("black_werewolf_king")) {
                return Environment.app.getString(R.string.werewolf_role_dark_wolf_king);
            } else if (role.equals("knight")) {
                return Environment.app.getString(R.string.werewolf_role_knight);
            } else {
                WereWolfManifest.WereWolfManifestItemDisplayItem item = null;
                if (EffectsMainFestManager.aManager.mWereWolfManifestHolder != null) {
                    item = EffectsMainFestManager.aManager.mWereWolfManifestHolder.getDisplayItem(role);
                }
                if (item != null && item.name != null) {
                    return item.name;
                } else {
                    return "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Short-name counterpart of getRoleName, used by describeRoles. For cupid, werewolf_king,
     * magician, demon, knight and black_werewolf_king it returns the same resource as the full
     * name. There is no try block here, so a null role throws a NullPointerException to the
     * caller.
     */
    public static String getRoleSimpleName(String role) {
        if (role.equals("seer")) {
            return Environment.app.getString(com.R.string.role_seer_simple);
        } else if (role.equals("werewolf")) {
            return Environment.app.getString(com.R.string.role_wolf_simple);
        } else if (role.equals("hunter")) {
            return Environment.app.getString(com.R.string.role_hunter_simple);
        } else if (role.equals("witch")) {
            return Environment.app.getString(com.R.string.role_witch_simple);
        } else if (role.equals("people")) {
            return Environment.app.getString(com.R.string.role_people_simple);
        } else if (role.equals("cupid")) {
            return Environment.app.getString(com.R.string.role_cupid);
        } else if (role.equals("guard")) {
            return Environment.app.getString(com.R.string.role_guard_simple);
        } else if (role.equals("werewolf_king")) {
            return Environment.app.getString(com.R.string.role_werewolf_king);
        } else if (role.equals("magician")) {
            return Environment.app.getString(R.string.werewolf_role_magician);
        } else if (role.equals("demon")) {
            return Environment.app.getString(R.string.werewolf_role_demon);
        } else if (role.equals("knight")) {
            return Environment.app.getString(R.string.werewolf_role_knight);
        } else if (role.equals("black_werewolf_king")) {
            return Environment.app.getString(R.string.werewolf_role_dark_wolf_king);
        } else {
            WereWolfManifest.WereWolfManifestItemDisplayItem item = null;
            if (EffectsMainFestManager.aManager.mWereWolfManifestHolder != null) {
                item = EffectsMainFestManager.aManager.mWereWolfManifestHolder.getDisplayItem(role);
            }
            if (item != null && item.name != null) {
                return item.name;
            } else {
                return "";
            }
        }
    }

    /**
     * Maps a role key to its card mipmap id, with no manifest fallback. Unknown keys reach the
     * final return, and a null role throws inside the try and is caught, so both give -1, which
     * callers have to treat as no image.
     */
    public static int getRoleCardImageRes(String role) {
        try {
            if (role.equals("seer")) {
                return com.R.mipmap.room_card_seer;
            } else if (role.equals("werewolf")) {
                return com.R.mipmap.room_card_werewolf;
            } else if (role.equals("hunter")) {
                return com.R.mipmap.room_card_hunter;
            } else if (role.equals("witch")) {
                return com.R.mipmap.room_card_witch;
            } else if (role.equals("people")) {
                return com.R.mipmap.room_card_people;
            } else if (role.equals("cupid")) {
                return com.R.mipmap.room_card_cupid;
            } else if (role.equals("guard")) {
                return com.R.mipmap.room_card_guard;
            } else if (role.equals("werewolf_king")) {
                return com.R.mipmap.room_card_werewolf_king;
            } else if (role.equals("demon")) {
                return com.R.mipmap.room_card_demon;
            } else if (role.equals("magician")) {
                return com.R.mipmap.room_card_magician;
            } else if (role.equals("knight")) {
                return com.R.mipmap.room_card_knight;
            } else if (role.equals("black_werewolf_king")) {
                return com.R.mipmap.room_card_black_werewolf_king;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Feeds the text from getPositionText into the system_hand_over_result_sheriff format.
     */
    public static String getSheriffHandOverText(int position) {
        return Environment.app.getString(com.R.string.system_hand_over_result_sheriff, getPositionText(position));
    }

    /**
     * The seat number is converted with Integer.toString, so 3 becomes "3" before it is formatted
     * into system_position.
     */
    public static String getPositionText(int position) {
        return Environment.app.getString(com.R.string.system_position, Integer.toString(position));
    }

    /**
     * When who is true the board_speech_death variant is used, otherwise plain board_speech;
     * speaker is passed as decimal text.
     */
    public static String getSpeechText(int speaker, boolean who) {
        if (who) {
            return Environment.app.getString(com.R.string.board_speech_death, Integer.toString(speaker));
        } else {
            return Environment.app.getString(com.R.string.board_speech, Integer.toString(speaker));
        }
    }

    /**
     * Only the exact string "sunset" picks the sunset text, and any other non-null phase picks the
     * sunup text. A null phase throws, and days is passed as decimal text.
     */
    public static String getSunText(int days, String phase) {
        if (phase.equals("sunset")) {
            return Environment.app.getString(com.R.string.board_game_sunset, Integer.toString(days));
        } else {
            return Environment.app.getString(com.R.string.board_game_sunup, Integer.toString(days));
        }
    }

    /**
     * Maps a camp key to its group label, with "zombie" using the game_other_group string.
     * Unmatched keys return null, and a null content throws on equals.
     */
    public static String getRoleGroupName(String content) {
        if (content.equals("people")) {
            return Environment.app.getString(com.R.string.game_people_group);
        } else if (content.equals("werewolf")) {
            return Environment.app.getString(com.R.string.game_wolf_group);
        } else if (content.equals("third_party")) {
            return Environment.app.getString(com.R.string.game_third_group);
        } else if (content.equals("zombie")) {
            return Environment.app.getString(com.R.string.game_other_group);
        } else {
            return null;
        }
    }

}
