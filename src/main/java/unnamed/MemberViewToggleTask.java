/*
 * Adds the stored member view to the holder's memberViews or removes it, depending on the action
 * number, so one class serves both registering and unregistering.
 */
package unnamed;

import cybemex.project.common.effect.manifest.WereWolfManifestHolder;
import cybemex.werewolf.view.WereWolfGameMemberView;

public final class MemberViewToggleTask implements Runnable {
    public final int action;
    public final WereWolfManifestHolder holder;
    public final WereWolfGameMemberView view;

    public MemberViewToggleTask(WereWolfManifestHolder wereWolfManifestHolder, WereWolfGameMemberView wereWolfGameMemberView, int n) {
        this.action = n;
        this.holder = wereWolfManifestHolder;
        this.view = wereWolfGameMemberView;
    }

    @Override
    public final void run() {
        switch (this.action) {
            default: {
                this.holder.memberViews.remove(this.view);
                return;
            }
            // Action 0 falls through to the add below; any other value removes the view.
            case 0: 
        }
        this.holder.memberViews.add(this.view);
    }
}
