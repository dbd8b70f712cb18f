/*
 * Tells every download listener on a WereWolfBackGroundManifestHolder about one background,
 * passing that background's type. It is a Runnable, so the caller can post it to another thread.
 * The action code picks the event: 0 is start, 1 is finish, and anything else is error.
 */
package unnamed;

import java.util.ArrayList;

import cybemex.project.common.effect.constant.WereWolfBackGround;
import cybemex.project.common.effect.manifest.WereWolfBackGroundManifestHolder;

public final class BackGroundNotifyTask implements Runnable {
    public final int action;
    public final WereWolfBackGround ground;
    public final WereWolfBackGroundManifestHolder holder;

    public BackGroundNotifyTask(WereWolfBackGroundManifestHolder holder, WereWolfBackGround ground, int action) {
        this.action = action;
        this.holder = holder;
        this.ground = ground;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                ArrayList listeners = holder.downloadListeners;
                // The size is read once before the loop, so a listener added during dispatch is
                // not called in this pass; listeners are called in list order.
                int size = listeners.size();
                for (int i = 0; i < size; i++) {
                    ((WereWolfBackGroundManifestHolder.BackGroundDownloadListener) listeners.get(i)).onDownloadStart(ground.type);
                }
                break;
            }
            case 1: {
                ArrayList listeners = holder.downloadListeners;
                int size = listeners.size();
                for (int i = 0; i < size; i++) {
                    ((WereWolfBackGroundManifestHolder.BackGroundDownloadListener) listeners.get(i)).onDownloadFinish(ground.type);
                }
                break;
            }
            // Every action other than 0 and 1 ends up here, so an unexpected code reports an error
            // instead of being ignored.
            default: {
                ArrayList listeners = holder.downloadListeners;
                int size = listeners.size();
                for (int i = 0; i < size; i++) {
                    ((WereWolfBackGroundManifestHolder.BackGroundDownloadListener) listeners.get(i)).onDownloadError(ground.type);
                }
                break;
            }
        }
    }
}
