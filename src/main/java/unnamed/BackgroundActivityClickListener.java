/*
 * Routes a click on a background-screen view to one of three static handlers on
 * VoiceRoomBackGroundActivity. Each handler receives the activity and the clicked view, and the
 * type fixed at construction picks the handler.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.activity.VoiceRoomBackGroundActivity;

public final class BackgroundActivityClickListener implements View.OnClickListener {
    // Selects which click handler runs
    public final int type;
    public final VoiceRoomBackGroundActivity activity;

    public BackgroundActivityClickListener(VoiceRoomBackGroundActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                VoiceRoomBackGroundActivity.lambdaOnViewClickedThird(activity, view);
                return;
            case 1:
                VoiceRoomBackGroundActivity.lambdaOnViewClickedSecond(activity, view);
                return;
            // Any type other than 0 or 1 falls through to the first handler.
            default:
                VoiceRoomBackGroundActivity.lambdaOnViewClickedFirst(activity, view);
                return;
        }
    }
}
