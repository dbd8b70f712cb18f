/*
 * Specializes the single-person picker for the "poison" action in two-button mode, with a
 * localized title. The left button sends an empty choice and the right one sends a picked seat. It
 * also reports each dismissal to the observer handed in through showDialog.
 */
package cybemex.werewolf.dialog;

import android.content.Context;

import com.R;

import java.util.List;

import cybemex.project.common.utils.MessageUtils;
import cybemex.werewolf.dialog.view.WereWolfDialogView;
import cybemex.werewolf.dialog.view.WereWolfDialogViewDismissObserver;
import cybemex.werewolf.model.WereWolfSelectMember;

public class WereWolfPoisonDialog extends WereWolfOnePersonSelectDialog implements WereWolfDialogView {

    private WereWolfDialogViewDismissObserver mObserver;

    public WereWolfPoisonDialog(Context context, List<WereWolfSelectMember> members) {
        super(context, members, MessageUtils.getString(R.string.posion_title), "poison", 1);
    }

    @Override
    public void dismiss() {
        // The base dismissal runs first, then the held observer, if any, is told with this dialog
        // as the argument.
        super.dismiss();
        if (mObserver != null) {
            mObserver.onDismiss(this);
        }
    }

    @Override
    public void showDialog(int gravity, WereWolfDialogViewDismissObserver observer) {
        // The observer is stored after the dialog is shown, and each later dismiss notifies
        // whichever observer is held at that moment.
        showDialog(gravity);
        this.mObserver = observer;
    }
}
