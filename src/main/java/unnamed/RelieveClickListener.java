/*
 * Handles clicks for a CoupleRelieveFragment. Kind 0 finishes the host activity. Kinds 1, 2 and 3
 * start, force or cancel a divorce, and any other kind accepts one, each through CoupleApiManager
 * with a CoupleRelieveApiCallback bound to the same fragment.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import cybemex.couple.api.CoupleApiManager;
import cybemex.couple.fragment.CoupleRelieveFragment;

public final class RelieveClickListener implements View.OnClickListener {

    public final int kind;
    public final CoupleRelieveFragment fragment;

    public RelieveClickListener(final CoupleRelieveFragment fragment, final int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        switch (kind) {
            case 0:
                // getActivity returns null once the fragment is detached, in which case the click
                // does nothing.
                final FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    activity.finish();
                }
                break;
            case 1:
                // The callback's kind code is not this listener's kind: start maps to 1, force to
                // 4, cancel to 2 and accept to 3.
                CoupleApiManager.startDivorce(new CoupleRelieveApiCallback(fragment, 1));
                break;
            case 2:
                CoupleApiManager.forceDivorce(new CoupleRelieveApiCallback(fragment, 4));
                break;
            case 3:
                CoupleApiManager.cancelDivorce(new CoupleRelieveApiCallback(fragment, 2));
                break;
            default:
                CoupleApiManager.acceptDivorce(new CoupleRelieveApiCallback(fragment, 3));
                break;
        }
    }
}
