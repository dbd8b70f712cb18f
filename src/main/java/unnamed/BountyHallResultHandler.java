/*
 * Turns an API result string into a UI task on the bounty hall activity and chooses the task by
 * kind. Each branch leaves the callback thread by posting through runOnUiThreadSafely, using the
 * activity and the friend-add action captured at construction.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.model.action.ServerActionAddFriend;
import cybemex.project.hig.bounty.activity.BountyHallAvtivity;

public final class BountyHallResultHandler implements ApiResult {

    // selects which UI task is posted with the result
    public final int kind;
    public final BountyHallAvtivity activity;
    public final ServerActionAddFriend action;

    public BountyHallResultHandler(BountyHallAvtivity bountyHallAvtivity, ServerActionAddFriend serverActionAddFriend, int i) {
        this.kind = i;
        this.activity = bountyHallAvtivity;
        this.action = serverActionAddFriend;
    }

    @Override
    public final void onResult(Exception exc, Object obj) {
        // obj is cast to String in both branches, so a non-string result throws
        // ClassCastException. Only kind 0 passes the exception on to its task; the default branch
        // passes the string alone.
        switch (this.kind) {
            case 0:
                String str = (String) obj;
                SafeActivity safeActivity = this.activity;
                safeActivity.runOnUiThreadSafely(new DispatchTask(8, exc, this.action, str, safeActivity));
                return;
            default:
                String str2 = (String) obj;
                SafeActivity safeActivity2 = this.activity;
                safeActivity2.runOnUiThreadSafely(new BirthdayMsgTask(str2, 13, safeActivity2, this.action));
                return;
        }
    }
}
