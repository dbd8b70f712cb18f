/*
 * Serves the room-welcome decoration screen in two roles. As an API result callback, it moves the
 * outcome to the activity's UI thread or shows an error. As the adapter's item listener, it opens
 * a set dialog for the tapped welcome entry. The dialog is created once, kept on the activity and
 * reused for later taps.
 */
package unnamed;

import com.garteria.ToastToolKit;
import com.mirezo.action.ApiResult;

import java.util.ArrayList;

import cybemex.project.common.activity.RoomWelcomeDecorActivity;
import cybemex.project.common.activity.SafeActivity;
import cybemex.project.voice.adapter.RoomWelcomeAdapter;
import cybemex.project.voice.data.RoomWelcomeBean;
import cybemex.project.voice.dialog.RoomWelcomeSetDialog;

public final class RoomWelcomeListener implements RoomWelcomeAdapter.OnClickItemListener, ApiResult {
    public final int kind;
    public final RoomWelcomeDecorActivity activity;

    public RoomWelcomeListener(RoomWelcomeDecorActivity roomWelcomeDecorActivity, int i) {
        this.kind = i;
        this.activity = roomWelcomeDecorActivity;
    }

    @Override // com.mirezo.action.ApiResult
    public void onResult(Exception exc, Object obj) {
        // Kind 1 expects a RoomWelcomeBean result and forwards it, with any exception, to the UI
        // thread. Every other kind runs a follow-up on the UI thread when there is no exception,
        // and otherwise only shows the exception message in a toast.
        SafeActivity safeActivity = this.activity;
        switch (this.kind) {
            case 1:
                // The cast throws ClassCastException if obj is another type; null passes through.
                RoomWelcomeBean roomWelcomeBean = (RoomWelcomeBean) obj;
                // The exception is passed on unchanged, so the runnable on the UI thread decides
                // how a failure is shown.
                safeActivity.runOnUiThreadSafely(new DispatchRunnable13(safeActivity, 2, exc, roomWelcomeBean));
                return;
            default:
                String str = (String) obj;
                if (exc == null) {
                    safeActivity.runOnUiThreadSafely(new MultiActionRunnable(safeActivity, 26));
                    return;
                }
                ToastToolKit.showSafe(exc.getMessage());
                return;
        }
    }

    @Override // cybemex.project.voice.adapter.RoomWelcomeAdapter.OnClickItemListener
    public void onItemClick(int i) {
        RoomWelcomeDecorActivity roomWelcomeDecorActivity = this.activity;
        ArrayList list = roomWelcomeDecorActivity.welcomeList;
        // The dialog is built on the first tap and kept on the activity. If an earlier tap left it
        // showing, it is dismissed before being refilled, so one instance serves every entry.
        if (roomWelcomeDecorActivity.setDialog == null) {
            roomWelcomeDecorActivity.setDialog = new RoomWelcomeSetDialog(roomWelcomeDecorActivity);
        }
        if (roomWelcomeDecorActivity.setDialog.isShowing()) {
            roomWelcomeDecorActivity.setDialog.dismiss();
        }
        // i must be a valid index into the activity's welcomeList; an out-of-range value throws
        // IndexOutOfBoundsException.
        roomWelcomeDecorActivity.setDialog.initData(((RoomWelcomeBean.WelcomeType) list.get(i)).icon);
        // The flag is the negation of the entry's using field, so an entry already in use passes
        // false.
        roomWelcomeDecorActivity.setDialog.setListener(!((RoomWelcomeBean.WelcomeType) list.get(i)).using);
        // The first action captures the tapped index i and the activity; the second captures only
        // the activity.
        roomWelcomeDecorActivity.setDialog.setOnQuitRoomClickedListener(new DeferredDialogAction(i, 5, roomWelcomeDecorActivity), (kotlin.jvm.functions.Function0) new SwitchFunction02(roomWelcomeDecorActivity, 8));
        roomWelcomeDecorActivity.setDialog.show();
    }
}
