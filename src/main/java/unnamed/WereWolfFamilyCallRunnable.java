/*
 * Applies the outcome of a family-call setting request to its presenter, with kind 0 handling a
 * switch to off and any other kind a switch to on, judged by the state each sets on success.
 * Either way the pending-request flag is cleared first. On success the new checked state is stored
 * and shown; on failure the error message is rendered as a toast and the opposite state is
 * restored.
 */
package unnamed;

import cybemex.werewolf.render.model.WereWolfRoomSettingRender;
import cybemex.werewolf.render.presenter.WereWolfRoomSettingItemFamilyCallPresenter;

public final class WereWolfFamilyCallRunnable implements Runnable {
    public final int kind;
    public final WereWolfRoomSettingItemFamilyCallPresenter presenter;
    public final Exception error;

    public WereWolfFamilyCallRunnable(WereWolfRoomSettingItemFamilyCallPresenter wereWolfRoomSettingItemFamilyCallPresenter, Exception exc, int i) {
        this.kind = i;
        this.presenter = wereWolfRoomSettingItemFamilyCallPresenter;
        this.error = exc;
    }

    public void run() {
        switch (this.kind) {
            case 0:
                WereWolfRoomSettingItemFamilyCallPresenter wereWolfRoomSettingItemFamilyCallPresenter = this.presenter;
                // Cleared on both paths, so neither success nor failure leaves it set.
                wereWolfRoomSettingItemFamilyCallPresenter.pendingRequest = false;
                Exception exc = this.error;
                if (exc == null) {
                    wereWolfRoomSettingItemFamilyCallPresenter.checked = false;
                    wereWolfRoomSettingItemFamilyCallPresenter.showSettingItem(false);
                    return;
                }
                // Example for kind 0: an error with message m shows m, then checked becomes true
                // and showSettingItem gets true, the reverse of the success path.
                wereWolfRoomSettingItemFamilyCallPresenter.render(new WereWolfRoomSettingRender.RenderToast(exc.getMessage()));
                wereWolfRoomSettingItemFamilyCallPresenter.checked = true;
                wereWolfRoomSettingItemFamilyCallPresenter.showSettingItem(true);
                return;
            default:
                WereWolfRoomSettingItemFamilyCallPresenter wereWolfRoomSettingItemFamilyCallPresenter2 = this.presenter;
                wereWolfRoomSettingItemFamilyCallPresenter2.pendingRequest = false;
                Exception exc2 = this.error;
                if (exc2 == null) {
                    wereWolfRoomSettingItemFamilyCallPresenter2.checked = true;
                    wereWolfRoomSettingItemFamilyCallPresenter2.showSettingItem(true);
                    return;
                }
                wereWolfRoomSettingItemFamilyCallPresenter2.render(new WereWolfRoomSettingRender.RenderToast(exc2.getMessage()));
                wereWolfRoomSettingItemFamilyCallPresenter2.checked = false;
                wereWolfRoomSettingItemFamilyCallPresenter2.showSettingItem(false);
                return;
        }
    }
}
