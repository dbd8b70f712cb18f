/*
 * Turns werewolf-room events into background-music and voice cues: most handlers pick a media key
 * and start GlobalService with an intent carrying that key, an optional URL and a duration. The
 * sunset clip is the one cue chosen ahead of time. handleStart or handleRestoreRoom stores it from
 * the room's role map, handleSunSet plays it, and handleGameOver and destroy clear it. Both
 * contexts come from the constructor's argument and are nulled by destroy, so the handlers only
 * work between construction and destroy.
 */
package cybemex.werewolf;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mirezo.action.Destroyable;

import java.util.Map;

import kotlin.text.StringsKt;

import cybemex.project.common.GlobalService;
import cybemex.project.common.model.GameOverResult;
import cybemex.project.common.model.RestoreResult;
import cybemex.project.common.model.StartResult;
import cybemex.project.common.model.action.ServerActionPlayVoice;
import cybemex.project.common.utils.IntentDataHelper;
import cybemex.werewolf.model.WereWolfSpeechResult;

public class WereWolfBackGroundMusicManager implements Destroyable {
    private Context mContext;
    private WereWolfRoomContext mWolfGameContext;
    /**
     * Media key for the sunset cue, derived from the role map at start or restore. While it is
     * empty, handleSunSet plays nothing.
     */
    private String SUNSET_MEDIA_BG = "";

    public WereWolfBackGroundMusicManager(WereWolfRoomContext context) {
        this.mWolfGameContext = context;
        this.mContext = context.getAndroidContext();
    }

