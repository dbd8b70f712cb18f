/*
 * Drives role-card selection in a werewolf pick dialog by reading and writing the dialog's
 * selectedRoleType field and its two selection overlays. Kinds 0 and 1 toggle the first or second
 * card so that at most one overlay is shown. Kind 2 toggles the first card alone. Any other kind
 * sends the current selection with the card's result type and closes the dialog. updateButtonState
 * receives true after a selection is stored and false after it is cleared.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.werewolf.dialog.WereWolfDialogViewPickRoleCard;
import cybemex.werewolf.model.WereWolfGamePickRoleCard;

public final class WereWolfPickRoleCardClickListener implements View.OnClickListener {
    public final WereWolfGamePickRoleCard card;
    public final WereWolfDialogViewPickRoleCard dialog;
    public final int kind;

    public WereWolfPickRoleCardClickListener(WereWolfDialogViewPickRoleCard wereWolfDialogViewPickRoleCard, WereWolfGamePickRoleCard wereWolfGamePickRoleCard, int i) {
        this.kind = i;
        this.dialog = wereWolfDialogViewPickRoleCard;
        this.card = wereWolfGamePickRoleCard;
    }

    @Override
    public final void onClick(View v) {
        int i = this.kind;
        switch (i) {
            case 0:
                // TextUtils.equals treats two nulls as equal, so a null role_type with a null
                // selection takes the clearing path. Example: with A selected, tapping card 0 of
                // role A clears it; with B selected, tapping it shows overlay 1 and stores A.
                if (TextUtils.equals(this.dialog.selectedRoleType, this.card.cards.get(0).role_type)) {
                    this.dialog.card1SelectView.setVisibility(View.GONE);
                    this.dialog.card2SelectView.setVisibility(View.GONE);
                    this.dialog.selectedRoleType = "";
                    this.dialog.updateButtonState(false);
                } else {
                    this.dialog.card1SelectView.setVisibility(View.VISIBLE);
                    // The other overlay is hidden explicitly, so switching from the second card to
                    // the first never leaves both marked.
                    this.dialog.card2SelectView.setVisibility(View.GONE);
                    this.dialog.selectedRoleType = this.card.cards.get(0).role_type;
                    this.dialog.updateButtonState(true);
                }
                return;
            case 1:
                // Index 1 is read on every click of this kind, so cards must hold at least two
                // entries or get throws.
                if (TextUtils.equals(this.dialog.selectedRoleType, this.card.cards.get(1).role_type)) {
                    this.dialog.card1SelectView.setVisibility(View.GONE);
                    this.dialog.card2SelectView.setVisibility(View.GONE);
                    this.dialog.selectedRoleType = "";
                    this.dialog.updateButtonState(false);
                } else {
                    this.dialog.card1SelectView.setVisibility(View.GONE);
                    this.dialog.card2SelectView.setVisibility(View.VISIBLE);
                    this.dialog.selectedRoleType = this.card.cards.get(1).role_type;
                    this.dialog.updateButtonState(true);
                }
                return;
            case 2:
                // Kind 2 looks only at whether anything is selected, not which role. A non-empty
                // value from either card is cleared, and only card 0 and the first overlay are
                // ever set.
                if (TextUtils.isEmpty(this.dialog.selectedRoleType)) {
                    this.dialog.card1SelectView.setVisibility(View.VISIBLE);
                    this.dialog.selectedRoleType = this.card.cards.get(0).role_type;
                    this.dialog.updateButtonState(true);
                    return;
                }
                this.dialog.selectedRoleType = "";
                this.dialog.card1SelectView.setVisibility(View.GONE);
                this.dialog.updateButtonState(false);
                return;
            default:
                // Sends whatever selectedRoleType holds at click time, then dismisses the dialog.
                RoomSocketEngineHelper.sendPickRoleCard(this.card.result_type, this.dialog.selectedRoleType);
                this.dialog.dismiss();
                return;
        }
    }
}
