/*
 * Runnable that performs one deferred action on a VoiceSlideActivity, selected by the type given
 * at construction. The ten possible actions cover loading rooms in both directions, refreshing the
 * page, entering and releasing rooms, and showing or hiding the loading view. They also cover page
 * selection through VoiceSlidePageChangeCallback, in an instant and a smooth form.
 */
package unnamed;

import cybemex.project.voice.activity.VoiceSlideActivity;
import cybemex.project.voice.activity.VoiceSlidePageChangeCallback;

public final class VoiceSlideActivityTask implements Runnable
{
    public final int type;
    public final VoiceSlideActivity activity;

    public VoiceSlideActivityTask(final VoiceSlideActivity activity, final int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Mapping: 0 scrollToCurrentRoom, 1 loadNextRooms, 2 loadPreviousRooms, 3
        // refreshCurrentPage, 4 enterCurrentRoom, 5 releasePreviousRoom, 6 hideLoadingView, 7
        // showLoadingView, 8 invokePageSelectedInstant. Any other value runs
        // invokePageSelectedSmooth.
        switch (this.type) {
            default: {
                VoiceSlidePageChangeCallback.invokePageSelectedSmooth(this.activity);
                return;
            }
            case 8: {
                VoiceSlidePageChangeCallback.invokePageSelectedInstant(this.activity);
                return;
            }
            case 7: {
                VoiceSlideActivity.showLoadingView(this.activity);
                return;
            }
            case 6: {
                VoiceSlideActivity.hideLoadingView(this.activity);
                return;
            }
            case 5: {
                VoiceSlideActivity.releasePreviousRoom(this.activity);
                return;
            }
            case 4: {
                VoiceSlideActivity.enterCurrentRoom(this.activity);
                return;
            }
            case 3: {
                VoiceSlideActivity.refreshCurrentPage(this.activity);
                return;
            }
            case 2: {
                VoiceSlideActivity.loadPreviousRooms(this.activity);
                return;
            }
            case 1: {
                VoiceSlideActivity.loadNextRooms(this.activity);
                return;
            }
            case 0: {
                VoiceSlideActivity.scrollToCurrentRoom(this.activity);
                return;
            }
        }
    }
}
