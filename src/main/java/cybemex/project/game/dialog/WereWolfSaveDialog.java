/*
 * Shows the player who was killed, offers a save, and sends the chosen action to the room server.
 * The victim's seat, name and avatar fill a WereWolfSelectMemberHolder bound to the check-result
 * layout. canSave then chooses between two layouts. One has two buttons, which either pass with an
 * empty "save" message or save the victim by seat through savePeople. The other is a one-button
 * notice that sends nothing.
 */
package cybemex.project.game.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.R;

import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.game.model.WereWolfSelectMember;
import cybemex.project.game.model.WereWolfSelectMemberHolder;

public class WereWolfSaveDialog extends WereWolfBaseDialog {

    public WereWolfSaveDialog(@NonNull Context context, boolean canSave, WereWolfSelectMember killer) {
        super(context);
        setTitle(MessageUtils.getString(R.string.operation_save_title));
        View dialogContentView = View.inflate(context, R.layout.layout_werewolf_check_result, null);
        WereWolfSelectMemberHolder memberForm = new WereWolfSelectMemberHolder(dialogContentView);
        memberForm.setPosition(killer.memberPosition);
        // The same -1, -1 and unselected settings are used by WereWolfSeerCheckResultDialog for
        // its display-only member card.
        memberForm.setSelfPosition(-1);
        memberForm.setLastProtectPosition(-1);
        memberForm.setName(killer.memberName);
        memberForm.setHead(killer.memberImage);
        memberForm.setSelect(false);
        TextView mMsg = (TextView) dialogContentView.findViewById(R.id.id_werewolf_checkresult_text);
        setDialogContentView(dialogContentView);
        if (canSave) {
            // The seat number is passed as a string argument, so seat 3 fills get_killed with "3".
            mMsg.setText(context.getString(R.string.get_killed, "" + killer.memberPosition));
            setButtonType(1);
            Button mRight = getTwoButtonRight();
            Button mLeft = getTwoButtonLeft();
            mLeft.setText(MessageUtils.getString(R.string.operation_unsave));
            mRight.setText(MessageUtils.getString(R.string.operation_save));
            // Declining still sends a "save"-typed message with no payload, so both choices report
            // back to the room.
            mLeft.setOnClickListener(v -> {
                RoomSocketEngineHelper.sendEmptyType("save");
                dismiss();
            });
            mRight.setOnClickListener(v -> {
                RoomSocketEngineHelper.savePeople(killer.memberPosition);
                dismiss();
            });
        } else {
            mMsg.setText(MessageUtils.getString(R.string.can_save_title));
            setButtonType(0);
            // When no save is possible, the single button only closes the dialog and no message
            // goes out.
            getOneButton().setOnClickListener(v -> {
                dismiss();
            });
        }
    }
}
