/*
 * Routes a click in PersonalInfoDialog to one of its static handlers with the dialog and view:
 * kind 0 goes to onGiftCatTabClick, 1 to onCloseClick, 2 to onGiftCatTabTap and any other kind to
 * onDressButtonClick.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.dialog.PersonalInfoDialog;

public final class PersonalInfoDialogClickListener implements View.OnClickListener {

    public final PersonalInfoDialog dialog;
    public final int kind;

    public PersonalInfoDialogClickListener(PersonalInfoDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // As in any Java switch, the default written first still catches only kinds other than 0,
        // 1 and 2.
        switch (kind) {
            default:
                PersonalInfoDialog.onDressButtonClick(dialog, view);
                break;
            case 0:
                PersonalInfoDialog.onGiftCatTabClick(dialog, view);
                break;
            case 1:
                PersonalInfoDialog.onCloseClick(dialog, view);
                break;
            case 2:
                PersonalInfoDialog.onGiftCatTabTap(dialog, view);
                break;
        }
    }
}
