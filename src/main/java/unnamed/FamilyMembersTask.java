/*
 * Runnable for a FamilyMembersActivity. Kind 0 registers the title view through addUnLockViewRect,
 * calls requestAllLock and reloads the groups for the activity's family id, passing 0 and its
 * adapter. Any other kind stops a running request and clears the refresh state.
 */
package unnamed;

import com.norvenex.transport.RequestTask;
import com.cybemex.family.FamilyMembersActivity;

public final class FamilyMembersTask implements Runnable {
    public final int kind;
    public final FamilyMembersActivity activity;

    public FamilyMembersTask(FamilyMembersActivity familyMembersActivity, int kind) {
        this.kind = kind;
        this.activity = familyMembersActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                FamilyMembersActivity familyMembersActivity = this.activity;
                familyMembersActivity.addUnLockViewRect(familyMembersActivity.titleView);
                familyMembersActivity.requestAllLock();
                familyMembersActivity.refreshGroups(familyMembersActivity.familyId, 0, familyMembersActivity.adapter);
                return;
            default:
                FamilyMembersActivity familyMembersActivity2 = this.activity;
                RequestTask requestTask = familyMembersActivity2.requestTask;
                // The cancel runs only when a request exists and is still running, so a null or
                // finished task is left alone; the refresh indicator is reset in both cases.
                if (requestTask != null && requestTask.isRunning()) {
                    familyMembersActivity2.requestTask.cancel();
                }
                familyMembersActivity2.refreshLayout.setRefreshing(false);
                return;
        }
    }
}
