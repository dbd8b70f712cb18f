package unnamed;

import com.R;
import com.garteria.ToastToolKit;
import com.facebook.react.bridge.Callback;

import cybemex.project.common.activity.RoomSafeActivity;
import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.utils.MessageUtils;

/**
 * type 0 passed the arguments to PersonalInfoActivity's blur handler (now in
 * RoomEnterCallbackAside). Any other value treats the call as a failed room entry.
 */
public final class RoomEnterCallback implements Callback {
    public final int type;
    public final SafeActivity activity;

    public RoomEnterCallback(SafeActivity safeActivity, int i) {
        this.type = i;
        this.activity = safeActivity;
    }

    @Override
    public final void invoke(Object[] args) {
        if (this.type != 0) {
            RoomSafeActivity activity = (RoomSafeActivity) this.activity;
            // When a first argument is present, it becomes the toast text. An empty array falls
            // back to a stock message.
            if (args.length > 0) {
                ToastToolKit.showSafe(args[0].toString());
            } else {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.string_float_enter_failed1));
            }
            // The activity finishes in both cases.
            activity.finish();
        }
    }
}
