/*
 * Acts as both the admin and the guest click listener of a mic-permission admin list, and as the
 * result callback of an API call, all for one activity. API results are passed to the activity's
 * runOnUiThreadSafely. Clicks set a user's role state at the clicked position after checks on the
 * position and the room state.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.engine.context.IRoomContext;
import cybemex.project.fmroom.FmMicPermissionActivity;
import cybemex.project.voice.adapter.VoiceRoomAdminListAdapterNew;
import cybemex.project.voice.model.VoiceAdminListMode;

public final class FmMicPermissionCallBack implements VoiceRoomAdminListAdapterNew.OnGuestClickListener,
VoiceRoomAdminListAdapterNew.OnAdminClickListener, ApiResult
{

    public final FmMicPermissionActivity activity;


    public FmMicPermissionCallBack(FmMicPermissionActivity fmMicPermissionActivity)
    {
        this.activity = fmMicPermissionActivity;
    }

    @Override
    public void onResult(Exception e, Object obj)
    {
        // A non-null result of another type throws ClassCastException at this cast, while null
        // passes through together with the exception.
        VoiceAdminListMode mode = (VoiceAdminListMode) obj;
        SafeActivity safeActivity = this.activity;
        // The value 26 selects which action DispatchRunnable17 runs; the exception and the mode
        // are both passed, so that action receives failures as well as successes.
        safeActivity.runOnUiThreadSafely(new DispatchRunnable17(safeActivity, 26, e, mode));
    }

    public void onAdminClick(int position)
    {
        IRoomContext roomContext;

        // Only a room master or an allowed user may change roles
        if (position < 0 || position >= this.activity.allUsers.size() ||
                (roomContext = this.activity.fmRoomContext) == null || (!roomContext.isRoomLocked() && !this.activity.fmRoomContext.selfIsRoomMaster()))
        {
            return;
        }

        // Admin clicks set role state 2; onGuestClick sets 1 behind the same guard, so the two
        // clicks differ only in that value.
        this.activity.setUserRoleState(position, 2);
    }

    public void onGuestClick(int position)
    {
        IRoomContext roomContext;

        if (position < 0 || position >= this.activity.allUsers.size() ||
                (roomContext = this.activity.fmRoomContext) == null || (!roomContext.isRoomLocked() && !this.activity.fmRoomContext.selfIsRoomMaster()))
        {
            return;
        }

        this.activity.setUserRoleState(position, 1);
    }
}
