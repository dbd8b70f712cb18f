package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.common.view.ActionSheetDialog;
import cybemex.project.voice.activity.VoiceRoomBackGroundActivity;
import cybemex.project.voice.model.VoiceRoomBackGroundItem;

/**
 * Serves as both the delete confirm sheet listener and the delete API callback for one background
 * item of the voice room background screen. It forwards each event, with the activity and item, to
 * a static handler.
 */
public final class VoiceRoomBackGroundDeleteCallback implements ActionSheetDialog.OnSheetItemClickListener, ApiResult {
    public final VoiceRoomBackGroundActivity activity;
    public final VoiceRoomBackGroundItem item;

    public VoiceRoomBackGroundDeleteCallback(VoiceRoomBackGroundActivity activity, VoiceRoomBackGroundItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onResult(Exception e, Object o) {
        VoiceRoomBackGroundItem item = this.item;
        // The API result is cast to String before it is passed, with the error, to the finish
        // handler.
        String text = (String) o;
        VoiceRoomBackGroundActivity.onDeletePhotoFinished(activity, item, text, e);
    }

    @Override
    public void onClick(int position) {
        // The sheet position is passed through unchanged alongside the activity and item.
        VoiceRoomBackGroundActivity.onDeletePhotoConfirm(activity, item, position);
    }
}
