/*
 * Receives the Boolean answer from the intimacy background dialog and routes it. True opens the
 * photo picker when an upload slot is free; false saves a preset or custom background for the
 * activity's intimacy id through RelationshipApiManager. All state comes from the constructor and
 * is fixed when the callback is built.
 */
package unnamed;

import com.garteria.ToastToolKit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import cybemex.project.common.utils.MessageUtils;
import cybemex.relationship.IntimateBgActivity;
import cybemex.relationship.api.RelationshipApiManager;
import cybemex.relationship.dailogfragment.DynamicDailog;

public final class IntimacyBgResultCallback implements Function1 {

    public final boolean hasSpace;
    public final IntimateBgActivity activity;
    public final DynamicDailog dialog;
    public final boolean useDiy;
    public final String bgType;

    public IntimacyBgResultCallback(boolean hasSpace, IntimateBgActivity intimateBgActivity, DynamicDailog dialog, boolean useDiy, String bgType) {
        this.hasSpace = hasSpace;
        this.activity = intimateBgActivity;
        this.dialog = dialog;
        this.useDiy = useDiy;
        this.bgType = bgType;
    }

    @Override
    public Object invoke(Object o) {
        // The argument is unboxed directly, so a null result would throw; only the true branch
        // closes the dialog.
        if ((Boolean) o) {
            if (this.hasSpace) {
                this.activity.showPhotoPickerDialog();
            } else {
                // Without a free slot the user gets a toast instead of the picker, but the dialog
                // is still dismissed.
                ToastToolKit.showSafe(MessageUtils.getString(cybemex.relationship.R.string.str_relationship_intimacies_space_background_no_number));
            }
            this.dialog.dismiss();
        } else if (this.useDiy) {
            String intimateId = this.activity.intimateId;
            IntimateBgActivity intimateActivity2 = this.activity;
            RelationshipApiManager.updateNexusBackground(intimateId, "diy", new IntimateBgCallback(intimateActivity2, 1));
        } else {
            String intimateId = this.activity.intimateId;
            String str = this.bgType;
            IntimateBgActivity intimateActivity = this.activity;
            IntimateBgCallback callback = new IntimateBgCallback(intimateActivity, 1);
            RelationshipApiManager.updateNexusBackground(intimateId, str, callback);
        }

        // Kotlin Function1 callers expect Unit from a lambda that has no result.
        return Unit.INSTANCE;
    }
}
