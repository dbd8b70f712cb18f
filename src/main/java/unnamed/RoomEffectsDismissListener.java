/*
 * Forwards a popup dismissal to a static RoomEffectsConsoleViewGroup handler, onPopupDismiss for
 * kind 0 and onMenuDismiss otherwise; it keeps no view or window, only the kind.
 */
package unnamed;

import android.widget.PopupWindow;

import cybemex.project.common.effect.view.RoomEffectsConsoleViewGroup;

public final class RoomEffectsDismissListener implements PopupWindow.OnDismissListener {
    public final int kind;

    public RoomEffectsDismissListener(int kind) {
        this.kind = kind;
    }

    public final void onDismiss() {
        switch (this.kind) {
            case 0:
                RoomEffectsConsoleViewGroup.onPopupDismiss();
                return;
            default:
                RoomEffectsConsoleViewGroup.onMenuDismiss();
                return;
        }
    }
}
