/*
 * Closes the picture-share screen and reports the outcome on the default EventBus. Opcode 0 posts
 * a voice-share finish event and finishes. Any other opcode posts the URL of the picture at the
 * activity's current index as a choose-picture event, then always finishes.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.share.PictureShareActivity;
import cybemex.project.common.share.ShareEvent;
import cybemex.project.voice.event.VoiceEvent;

import org.greenrobot.eventbus.EventBus;

public final class PictureShareClickListener implements View.OnClickListener {
    public final int opcode;
    public final PictureShareActivity activity;

    public PictureShareClickListener(PictureShareActivity activity, int opcode) {
        this.opcode = opcode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PictureShareActivity activity = this.activity;
        switch(this.opcode) {
            case 0: {
                // The event is posted before finish, so subscribers are told while the activity
                // still exists.
                EventBus.getDefault().post(new VoiceEvent.VoiceShareActivityFinishEvent());
                activity.finish();
                return;
            }
            default: {
                // Exceptions from reading the list, such as imageList being null or an element
                // that is not a String, are only printed, and the activity still closes.
                try {
                    int index = activity.currentIndex;
                    // An index outside imageList, such as -1, posts no event but still closes
                    // the activity.
                    if (index >= 0 && index < activity.imageList.size()) {
                        EventBus bus = EventBus.getDefault();
                        // Example: currentIndex 2 with three images posts the third image's URL.
                        String url = (String) activity.imageList.get(activity.currentIndex);
                        ShareEvent.NotifyChoosePicEvent event = new ShareEvent.NotifyChoosePicEvent();
                        event.url = url;
                        bus.post(event);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                activity.finish();
                return;
            }
        }
    }
}
