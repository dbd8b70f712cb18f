/*
 * Bundles the voice slide activity's three quit-dialog clicks and its switch-room-background API
 * result into one object. Each callback forwards to a static VoiceSlideActivity handler with the
 * stored activity.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.voice.activity.VoiceSlideActivity;
import cybemex.project.voice.data.SwitchRoomBackgroundBean;
import cybemex.project.voice.dialog.VoiceQuitDialog;

public final class VoiceSlideActivityCallbacks implements
        VoiceQuitDialog.OnInSmallWindowClickedListener,
        VoiceQuitDialog.OnQuitRoomClickedListener,
        VoiceQuitDialog.OnQuitVideoClickedListener,
        ApiResult {

    public final VoiceSlideActivity activity;

    public VoiceSlideActivityCallbacks(VoiceSlideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Exception e, Object result) {
        // The result is cast to SwitchRoomBackgroundBean before the call, and the error moves to
        // the last argument. A null result passes the cast; any other type raises
        // ClassCastException.
        VoiceSlideActivity.handleSwitchRoomBackgroundResult(activity, (SwitchRoomBackgroundBean) result, e);
    }

    @Override
    public void onInSmallWindowClicked() {
        VoiceSlideActivity.handleInSmallWindowClicked(activity);
    }

    @Override
    public void onQuitRoomClicked() {
        VoiceSlideActivity.handleQuitRoomClicked(activity);
    }

    @Override
    public void onQuitVideoClicked() {
        VoiceSlideActivity.handleQuitVideoClicked(activity);
    }
}