    /**
     * Only key presence is checked and role counts are ignored. Any role-specific key needs both
     * seer and werewolf, and the branches run from most roles to fewest. For example, seer,
     * werewolf and guard with no witch gives MEDIA_SEER_GUARD_WOLF, and witch without seer gives
     * SUNSET_NORMAL_PEOPLE. A null map throws inside the try and falls back to
     * SUNSET_NORMAL_PEOPLE.
     */
    private String getSunSetMedia(Map<String, Integer> role_map) {
        try {
            if (role_map.containsKey("seer") && role_map.containsKey("werewolf") && role_map.containsKey("guard") && role_map.containsKey("witch")) {
                return "MEDIA_SEER_GUARD_WITCH_WOLF";
            } else if (role_map.containsKey("seer") && role_map.containsKey("werewolf") && role_map.containsKey("witch")) {
                return "MEDIA_SEER_WITCH_WOLF";
            } else if (role_map.containsKey("seer") && role_map.containsKey("werewolf") && role_map.containsKey("guard")) {
                return "MEDIA_SEER_GUARD_WOLF";
            } else if (role_map.containsKey("seer") && role_map.containsKey("werewolf")) {
                return "MEDIA_SEER_WOLF";
            } else {
                return "SUNSET_NORMAL_PEOPLE";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "SUNSET_NORMAL_PEOPLE";
        }
    }

    /**
     * A null startResult is caught here and gives the SUNSET_NORMAL_PEOPLE fallback.
     */
    private String getSunSetMedia(StartResult startResult) {
        try {
            return getSunSetMedia(startResult.role_map);
        } catch (Exception e) {
            e.printStackTrace();
            return "SUNSET_NORMAL_PEOPLE";
        }
    }

    void handleSelfSpeech() {
        String media = "member_self_speak";
        playMedia(mContext, media, 0);
    }

    @Override
    public void destroy() {
        // The leave cue has to be sent before mContext is nulled. Once destroy has run, playMedia
        // dereferences a null context, so later handlers throw; those wrapped in try only print
        // the trace.
        try {
            playMedia(mContext, "leave", 0);
            if (mWolfGameContext != null) {
                mWolfGameContext = null;
            }
            if (mContext != null) {
                mContext = null;
            }
            SUNSET_MEDIA_BG = "";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike most handlers, this has no try, so a failure from playMedia reaches the caller.
     */
    public void handleApply() {
        playMedia(mContext, "apply", 0);
    }

    public void handleAssignedRole() {
        try {
            playMedia(mContext, "assigned_role", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleBoom() {
        try {
            playMedia(mContext, "boom", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleFightAwayResult() {
        try {
            playMedia(mContext, "fight_away_result", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleGameOver(GameOverResult gameOver) {
        try {
            // Cleared first so that no sunset cue plays after the game ends, even when win_type
            // matches none of the four values below.
            SUNSET_MEDIA_BG = "";
            if (gameOver.win_type.equals("people")) {
                playMedia(mContext, "GAMEOVER_PEOPLE_WIN", 0);
            } else if (gameOver.win_type.equals("werewolf")) {
                playMedia(mContext, "GAMEOVER_WOLF_WIN", 0);
            } else if (gameOver.win_type.equals("third_party")) {
                playMedia(mContext, "GAMEOVER_CUPID_WIN", 0);
            } else if (gameOver.win_type.equals("zombie")) {
                playMedia(mContext, "GAMEOVER_ZOMBIE_WIN", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleLink() {
        try {
            playMedia(mContext, "link", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handlePlayVoice(ServerActionPlayVoice playVoice) {
        if (playVoice != null) {
            // The server's file name, URL and duration are passed through unchanged; a null action
            // is ignored.
            playMedia(mContext, playVoice.mp3_file, playVoice.mp3_url, playVoice.duration);
        }
    }

    public void handleRestoreRoom(RestoreResult result) {
        try {
            // If room_info or config is null, the exception is caught and the previous sunset key
            // is kept. A null role_map still yields SUNSET_NORMAL_PEOPLE.
            SUNSET_MEDIA_BG = getSunSetMedia(result.room_info.config.role_map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleSpeech(WereWolfSpeechResult speech) {
        int position = speech.position;
        String speechType = "";
        // The speech position is shifted by one before it is compared and mapped. For example,
        // position 4 becomes 5, which plays member_self_speak when getPersonalPosition() is 5 and
        // member_5_speak otherwise.
        position = position + 1;
        // There is no try here, so a null speech or a destroyed room context throws to the caller.
        if (position == mWolfGameContext.getPersonalPosition()) {
            handleSelfSpeech();
            return;
        }
        switch (position) {
            case 1:
                speechType = "member_1_speak";
                break;
            case 2:
                speechType = "member_2_speak";
                break;
            case 3:
                speechType = "member_3_speak";
                break;
            case 4:
                speechType = "member_4_speak";
                break;
            case 5:
                speechType = "member_5_speak";
                break;
            case 6:
                speechType = "member_6_speak";
                break;
            case 7:
                speechType = "member_7_speak";
                break;
            case 8:
                speechType = "member_8_speak";
                break;
            case 9:
                speechType = "member_9_speak";
                break;
            case 10:
                speechType = "member_10_speak";
                break;
            case 11:
                speechType = "member_11_speak";
                break;
            case 12:
                speechType = "member_12_speak";
                break;
            // Shifted positions outside 1 to 12 play nothing.
            default:
                return;
        }
        playMedia(mContext, speechType, 0);
    }

    public void handleStart(StartResult startResult) {
        try {
            // The sunset key is stored before the start cue, so it stays set even if playing start
            // fails.
            SUNSET_MEDIA_BG = getSunSetMedia(startResult);
            playMedia(mContext, "start", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleSunSet() {
        try {
            // Wolf-side players skip the sunset cue only when they are not observers and
            // night_speak is on. Observers, and every player in rooms without night speech, reach
            // the playback below.
            if (!mWolfGameContext.isObserver() && mWolfGameContext.getRoomConfig().night_speak) {
                if (TextUtils.equals(mWolfGameContext.getSelfRole(), "werewolf_king") ||
                        TextUtils.equals(mWolfGameContext.getSelfRole(), "werewolf") ||
                        TextUtils.equals(mWolfGameContext.getSelfRole(), "demon") ||
                        TextUtils.equals(mWolfGameContext.getSelfRole(), "black_werewolf_king")) {
                    return;
                }
                // This second check also returns whenever the role name contains "wolf".
                if ((mWolfGameContext.getSelfRole() != null ? StringsKt.contains(mWolfGameContext.getSelfRole(), "wolf", false) : false)) {
                    return;
                }
            }
            // An empty key means no start or restore set one, or a game over or destroy cleared
            // it.
            if (!TextUtils.isEmpty(SUNSET_MEDIA_BG)) {
                String media = SUNSET_MEDIA_BG;
                playMedia(mContext, media, 0);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void handleSunUp() {
        try {
            String media = "sunup";
            playMedia(mContext, media, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleTakeAwayResult() {
        String media = "take_away_result";
        playMedia(mContext, media, 0);
    }

    public void handleVote() {
        try {
            String media = "vote";
            playMedia(mContext, media, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public entry for an arbitrary media key, always sent with duration 0.
     */
    public void playMedia(String media) {
        playMedia(mContext, media, 0);
    }

    private void playMedia(Context context, String mediaType, int durTime) {
        // Each call starts GlobalService with a new intent. The global_action extra routes it to
        // background music, and IntentDataHelper stores the media fields.
        Intent intent = new Intent(context, GlobalService.class);
        intent.putExtra("global_action", "global_background_music");
        IntentDataHelper.setMediaType(intent, mediaType);
        IntentDataHelper.setMediaDurTime(intent, durTime);
        context.startService(intent);
    }

    /**
     * Same intent as the three-argument version, plus the media URL used by handlePlayVoice.
     */
    private void playMedia(Context context, String mediaType, String url, int durTime) {
        Intent intent = new Intent(context, GlobalService.class);
        intent.putExtra("global_action", "global_background_music");
        IntentDataHelper.setMediaType(intent, mediaType);
        IntentDataHelper.setMediaUrl(intent, url);
        IntentDataHelper.setMediaDurTime(intent, durTime);
        context.startService(intent);
    }

}
