/*
 * Chooses and plays the sound cues for a werewolf game room by passing named media keys to
 * RoomSocketEngineHelper.playMedia, with one handler per game event. The only state besides the
 * two contexts is SUNSET_MEDIA_BG. handleStart or handleRestoreRoom picks it from the room's role
 * map, and handleSunSet replays it each night. handleGameOver and destroy clear it, so a sunset
 * with no later start or restore plays nothing. Every handler except handleSelfSpeech catches and
 * prints its own exceptions, so a failed sound does not reach the caller.
 */
package cybemex.project.game;

import android.content.Context;
import android.text.TextUtils;

import com.mirezo.lifecycle.Destroyable;

import java.util.Map;

import cybemex.project.common.effect.EffectManager;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.model.GameOverResult;
import cybemex.project.common.model.RestoreResult;
import cybemex.project.common.model.StartResult;

/**
 * 狼人杀 背景音乐
 */

public class WereWolfBackGroundMusicManager implements Destroyable {

    private WereWolfGameContext mWolfGameContext;
    private Context mContext;
    /**
     * Media key for the night sound. An empty value means none is chosen, and handleSunSet then
     * skips playback.
     */
    private String SUNSET_MEDIA_BG = "";

    public WereWolfBackGroundMusicManager(WereWolfGameContext context) {
        mWolfGameContext = context;
        this.mContext = mWolfGameContext.getAndroidContext();
    }

    /**
     * Tests role sets from the most roles to the fewest, and the first match wins; seer and
     * werewolf must both be present for any special key. Example: {seer, werewolf, witch,
     * villager} fails the four-role test because guard is missing, then picks
     * MEDIA_SEER_WITCH_WOLF. Only keys are tested, so a role mapped to count 0 still counts. A
     * null map throws inside the try, and the default SUNSET_NORMAL_PEOPLE is returned.
     */
    private String getSunSetMedia(Map<String, Integer> roles) {
        String sunsetMedia = "SUNSET_NORMAL_PEOPLE";
        try {
            if (roles.containsKey("seer") && roles.containsKey("werewolf") && roles.containsKey("guard") && roles.containsKey("witch")) {
                sunsetMedia = "MEDIA_SEER_GUARD_WITCH_WOLF";
            } else if (roles.containsKey("seer") && roles.containsKey("werewolf") && roles.containsKey("witch")) {
                sunsetMedia = "MEDIA_SEER_WITCH_WOLF";
            } else if (roles.containsKey("seer") && roles.containsKey("werewolf") && roles.containsKey("guard")) {
                sunsetMedia = "MEDIA_SEER_GUARD_WOLF";
            } else if (roles.containsKey("seer") && roles.containsKey("werewolf")) {
                sunsetMedia = "MEDIA_SEER_WOLF";
            } else {
                sunsetMedia = "SUNSET_NORMAL_PEOPLE";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sunsetMedia;
    }

    /**
     * @return 获取背景音乐
     */
    private String getSunSetMedia(StartResult startResult) {
        String sunsetMedia = "SUNSET_NORMAL_PEOPLE";
        try {
            // A null startResult throws here and is caught, leaving the default key.
            Map<String, Integer> roles = startResult.role_map;
            sunsetMedia = getSunSetMedia(roles);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sunsetMedia;
    }

    /**
     * Unlike the other handlers, this has no try, so a failure in playMedia reaches the caller.
     */
    public void handleSelfSpeech() {
        RoomSocketEngineHelper.playMedia(mContext, "SPEECH_DANGER_TIME", 0);
    }

    public void handleStart(StartResult startResult) {
        try {
            // The key is stored before "start" plays, so it is set even if playback throws.
            SUNSET_MEDIA_BG = getSunSetMedia(startResult);
            RoomSocketEngineHelper.playMedia(mContext, "start", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleAssignedRole() {
        try {
            RoomSocketEngineHelper.playMedia(mContext, "assigned_role", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleSunSet() {
        try {
            //观战者、未开夜聊或自己不是狼人阵营时播放天黑背景音乐
            if (mWolfGameContext.isObserver()
                    || !mWolfGameContext.getRoomConfig().night_speak
                    || (!TextUtils.equals(mWolfGameContext.getSelfRole(), "werewolf_king")
                    && !TextUtils.equals(mWolfGameContext.getSelfRole(), "werewolf")
                    && !TextUtils.equals(mWolfGameContext.getSelfRole(), "demon")
                    && !TextUtils.equals(mWolfGameContext.getSelfRole(), "black_werewolf_king")
                    && !EffectManager.Companion.isWolfRole(mWolfGameContext.getSelfRole()))) {
                // The key is empty before any start or restore and after game over or destroy, so
                // no night sound plays then.
                if (!TextUtils.isEmpty(SUNSET_MEDIA_BG)) {
                    RoomSocketEngineHelper.playMedia(mContext, SUNSET_MEDIA_BG, 0);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void handleSunUp() {
        try {
            RoomSocketEngineHelper.playMedia(mContext, "sunup", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleBoom() {
        try {
            RoomSocketEngineHelper.playMedia(mContext, "boom", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleLink() {
        try {
            RoomSocketEngineHelper.playMedia(mContext, "link", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleVote() {
        try {
            RoomSocketEngineHelper.playMedia(mContext, "vote", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleFightAwayResult() {
        try {
            RoomSocketEngineHelper.playMedia(mContext, "fight_away_result", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleRestoreRoom(RestoreResult restoreResult) {
        try {
            // Reads the role map from the restored room config instead of a StartResult, so a
            // restored room gets a night sound without a start event. A null anywhere in this
            // chain is caught and leaves the previous key unchanged.
            Map<String, Integer> roles = restoreResult.room_info.config.role_map;
            SUNSET_MEDIA_BG = getSunSetMedia(roles);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void handleGameOver(GameOverResult gameOverResult) {
        try {
            // Cleared first, so the night sound stops even if win_type is null and the next line
            // throws. Win types other than the three listed play no sound.
            SUNSET_MEDIA_BG = "";
            if (gameOverResult.win_type.equals("people")) {
                RoomSocketEngineHelper.playMedia(mContext, "GAMEOVER_PEOPLE_WIN", 0);
            } else if (gameOverResult.win_type.equals("werewolf")) {
                RoomSocketEngineHelper.playMedia(mContext, "GAMEOVER_WOLF_WIN", 0);
            } else if (gameOverResult.win_type.equals("third_party")) {
                RoomSocketEngineHelper.playMedia(mContext, "GAMEOVER_CUPID_WIN", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        try {
            // Plays "leave" before mContext is nulled, because playMedia receives it. After this,
            // handleSunSet throws on the null game context and the exception is caught.
            RoomSocketEngineHelper.playMedia(mContext, "leave", 0);
            if (mWolfGameContext != null){
                mWolfGameContext = null;
            }
            if (mContext != null){
                mContext = null;
            }
            SUNSET_MEDIA_BG = "";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
