/*
 * Receives the result of an API call made from the championships screen. It passes that result,
 * with the stored add-friend action, to a task that runOnUiThreadSafely runs on that activity's UI
 * thread. The kind given at construction picks which task is built. Both branches cast the result
 * object to String, so a result of any other type throws ClassCastException before anything is
 * scheduled.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.model.action.ServerActionAddFriend;
import cybemex.project.hig.championships.activity.ChampionshipsActivity;

public final class ChampionshipsResultCallback implements ApiResult {
    public final int kind;
    public final ChampionshipsActivity activity;
    public final ServerActionAddFriend friend;

    public ChampionshipsResultCallback(ChampionshipsActivity championshipsActivity, ServerActionAddFriend serverActionAddFriend, int i) {
        this.kind = i;
        this.activity = championshipsActivity;
        this.friend = serverActionAddFriend;
    }

    @Override // com.mirezo.action.ApiResult
    public final void onResult(Exception exc, Object obj) {
        switch (this.kind) {
            case 0: {
                // A null result casts to null without error and is passed on as it is.
                String result = (String) obj;
                ServerActionAddFriend friend = this.friend;
                SafeActivity activity = this.activity;
                // Kind 0 passes the error, friend and text to UI task kind 9; any other kind uses
                // BirthdayMsgTask kind 18, which takes its arguments in a different order.
                activity.runOnUiThreadSafely(new DispatchTask(9, exc, friend, result, activity));
                return;
            }
            default: {
                String result = (String) obj;
                SafeActivity activity = this.activity;
                ServerActionAddFriend friend = this.friend;
                activity.runOnUiThreadSafely(new BirthdayMsgTask(result, 18, activity, friend));
                return;
            }
        }
    }
}
