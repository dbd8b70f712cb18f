/*
 * Lets the sheriff choose the direction in which speaking proceeds. It shows the two members
 * passed as left and right, then sends "left" or "right" through sendSpeechDirection and closes.
 * Both buttons get the confirm-button background and white text, so neither looks like a cancel
 * choice. WereWolfSpeakOrderDialog offers the same choice using a different layout and
 * GameResourceHelper strings.
 */
package cybemex.project.game.dialog;

import android.content.Context;
import android.view.View;

import com.R;

import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.game.model.WereWolfSelectMember;
import cybemex.project.game.model.WereWolfSelectMemberHolder;

/*
    警长选择发言顺序
 */
public class WereWolfSheriffSpeechOrderDialog extends WereWolfBaseDialog {
    public WereWolfSheriffSpeechOrderDialog(Context context, WereWolfSelectMember left, WereWolfSelectMember right) {
        super(context);
        setTitle(MessageUtils.getString(R.string.choose_speech_direction));
        View contentView = View.inflate(context, R.layout.layout_werewolf_sheriff_speech_order, null);
        // Both member views are looked up in the inflated layout before it is handed to
        // setDialogContentView, so the holders fill the very views the dialog displays.
        View leftView = contentView.findViewById(R.id.id_werewolf_left_member);
        View rightView = contentView.findViewById(R.id.id_werewolf_right_member);
        WereWolfSelectMemberHolder leftHolder = new WereWolfSelectMemberHolder(leftView);
        WereWolfSelectMemberHolder rightHolder = new WereWolfSelectMemberHolder(rightView);
        // showAsSelectMember fills each card from its member, so the left card shows the member
        // passed as left.
        leftHolder.showAsSelectMember(left);
        rightHolder.showAsSelectMember(right);
        setDialogContentView(contentView);
        setButtonType(1);
        getTwoButtonLeft().setText(MessageUtils.getString(R.string.left_speech));
        getTwoButtonLeft().setBackgroundResource(R.drawable.drawable_werewolf_confirm_button);
        // Resources.getColor(int) is deprecated from API 23 but still returns the color.
        getTwoButtonLeft().setTextColor(getContext().getResources().getColor(android.R.color.white));
        getTwoButtonLeft().setOnClickListener(v -> {
            // The direction travels as the literal strings "left" and "right", so these must match
            // what the room server expects.
            RoomSocketEngineHelper.sendSpeechDirection("left");
            dismiss();
        });
        getTwoButtonRight().setText(MessageUtils.getString(R.string.right_speech));
        getTwoButtonRight().setBackgroundResource(R.drawable.drawable_werewolf_confirm_button);
        getTwoButtonRight().setTextColor(getContext().getResources().getColor(android.R.color.white));
        getTwoButtonRight().setOnClickListener(v -> {
            RoomSocketEngineHelper.sendSpeechDirection("right");
            dismiss();
        });
    }
}
