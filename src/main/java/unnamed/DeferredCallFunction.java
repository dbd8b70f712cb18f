/*
 * Wraps a call to RoomTypeSettingDialogFragment.onDatingHintResult as a Kotlin Function0, holding
 * the dialog, fragment and int until invoke runs.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import cybemex.project.voice.dating.DatingHintDialog;
import cybemex.project.voice.dialog.RoomTypeSettingDialogFragment;

public final class DeferredCallFunction implements Function0 {
    // selects which deferred call is made
    public final int type;
    public final Object first;
    public final Object second;
    public final int value;

    public DeferredCallFunction(Object first, Object second, int value, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        // Every type value takes the default branch, so type does not change the call; first must
        // be a DatingHintDialog and second a RoomTypeSettingDialogFragment.
        switch (type) {
            default:
                return RoomTypeSettingDialogFragment.onDatingHintResult((DatingHintDialog) first, (RoomTypeSettingDialogFragment) second, value);
        }
    }
}
