package unnamed;

import android.view.View;

import cybemex.werewolf.dialog.view.WereWolfDialogViewVoteResultRecord;

/**
 * Routes clicks in the werewolf vote result record dialog view to one of three static handlers by
 * kind, each given the record and the clicked view. Kind 0 runs the before click, 1 the after
 * click, and any other kind the dismiss click.
 */
public final class VoteResultRecordClickListener implements View.OnClickListener {
    public final int kind;
    public final WereWolfDialogViewVoteResultRecord record;

    public VoteResultRecordClickListener(WereWolfDialogViewVoteResultRecord record, int kind) {
        this.kind = kind;
        this.record = record;
    }

    @Override
    public final void onClick(View view) {
        WereWolfDialogViewVoteResultRecord it = this.record;
        switch (kind) {
            case 0:
                WereWolfDialogViewVoteResultRecord.performBeforeClick(it, view);
                return;
            case 1:
                WereWolfDialogViewVoteResultRecord.performAfterClick(it, view);
                return;
            default:
                WereWolfDialogViewVoteResultRecord.performDismissClick(it, view);
                return;
        }
    }
}
