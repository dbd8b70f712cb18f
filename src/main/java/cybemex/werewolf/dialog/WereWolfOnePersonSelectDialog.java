/*
 * Shows a member picker that allows one selection and sends the chosen seat over the room socket
 * under a caller-given action string. With buttonMode 0 there is one button that confirms a seat.
 * With buttonMode 1 the left button sends an empty choice for the action and the right button
 * confirms a seat. Any other mode sets the title and buttons of neither layout.
 */
package cybemex.werewolf.dialog;

import android.content.Context;
import android.view.View;

import java.util.List;

import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.werewolf.model.WereWolfSelectMember;

public class WereWolfOnePersonSelectDialog extends WereWolfBaseSelectDialog {

    public WereWolfOnePersonSelectDialog(Context context, List<WereWolfSelectMember> members, String title, String action, int buttonMode) {
        // The limit of 1 passed to the base class caps the selection at one member.
        super(context, members, 1);
        if (buttonMode == 0) {
            initViewOneButton(title, action);
        } else if (buttonMode == 1) {
            initViewTwoButton(title, action);
        }
    }

    private void initViewOneButton(String title,  String action) {
        setTitle(title);
        setButtonType(0);
        getOneButton().setOnClickListener(v -> onOneButtonClick(action, v));
    }

    private void initViewTwoButton(String title,  String action) {
        setTitle(title);
        setButtonType(1);
        getTwoButtonLeft().setOnClickListener(v -> onEmptyConfirmClick(action, v));
        getTwoButtonRight().setOnClickListener(v -> onPositionConfirmClick(action, v));
    }

    /**
     * The seat is sent and the dialog closed only when exactly one position is selected; otherwise
     * the click does nothing and the dialog stays open.
     */
    private void onOneButtonClick(String action, View view) {
        if (selectIslegal()) {
            RoomSocketEngineHelper.sendPositionMessage(action, getRealPosition().get(0));
            dismiss();
        }
    }

    /**
     * The empty choice needs no selection, so it is sent and the dialog closed unchecked.
     */
    private void onEmptyConfirmClick(String action, View view) {
        RoomSocketEngineHelper.sendEmptyType(action);
        dismiss();
    }

    private void onPositionConfirmClick(String action, View view) {
        if (selectIslegal()) {
            RoomSocketEngineHelper.sendPositionMessage(action, getRealPosition().get(0));
            dismiss();
        }
    }

    /**
     * Returns true only for a non-null list of size exactly one, so get(0) in the callers is in
     * range; a null or empty list, or two entries, gives false.
     */
    public boolean selectIslegal() {
        List<Integer> realPosition = getRealPosition();
        if (realPosition != null && realPosition.size() == 1) {
            return true;
        }
        return false;
    }
}
