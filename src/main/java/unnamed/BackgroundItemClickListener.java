/*
 * Routes item clicks on the voice room background screen to one of three static handlers on the
 * activity, chosen by the type fixed at construction. Type 0 calls onDefaultItemClick, type 1
 * calls onCustomItemClick, and any other value calls onSystemItemClick. Each handler gets the
 * activity plus the adapter view, row view, position and id as received.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import cybemex.project.voice.activity.VoiceRoomBackGroundActivity;

public final class BackgroundItemClickListener implements AdapterView.OnItemClickListener {
    public final int type;
    public final VoiceRoomBackGroundActivity activity;

    public BackgroundItemClickListener(VoiceRoomBackGroundActivity voiceRoomBackGroundActivity, int i) {
        this.type = i;
        this.activity = voiceRoomBackGroundActivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        switch (this.type) {
            case 0:
                VoiceRoomBackGroundActivity.onDefaultItemClick(this.activity, adapterView, view, i, j);
                return;
            case 1:
                VoiceRoomBackGroundActivity.onCustomItemClick(this.activity, adapterView, view, i, j);
                return;
            default:
                VoiceRoomBackGroundActivity.onSystemItemClick(this.activity, adapterView, view, i, j);
                return;
        }
    }
}
