/*
 * Receives a value loaded for a PersonalInfoDialog and passes it to the matching dialog handler.
 * The value's expected type depends on opcode: a Bitmap for 0 and a MedalEffect for any other
 * value. A value of another type throws ClassCastException.
 */
package unnamed;

import android.graphics.Bitmap;

import com.mirezo.action.Action;

import cybemex.project.common.dialog.PersonalInfoDialog;
import cybemex.project.common.model.UserInfoResult;

public final class PersonalInfoDialogAction implements Action {
    public final int opcode;
    public final PersonalInfoDialog dialog;

    public PersonalInfoDialogAction(PersonalInfoDialog dialog, int opcode) {
        this.opcode = opcode;
        this.dialog = dialog;
    }

    @Override
    public final void func(Object value) {
        switch(this.opcode) {
            case 0: {
                PersonalInfoDialog.onBitmapLoaded(this.dialog, ((Bitmap) value));
                return;
            }
            default: {
                PersonalInfoDialog.onMedalEffectLoaded(this.dialog, ((UserInfoResult.MedalEffect) value));
                return;
            }
        }
    }
}
