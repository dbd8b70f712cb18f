/*
 * Receives an ApiResult in a RobSingRoomActivity and moves the follow-up onto the UI thread
 * through runOnUiThreadSafely, carrying the ServerActionAddFriend given at construction. Kind 0
 * passes the string result to a MultiActionRunnable2, and any other kind builds a
 * CallbackRunnable3 that also gets the exception.
 */
package unnamed;

import com.cybemex.room_robsing.RobSingRoomActivity;
import com.mirezo.action.ApiResult;

import cybemex.project.common.model.action.ServerActionAddFriend;

public final class RobSingRoomResultCallback implements ApiResult {
    public final int kind;

    public final RobSingRoomActivity activity;
    public final ServerActionAddFriend friend;

    @Override
    public final void onResult(Exception e, Object value) {
        switch(kind) {
            case 0:
                // Kind 0 does not pass the exception on, so success and failure reach the same
                // runnable with only the string.
                String str = (String)value;
                activity.runOnUiThreadSafely(new MultiActionRunnable2(str, 14,
                        activity, friend));
                return;
            default:
                String data = (String)value;
                Runnable control = new CallbackRunnable3(10, e, friend,
                        data, activity);
                activity.runOnUiThreadSafely(control);
                return;
        }
    }

    public RobSingRoomResultCallback(RobSingRoomActivity activity, ServerActionAddFriend friend, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.friend = friend;
    }
}
