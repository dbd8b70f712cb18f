package unnamed;

import com.cybemex.family.FamilyMembersActivity;
import com.cybemex.family.event.FamilyEvent;

import cybemex.couple.fragment.CoupleRelieveFragment;
import cybemex.project.common.engine.task.SocketEngineARQTask;
import cybemex.project.common.model.ServerResponseEvent;
import cybemex.project.common.model.couple.CoupleInfoResult;

/**
 * Work posted to a handler or the UI thread with its kind, a target and one value. Kind 5 checks a
 * socket reply against the ARQ task waiting for it, 14 drops a kicked-out member from the family
 * members list, 28 shows the couple info a relieve fragment fetched.
 */
public final class IndexedRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object value;

    public IndexedRunnable(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 5:
                SocketEngineARQTask.checkRespondId((SocketEngineARQTask) target, (ServerResponseEvent) value);
                return;
            case 14: {
                FamilyMembersActivity activity = (FamilyMembersActivity) target;
                activity.adapter.remove(((FamilyEvent.KickOutEvent) value).getUserId());
                return;
            }
            case 28: {
                CoupleRelieveFragment fragment = (CoupleRelieveFragment) target;
                fragment.coupleInfo = (CoupleInfoResult) value;
                fragment.updateView();
                return;
            }
            default:
        }
    }
}
