/*
 * Serves a VoiceCardDecorActivity as both the card-list ApiResult callback and the adapter's
 * item-click listener. A reply is cast to RoomCardBean and handed with its exception to
 * onCardListResult, and a click position opens the card preview dialog.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.voice.activity.VoiceCardDecorActivity;
import cybemex.project.voice.adapter.VoiceCardAdapter;
import cybemex.project.voice.data.RoomCardBean;

public final class VoiceCardDecorCallback implements VoiceCardAdapter.OnClickItemListener, ApiResult {
    public final VoiceCardDecorActivity activity;

    public VoiceCardDecorCallback(VoiceCardDecorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Exception e, Object result) {
        VoiceCardDecorActivity.onCardListResult(this.activity, ((RoomCardBean)result), e);
    }

    @Override
    public void onItemClick(int position) {
        VoiceCardDecorActivity.showCardPreviewDialog(this.activity, position);
    }
}
