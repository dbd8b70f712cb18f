/*
 * Runs one of two static VipNameView operations: type 0 reapplies the name effect, and any other
 * type remeasures and lays the view out again.
 */
package unnamed;

import cybemex.project.common.view.VipNameView;

public final class VipNameRunnable implements Runnable {

    public final int type;
    public final VipNameView nameView;

    public VipNameRunnable(VipNameView vipNameView, int i) {
        this.type = i;
        this.nameView = vipNameView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.type != 0) {
            VipNameView.remeasureAndLayout(this.nameView);
        } else {
            VipNameView.reapplyNameEffect(this.nameView);
        }
    }
}
