/*
 * Callback for IntimateBgActivity whose mode picks what each interface method does:
 * pull-to-refresh fetches the background list, onResult handles that list or an edit result, a
 * sheet click either asks for camera permission or opens the album, and the permission result is
 * acted on. onRefresh and onClick create new instances with modes 0 and 5 for the follow-up
 * callbacks, so one activity can hold several of these objects at once.
 */
package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.R;
import com.garteria.ToastToolKit;
import com.mirezo.action.ApiResult;

import cybemex.project.chat.utils.BluetoothPermissionUtil;
import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.view.ActionSheetDialog;
import cybemex.relationship.IntimateBgActivity;
import cybemex.relationship.api.RelationshipApiManager;
import cybemex.relationship.bean.RelationshipBgBean;
import cybemex.relationship.event.IntimateEvent;

import org.greenrobot.eventbus.EventBus;

public final class IntimateBgCallback implements ApiResult, SwipeRefreshLayout.OnRefreshListener, ActionSheetDialog.OnSheetItemClickListener, BluetoothPermissionUtil.OnConnectListener {

    /**
     * Only onResult (0 or other) and onClick (3 or other) read this; onPermissionResult and
     * onRefresh ignore it.
     */
    public final int mode;
    public final IntimateBgActivity activity;

    public IntimateBgCallback(IntimateBgActivity intimateBgActivity, int i) {
        this.mode = i;
        this.activity = intimateBgActivity;
    }

    @Override // cybemex.project.chat.utils.BluetoothPermissionUtil.OnConnectListener
    public void onPermissionResult(Boolean bool) {
        // Unboxing throws NullPointerException if the result is null.
        if (bool.booleanValue()) {
            // true here versus false in onClick's default branch tells the subscriber that the
            // album was opened by way of the permission request.
            EventBus.getDefault().post(new IntimateEvent.OpenAlbumEvent(true));
            this.activity.finish();
            return;
        }
        // On denial only a toast is shown and the activity stays open.
        ToastToolKit.showRes(R.string.string_permission_camera_error);
    }

    @Override // com.mirezo.action.ApiResult
    public void onResult(Exception exc, Object obj) {
        SafeActivity safeActivity = this.activity;
        switch (this.mode) {
            case 0:
                // The cast runs before the error check, so a result of another type throws even
                // when exc is set.
                RelationshipBgBean relationshipBgBean = (RelationshipBgBean) obj;
                if (exc != null) {
                    return;
                }
                // The list is applied through runOnUiThreadSafely rather than directly inside this
                // callback.
                safeActivity.runOnUiThreadSafely(new DispatchRunnable9(2, relationshipBgBean, safeActivity));
                return;
            default:
                String str = (String) obj;
                if (exc != null) {
                    return;
                }
                // On success the toast is shown first and the UI update is queued after it; on
                // error nothing at all happens.
                ToastToolKit.showSafe(MessageUtils.getString(R.string.str_edit_success));
                safeActivity.runOnUiThreadSafely(new MultiActionRunnable3(safeActivity, 29));
                return;
        }
    }

    @Override // cybemex.project.common.view.ActionSheetDialog.OnSheetItemClickListener
    public void onClick(int i) {
        final IntimateBgActivity intimateBgActivity = this.activity;
        switch (this.mode) {
            case 3:
                // The new instance receives the answer in onPermissionResult.
                BluetoothPermissionUtil.requestCameraPermission(intimateBgActivity, new IntimateBgCallback(intimateBgActivity, 5));
                return;
            default:
                // Any mode other than 3 opens the album at once with no permission request; the
                // clicked index i is not consulted.
                EventBus.getDefault().post(new IntimateEvent.OpenAlbumEvent(false));
                intimateBgActivity.finish();
                return;
        }
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public void onRefresh() {
        IntimateBgActivity intimateBgActivity = this.activity;
        // The response comes back to a new mode-0 instance and is handled in case 0 of onResult.
        RelationshipApiManager.fetchNexusBackgroundList(intimateBgActivity.intimateId, new IntimateBgCallback(intimateBgActivity, 0));
    }
}
