/*
 * Asks for the speaking direction by showing the members passed as left and right and sending
 * "left" or "right" through sendSpeechDirection, then dismissing. It produces the same choice as
 * WereWolfSheriffSpeechOrderDialog, but takes its layout from layout_werewolf_dialog_speakorder
 * and its strings from GameResourceHelper.
 */
package cybemex.project.game.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import com.R;

import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.game.model.WereWolfSelectMember;
import cybemex.project.game.model.WereWolfSelectMemberHolder;
import cybemex.project.game.utils.GameResourceHelper;

public class WereWolfSpeakOrderDialog extends WereWolfBaseDialog {
    public WereWolfSpeakOrderDialog(@NonNull Context context, WereWolfSelectMember left, WereWolfSelectMember right) {
        super(context);
        setTitle(GameResourceHelper.getString(R.string.choose_speech_direction));
        View contentView = View.inflate(context, R.layout.layout_werewolf_dialog_speakorder, null);
        // The member views are found inside the inflated content before it is set on the dialog,
        // so the holders fill what is shown.
        View leftView = contentView.findViewById(R.id.id_werewolf_left_member);
        View rightView = contentView.findViewById(R.id.id_werewolf_right_member);
        WereWolfSelectMemberHolder leftHolder = new WereWolfSelectMemberHolder(leftView);
        WereWolfSelectMemberHolder rightHolder = new WereWolfSelectMemberHolder(rightView);
        leftHolder.showAsSelectMember(left);
        rightHolder.showAsSelectMember(right);
        setDialogContentView(contentView);
        // The two-button layout is chosen before getTwoButtonLeft and getTwoButtonRight are used.
        setButtonType(1);
        Button mLeft = getTwoButtonLeft();
        mLeft.setBackgroundResource(R.drawable.drawable_werewolf_confirm_button);
        mLeft.setText(GameResourceHelper.getString(R.string.left_speech));
        // The context's Resources.getColor(int) is deprecated from API 23 but still returns white
        // here; both buttons are styled alike as confirm actions.
        mLeft.setTextColor(context.getResources().getColor(android.R.color.white));
        mLeft.setOnClickListener(v -> {
            RoomSocketEngineHelper.sendSpeechDirection("left");
            dismiss();
        });
        Button mRight = getTwoButtonRight();
        mRight.setBackgroundResource(R.drawable.drawable_werewolf_confirm_button);
        mRight.setTextColor(context.getResources().getColor(android.R.color.white));
        mRight.setText(GameResourceHelper.getString(R.string.right_speech));
        // Each button sends its direction once and then closes the dialog, so only one choice is
        // reported.
        mRight.setOnClickListener(v -> {
            RoomSocketEngineHelper.sendSpeechDirection("right");
            dismiss();
        });
    }
}
