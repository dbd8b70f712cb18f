/*
 * Acts as both a socket callback and an API result, with behaviour chosen by kind and two int
 * arguments stored at construction. As a socket callback, kind 1 posts a role update task through
 * an FM mic permission activity. Other kinds pass the reply to
 * VoiceRoomMicPermissionActivity.onUserStatusResult. As an API result, only kind 2 does anything:
 * it posts the gift wall ranks to a GiftWallListFragment.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.exhibition.gift.wall.GiftWallListFragment;
import cybemex.project.common.exhibition.gift.wall.model.GiftWallRanks;
import cybemex.project.fmroom.FmMicPermissionActivity;
import cybemex.project.voice.activity.VoiceRoomMicPermissionActivity;

public final /* synthetic */ class MultiEventCallback implements SocketCallBack, ApiResult {
    public final /* synthetic */ int kind;
    public final /* synthetic */ Object target;
    public final /* synthetic */ int firstArg;
    public final /* synthetic */ int secondArg;

    /**
     * Arguments arrive in the order first, second, kind, target, which differs from the field
     * order.
     */
    public /* synthetic */ MultiEventCallback(int first, int second, int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
        this.firstArg = first;
        this.secondArg = second;
    }

    @Override
    public void onCallBack(int i, String str) {
        int kind = this.kind;
        int second = this.secondArg;
        int first = this.firstArg;
        Object obj = this.target;
        switch (kind) {
            case 1:
                SafeActivity activity = (FmMicPermissionActivity) obj;
                // For kind 1 the socket code and message are not passed on; only the two stored
                // ints reach the task.
                activity.runOnUiThreadSafely(new RoleUpdateRunnable(first, second, 0, activity));
                return;
            default:
                VoiceRoomMicPermissionActivity.onUserStatusResult((VoiceRoomMicPermissionActivity) obj, first, second, i, str);
                return;
        }
    }

    @Override
    public void onResult(Exception exc, Object obj) {
        switch (this.kind) {
            case 2:
                GiftWallListFragment giftWallListFragment = (GiftWallListFragment) this.target;
                // Errors and every kind other than 2 are dropped with no UI change. On success,
                // the stored ints and the ranks are posted together.
                if (exc == null) {
                    giftWallListFragment.post(new MultiTaskRunnable2(this.firstArg, this.secondArg, giftWallListFragment, (GiftWallRanks) obj, 2));
                    return;
                }
                return;
        }
    }
}
