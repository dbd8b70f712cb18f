/*
 * ApiResult callback for a VIP decoration request. It ignores the result object and posts a
 * VipSelectRunnable carrying the exception, the fragment and the stored position through the
 * fragment's post method. Kind 0 builds the runnable with kind 0, and any other kind with 1.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.fmroom.VipDecorationFragment;

public final class VipDecorationResultCallback implements ApiResult {
    public final int kind;
    public final VipDecorationFragment fragment;
    public final int position;

    public VipDecorationResultCallback(VipDecorationFragment vipDecorationFragment, int i, int i2) {
        // The constructor's second argument is the position and its third is the kind, which
        // differs from the field order.
        this.kind = i2;
        this.fragment = vipDecorationFragment;
        this.position = i;
    }

    @Override
    public final void onResult(Exception exc, Object obj) {
        int i = this.position;
        switch (this.kind) {
            case 0:
                VipDecorationFragment vipDecorationFragment = this.fragment;
                vipDecorationFragment.post(new VipSelectRunnable(exc, vipDecorationFragment, i, 0));
                return;
            default:
                VipDecorationFragment vipDecorationFragment2 = this.fragment;
                vipDecorationFragment2.post(new VipSelectRunnable(exc, vipDecorationFragment2, i, 1));
                return;
        }
    }
}
