/*
 * Routes a click to one of two static MainActivity handlers, each given the activity and the
 * clicked view.
 */
package unnamed;

import android.view.View;

import com.quavonor.MainActivity;

public final class MainActivityClickListener implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;

    public MainActivityClickListener(MainActivity mainActivity, int n) {
        this.action = n;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                MainActivity.lambdaBindNoticeLayout5(this.activity, view);
                return;
            }
            // Only action 0 goes to lambdaBindNoticeLayout5; every other value, negatives
            // included, comes here.
            default: {
                MainActivity.lambdaSetupMagicSmallGameShortCommand14(this.activity, view);
                return;
            }
        }
    }
}
