/*
 * Permission request callback that reports to a CallbackDispatcher2 holder only whether every
 * requested permission was granted. The granted and denied lists are not forwarded.
 */
package unnamed;

import com.permissionx.guolindev.callback.RequestCallback;

import java.util.ArrayList;
import java.util.List;

public final class MusicLocalAddPermissionCallback implements RequestCallback {
    public final int mode;
    public final CallbackDispatcher2 holder;

    public MusicLocalAddPermissionCallback(CallbackDispatcher2 holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void onResult(boolean success, List<String> permissions, List<String> deniedList) {
        // Both branches make the same call, so the mode does not change the outcome.
        switch (this.mode) {
            case 0:
                holder.onPermissionResult(success);
                return;
            default:
                holder.onPermissionResult(success);
                return;
        }
    }
}
