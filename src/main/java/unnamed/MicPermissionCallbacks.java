/*
 * One object serving three roles for VoiceRoomMicPermissionActivity. It receives the admin list
 * API result and the admin and guest clicks from the adapter, and forwards each to a static method
 * of the activity.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.voice.activity.VoiceRoomMicPermissionActivity;
import cybemex.project.voice.adapter.VoiceRoomAdminListAdapterNew;
import cybemex.project.voice.model.VoiceAdminListMode;

public final class MicPermissionCallbacks implements ApiResult, VoiceRoomAdminListAdapterNew.OnGuestClickListener, VoiceRoomAdminListAdapterNew.OnAdminClickListener {

    public final VoiceRoomMicPermissionActivity activity;

    public MicPermissionCallbacks(VoiceRoomMicPermissionActivity voiceRoomMicPermissionActivity) {
        activity = voiceRoomMicPermissionActivity;
    }

    @Override
    public final void onResult(Exception exc, Object obj) {
        // The result is cast to VoiceAdminListMode, and the exception is passed along as is. The
        // activity method decides what a failure means.
        VoiceRoomMicPermissionActivity.postAdminListResult(exc, activity, (VoiceAdminListMode) obj);
    }

    @Override
    public final void onAdminClick(int i) {
        VoiceRoomMicPermissionActivity.onAdminRoleClick(activity, i);
    }

    @Override
    public final void onGuestClick(int i) {
        VoiceRoomMicPermissionActivity.onGuestRoleClick(activity, i);
    }
}
