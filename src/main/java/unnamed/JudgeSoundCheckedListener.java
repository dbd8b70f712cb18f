/*
 * Reacts to selection changes in a radio group. Type 0 forwards the change to a
 * ConversationPrivacySettingDialog. Any other type treats the target as the werewolf judge-sound
 * screen: it saves the picked voice and sets it as the current style held in a shared static
 * field.
 */
package unnamed;

import android.widget.RadioGroup;

import cn.sytarex.support.SharePreStoreUtils;

import com.calmelix.R;

import cybemex.project.AppDecorateKt;
import cybemex.project.chat.dialog.ConversationPrivacySettingDialog;
import cybemex.werewolf.WerewolfJudgeSoundActivity;

public final class JudgeSoundCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final int type;
    public final Object target;

    public JudgeSoundCheckedListener(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (this.type) {
            case 0:
                ((ConversationPrivacySettingDialog) this.target).onPrivacyChecked(radioGroup, i);
                return;
            default:
                // Persist the selected judge voice and apply it right away
                WerewolfJudgeSoundActivity werewolfJudgeSoundActivity = (WerewolfJudgeSoundActivity) this.target;
                int defaultInt = WerewolfJudgeSoundActivity.DEFAULT_INT;
                // The checked ID is matched against four radio buttons. Each one stores its voice
                // name under judge_sound_type in the WerewolfJudgeSoundActivity preference file,
                // then writes the same name to AppDecorateKt.style. The choice therefore survives
                // restarts and also takes effect at once for any code reading that field.
                if (i == R.id.rb_judge_sound_classic) {
                    SharePreStoreUtils.putString(werewolfJudgeSoundActivity, "WerewolfJudgeSoundActivity", "judge_sound_type", "classic");
                    AppDecorateKt.style = "classic";
                    return;
                } else if (i == R.id.rb_judge_sound_male) {
                    SharePreStoreUtils.putString(werewolfJudgeSoundActivity, "WerewolfJudgeSoundActivity", "judge_sound_type", "male");
                    AppDecorateKt.style = "male";
                    return;
                } else if (i == R.id.rb_judge_sound_female) {
                    SharePreStoreUtils.putString(werewolfJudgeSoundActivity, "WerewolfJudgeSoundActivity", "judge_sound_type", "female");
                    AppDecorateKt.style = "female";
                    return;
                } else if (i == R.id.rb_judge_sound_cantonese) {
                    SharePreStoreUtils.putString(werewolfJudgeSoundActivity, "WerewolfJudgeSoundActivity", "judge_sound_type", "cantonese");
                    AppDecorateKt.style = "cantonese";
                    return;
                } else {
                    // An ID matching none of the four buttons, such as -1 when the group's
                    // selection is cleared, leaves both the saved value and the style unchanged.
                    return;
                }
        }
    }
}
