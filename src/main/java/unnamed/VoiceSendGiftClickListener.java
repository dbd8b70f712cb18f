/*
 * Click handler for five controls of VoiceSendGiftActivity. The kind set at construction routes
 * the click to the recycler container, all-seat layout, close, search or clear handler, in that
 * order for 0 to 3 and then every other value. Each handler is a static method that takes the
 * activity and the clicked view.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.activity.VoiceSendGiftActivity;

public final class VoiceSendGiftClickListener implements View.OnClickListener {
    public final int kind;
    public final VoiceSendGiftActivity activity;

    public VoiceSendGiftClickListener(VoiceSendGiftActivity voiceSendGiftActivity, int i) {
        this.kind = i;
        this.activity = voiceSendGiftActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                VoiceSendGiftActivity.callOnRecyclerContainerClick(this.activity, view);
                return;
            case 1:
                VoiceSendGiftActivity.callOnAllSeatLayoutClick(this.activity, view);
                return;
            case 2:
                VoiceSendGiftActivity.callOnCloseClick(this.activity, view);
                return;
            case 3:
                VoiceSendGiftActivity.callOnSearchClick(this.activity, view);
                return;
            default:
                VoiceSendGiftActivity.callOnClearClick(this.activity, view);
                return;
        }
    }
}
