/*
 * Handles the two buttons of the werewolf judge sound activity. Kind 0 closes the activity, and
 * any other kind plays the "start" sound through VoiceRoomManager.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.manager.VoiceRoomManager;
import cybemex.werewolf.WerewolfJudgeSoundActivity;

public final class JudgeSoundClickListener implements View.OnClickListener {
    public final WerewolfJudgeSoundActivity activity;
    public final int kind;

    public JudgeSoundClickListener(WerewolfJudgeSoundActivity werewolfJudgeSoundActivity, int i) {
        this.kind = i;
        this.activity = werewolfJudgeSoundActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        WerewolfJudgeSoundActivity werewolfJudgeSoundActivity = this.activity;
        switch (i) {
            case 0:
                werewolfJudgeSoundActivity.finish();
                return;
            default:
                // Uses testButton's context, so testButton must be set by the time any
                // nonzero-kind click arrives.
                VoiceRoomManager.playSound(werewolfJudgeSoundActivity.testButton.getContext(), "start", 0);
                return;
        }
    }
}
