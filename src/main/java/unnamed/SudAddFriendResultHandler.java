/*
 * Receives the result of an add-friend request from SudPracticeActivity and moves its handling
 * onto the UI thread through runOnUiThreadSafely. Mode 0 hands the string response and the friend
 * action to DispatchRunnable13. Any other mode also passes the exception to DispatchRunnable4, so
 * only that path sees a failure.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.model.action.ServerActionAddFriend;
import cybemex.project.hig.sud.activity.SudPracticeActivity;

public final class SudAddFriendResultHandler implements ApiResult {
    public final int mode;

    public final SudPracticeActivity activity;
    public final ServerActionAddFriend friend;

    public SudAddFriendResultHandler(SudPracticeActivity activity,
                                     ServerActionAddFriend friend,
                                     int mode) {
        this.mode = mode;
        this.activity = activity;
        this.friend = friend;
    }

    @Override
    public final void onResult(Exception exception, Object value) {
        switch (mode) {
            case 0: {
                // value is cast to String here, before the hop to the UI thread, so a non-String
                // payload throws ClassCastException on the calling thread; null passes the cast.
                String response = (String) value;
                SafeActivity safeActivity = activity;
                safeActivity.runOnUiThreadSafely(new DispatchRunnable13(response, 13, safeActivity, friend));
                return;
            }
            default: {
                String response = (String) value;
                SafeActivity safeActivity = activity;
                safeActivity.runOnUiThreadSafely(new DispatchRunnable4(1, exception, response, friend, safeActivity));
                return;
            }
        }
    }
}
