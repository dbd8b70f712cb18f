package unnamed;

import com.quavonor.MainActivity;

import cybemex.project.common.model.DisConnectInfoResult;

/**
 * Runs one of two static MainActivity steps for a disconnect info result, chosen by kind, so the
 * work can be posted as a Runnable.
 */
public final class DisconnectRunnable implements Runnable {
    public final int kind;
    public final MainActivity activity;
    public final DisConnectInfoResult result;

    public DisconnectRunnable(MainActivity activity, DisConnectInfoResult result, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.result = result;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        // Kind 0 applies the disconnect info to the activity; any other kind shows it.
        switch (kind) {
            case 0:

                MainActivity.applyDisconnectInfo(mainActivity, this.result);
                return;
            default:
                MainActivity.showDisconnectInfo(mainActivity, this.result);
                return;
        }
    }
}
