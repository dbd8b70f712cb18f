/*
 * ApiResult callback that does no work itself. It wraps the exception in a runnable and hands that
 * runnable to the CoupleEditMessageFragment's post method. For modes other than 0, the runnable
 * also carries the result cast to String.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.couple.fragment.CoupleEditMessageFragment;

public final class EditMessageApiResult implements ApiResult {

    public final int mode;

    public final CoupleEditMessageFragment fragment;

    public EditMessageApiResult(CoupleEditMessageFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Exception exc, Object obj) {
        switch (mode) {
            case 0:
                CoupleEditMessageFragment fragment = this.fragment;
                fragment.post(new DispatchRunnable5(25, fragment, exc));
                break;
            default:
                CoupleEditMessageFragment fragment2 = this.fragment;
                // obj must be a String or null here; any other type throws ClassCastException.
                fragment2.post(new CallbackRunnable2(fragment2, 11, exc, (String) obj));
                break;
        }
    }
}
