/*
 * Shows a dialog that lets the player save a killed member or decline, and builds it entirely in
 * the constructor. The content reuses the check-result layout, with a member holder showing the
 * member's position, name and head image. When canSaveSelf is true, two buttons either send an
 * empty "save" message or send a savePeople request with the member's position through the room
 * socket, then dismiss. Otherwise a single button only dismisses. Every dismiss reports to the
 * observer registered through showDialog(type, observer).
 */
package cybemex.werewolf.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.R;

import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.utils.MessageUtils;
import cybemex.werewolf.dialog.view.WereWolfDialogView;
import cybemex.werewolf.dialog.view.WereWolfDialogViewDismissObserver;
import cybemex.werewolf.model.WereWolfSelectMember;
import cybemex.werewolf.model.WereWolfSelectMemberHolder;

import unnamed.MessageFormatUtil;

public class WereWolfSaveDialog extends WereWolfBaseDialog implements WereWolfDialogView {

    /**
     * Stays null until showDialog(type, observer) runs, so a dismiss before that notifies no one.
     */
    private WereWolfDialogViewDismissObserver mObserver;

    public WereWolfSaveDialog(@NonNull Context context, boolean canSaveSelf, WereWolfSelectMember selectedMember) {
        super(context);
        setTitle(MessageUtils.getString(R.string.operation_save_title));
        View contentView = View.inflate(context, com.calmelix.R.layout.layout_werewolf_dialog_check_result, null);
        WereWolfSelectMemberHolder holder = new WereWolfSelectMemberHolder(contentView);
        holder.setPosition(selectedMember.memberPosition);
        holder.setSelfPosition(-1);
        holder.setLastProtectPosition(-1);
        holder.setName(selectedMember.memberName);
        holder.setHead(selectedMember.memberImage);
        holder.setSelect(false);
        TextView textView = contentView.findViewById(com.calmelix.R.id.id_werewolf_checkresult_text);
        setDialogContentView(contentView);
        if (canSaveSelf) {
            // The member's position is formatted by MessageFormatUtil and fills the placeholder of
            // the get_killed text.
            textView.setText(context.getString(R.string.get_killed, MessageFormatUtil.appendIntAndString(selectedMember.memberPosition, "", new StringBuilder())));
            setButtonType(1);
            getTwoButtonLeft().setText(MessageUtils.getString(R.string.operation_unsave));
            getTwoButtonRight().setText(MessageUtils.getString(R.string.operation_save));
            getTwoButtonLeft().setOnClickListener((v) -> {
                // Declining sends the empty "save" type with no position, which tells the server
                // that nobody is saved.
                RoomSocketEngineHelper.sendEmptyType("save");
                dismiss();
            });

            getTwoButtonRight().setOnClickListener((v -> {
                RoomSocketEngineHelper.savePeople(selectedMember.memberPosition);
                dismiss();
            }));
        } else {
            // The notice text and a single dismiss button are shown, and no socket message is sent
            // on this path.
            textView.setText(MessageUtils.getString(R.string.can_save_title));
            setButtonType(0);
            getOneButton().setOnClickListener((v) -> {
                dismiss();
            });
        }
    }

    @Override
    public void dismiss() {
        // The dialog closes first, and only then is the observer told.
        super.dismiss();
        if (mObserver != null) {
            mObserver.onDismiss(this);
        }
    }

    @Override
    public void showDialog(int type, WereWolfDialogViewDismissObserver observer) {
        showDialog(type);
        // The observer is stored after showDialog(type) returns, so a dismiss triggered during
        // that call does not reach it.
        this.mObserver = observer;
    }


}
