/*
 * Performs one of several cleanup or refresh steps on a battle-match activity, selected by the
 * kind given at construction, so one class can be posted for many different moments. Kind 1
 * dismisses the team room and closes the screen; kinds 2 to 5 each release or detach one resource
 * if it exists; kind 8 syncs the voice-scope icon and voice table; kinds 6, 7 and all others
 * refresh team-voice visibility. Every branch reads the activity's fields when it runs, not when
 * the runnable was built.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.ImageView;

import com.R;

import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.model.DisConnectInfoResult;
import cybemex.project.hig.battle.activity.BattleMatchActivity;
import cybemex.project.hig.battle.activity.BattleMatchSwitchCallback;
import cybemex.project.hig.battle.context.BattleMatchRoomContext;
import cybemex.project.hig.battle.context.BattleVoiceRoomContextImpl;
import cybemex.project.hig.sud.context.SudRoomContextWrapper;
import cybemex.project.hig.sud.view.SudView;

public final class BattleMatchActivityRunnable implements Runnable {
    public final int kind;
    public final BattleMatchActivity activity;

    public BattleMatchActivityRunnable(BattleMatchActivity battleMatchActivity, int i) {
        this.kind = i;
        this.activity = battleMatchActivity;
    }

    public void run() {
        // Stays null unless case 1 finds a game config; case 8 also falls back to it as the scope
        // when no room context exists.
        String str = null;
        BattleMatchActivity battleMatchActivity = this.activity;
        switch (this.kind) {
            case 1:
                // The team room is dismissed only while the match has not ended, but the activity
                // finishes either way; with no game config the dismiss call receives a null type.
                if (!battleMatchActivity.isMatchEnded) {
                    DisConnectInfoResult.GameConfig gameConfig = battleMatchActivity.gameConfig;
                    if (gameConfig != null) {
                        str = gameConfig.type;
                    }
                    ApiManager.dismissTeamRoom(str);
                }
                battleMatchActivity.finish();
                return;
            case 2: {
                SudView sudView = battleMatchActivity.sudView;
                if (sudView != null) {
                    sudView.releaseSudGame();
                }
                return;
            }
            case 3: {
                BattleMatchRoomContext roomContext = battleMatchActivity.roomContext;
                if (roomContext != null) {
                    roomContext.releaseResources();
                }
                return;
            }
            case 4: {
                BattleVoiceRoomContextImpl voiceContext = battleMatchActivity.roomContext;
                if (voiceContext != null) {
                    voiceContext.getVoiceContext().exitAudioRoom(null);
                }
                return;
            }
            case 5: {
                SudRoomContextWrapper contextWrapper = battleMatchActivity.contextWrapper;
                if (contextWrapper != null) {
                    // Only clears the wrapper's reference to its room context; nothing is released
                    // here.
                    contextWrapper.sudRoomContext = null;
                }
                return;
            }
            case 6:
                battleMatchActivity.updateTeamVoiceVisibility();
                return;
            case 7:
                battleMatchActivity.updateTeamVoiceVisibility();
                return;
            case 8: {
                BattleMatchRoomContext modeContext = battleMatchActivity.roomContext;
                // Example: a scope of "team" picks ic_team_voice_all; any other scope, or no room
                // context (null compared with "team"), picks ic_team_voice_team.
                int icon = TextUtils.equals(modeContext != null ? modeContext.voiceScope : str, "team") ? R.drawable.ic_team_voice_all
                        : R.drawable.ic_team_voice_team;
                ImageView voiceView = battleMatchActivity.teamVoiceView;
                if (voiceView != null) {
                    voiceView.setImageResource(icon);
                }
                BattleMatchRoomContext roomContext = battleMatchActivity.roomContext;
                if (roomContext != null) {
                    String voiceRoomId = roomContext.getVoiceChannelId();
                    // Joins only when the room's voice channel id differs from the activity's
                    // voiceTableId, so repeated runs with an unchanged channel send no second
                    // join; the callback is built with the new id.
                    if (!TextUtils.equals(voiceRoomId, battleMatchActivity.voiceTableId)) {
                        roomContext.joinTable(voiceRoomId, new BattleMatchSwitchCallback(battleMatchActivity, voiceRoomId));
                    }
                }
                return;
            }
            default:
                // Any unlisted kind (9: the room reconnected) refreshes the match view, as kinds 6 and 7 do.
                battleMatchActivity.updateTeamVoiceVisibility();
                return;
        }
    }
}
