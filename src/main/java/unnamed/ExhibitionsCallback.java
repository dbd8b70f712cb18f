/*
 * Serves an ExhibitionsFragment both as an ApiResult and as a SafeLockDialog.OnSubmitListener,
 * forwarding each call to a static handler on the fragment. onSubmit ignores kind and passes the
 * lock choice and exhibition to onSafeLockAlertChoice. onResult uses kind: 0 sends the result to
 * onGiftMissingListResult and any other value to onResetMissingListResult, each along with the
 * exception.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.common.dialog.SafeLockDialog;
import cybemex.project.common.exhibition.ExhibitionsFragment;
import cybemex.project.common.exhibition.IExhibition;
import cybemex.project.common.exhibition.gift.model.GiftMissingList;

public final class ExhibitionsCallback implements ApiResult, SafeLockDialog.OnSubmitListener {
    public final int kind;

    public final ExhibitionsFragment fragment;

    @Override
    public void onSubmit(boolean isLocked, IExhibition exhibition) {
        ExhibitionsFragment.onSafeLockAlertChoice(fragment, isLocked, exhibition);
    }

    @Override
    public void onResult(Exception e, Object value) {
        switch(kind) {
            case 0:
                // The value is cast before the handler runs, so a non-GiftMissingList value throws
                // a ClassCastException here, while null passes the cast.
                ExhibitionsFragment.onGiftMissingListResult(fragment,
                        (GiftMissingList)value, e);
                return;
            default:
                ExhibitionsFragment.onResetMissingListResult(fragment,
                        (GiftMissingList)value, e);
        }
    }

    public ExhibitionsCallback(ExhibitionsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }
}
