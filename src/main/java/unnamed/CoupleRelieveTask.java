/*
 * Reports the outcome of couple-relationship requests to the user when the Runnable runs. The kind
 * picks the branch, and the error, where null means success, picks between a toast and the success
 * work. Success paths close the fragment's activity, post refresh events through RxToolKit, or
 * start a fetch of the user's own couple info.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import com.garteria.RxToolKit;
import com.garteria.ToastToolKit;

import cybemex.couple.R;
import cybemex.couple.api.CoupleApiManager;
import cybemex.couple.fragment.CoupleRelieveFragment;
import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.common.exception.ApiFailedException;
import cybemex.project.common.model.RefreshCpInfo;

public final class CoupleRelieveTask implements Runnable {
    public final int kind;
    public final CoupleRelieveFragment fragment;
    public final Exception error;

    public CoupleRelieveTask(CoupleRelieveFragment fragment, Exception error, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.error = error;
    }

    @Override
    public final void run() {
        // Kind 0 and any kind above 2 share the same body. They toast the error message, or on
        // success finish the host activity and post both refresh events.
        switch (kind) {
            case 0:
                Exception exception = this.error;
                if (exception != null) {
                    ToastToolKit.showSafe(exception.getMessage());
                } else {
                    // getActivity() is checked because a fragment can be detached by the time the
                    // callback lands. The refresh events are posted either way.
                    if (this.fragment.getActivity() != null) {
                        this.fragment.getActivity().finish();
                    }
                    RxToolKit.post(new RefreshCpInfo());
                    RxToolKit.post(new PersonalInfoActivity.RefreshUserInfoEvent());
                }
                return;
            case 1:
                Exception relieveError = this.error;
                if (relieveError != null) {
                    // Only ApiFailedException messages are shown here; any other error is dropped
                    // with no feedback to the user.
                    if (relieveError instanceof ApiFailedException) {
                        ToastToolKit.showSafe(relieveError.getMessage());
                    }
                } else {
                    ToastToolKit.showRes(R.string.couple_string_relieve_success);
                    // On success the toast shows first, then a new couple-info request goes out
                    // whose callback is built with kind 0 for this fragment.
                    CoupleApiManager.getSelfCoupleInfo(new CoupleRelieveApiCallback(fragment, 0));
                }
                return;
            case 2:
                Fragment fragment = this.fragment;
                Exception withdrawError = this.error;
                // Unlike kind 0 and the default branch, the withdraw path posts no refresh events.
                if (withdrawError == null) {
                    if (fragment.getActivity() != null) {
                        fragment.getActivity().finish();
                    }
                    ToastToolKit.showRes(R.string.couple_string_relieve_withdraw_success);
                } else {
                    ToastToolKit.showSafe(withdrawError.getMessage());
                }
                return;
            default:
                Exception failure = this.error;
                if (failure != null) {
                    ToastToolKit.showSafe(failure.getMessage());
                } else {
                    if (this.fragment.getActivity() != null) {
                        this.fragment.getActivity().finish();
                    }
                    RxToolKit.post(new RefreshCpInfo());
                    RxToolKit.post(new PersonalInfoActivity.RefreshUserInfoEvent());
                }
                return;
        }
    }
}
