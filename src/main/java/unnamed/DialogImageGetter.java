/*
 * Turns image sources from HTML text into drawables by handing each source string to one of two
 * dialogs. The kind given at construction decides which dialog resolves it.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.cybemex.family.dialog.FamilyAssembleDialog;

import cybemex.project.common.dialog.SafeDialog;
import cybemex.werewolf.dialog.WereWolfBuySceneDialog;

public final class DialogImageGetter implements Html.ImageGetter {

    public final int kind;
    public final SafeDialog dialog;

    public DialogImageGetter(SafeDialog safeDialog, int i) {
        this.kind = i;
        this.dialog = safeDialog;
    }

    @Override
    public final Drawable getDrawable(String str) {
        // Kind 0 needs a FamilyAssembleDialog and any other kind needs a WereWolfBuySceneDialog; a
        // dialog of the wrong type fails the cast with ClassCastException.
        switch (this.kind) {
            case 0: return ((FamilyAssembleDialog) dialog).loadDrawable(str);
            default: return ((WereWolfBuySceneDialog) dialog).resolveDrawable(str);
        }
    }
}
