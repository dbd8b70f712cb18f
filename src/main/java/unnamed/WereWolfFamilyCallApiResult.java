/*
 * Turns a family-call API result into a WereWolfFamilyCallRunnable posted on the presenter's
 * context, passing the call's exception. Code 0 posts the runnable with code 1, and any other code
 * posts it with code 0.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.werewolf.render.presenter.WereWolfRoomSettingItemFamilyCallPresenter;

public final class WereWolfFamilyCallApiResult implements ApiResult {
    public final WereWolfRoomSettingItemFamilyCallPresenter presenter;
    public final int action;

    public WereWolfFamilyCallApiResult(WereWolfRoomSettingItemFamilyCallPresenter presenter, int action) {
        this.action = action;
        this.presenter = presenter;
    }

    @Override
    public final void onResult(Exception exception, Object result) {
        // The result is cast to Integer but never read, so a non-Integer result still throws here.
        Integer num = (Integer) result;
        switch (action) {
            case 0:
                this.presenter.context.post(new WereWolfFamilyCallRunnable(this.presenter, exception, 1));
                return;
            default:
                this.presenter.context.post(new WereWolfFamilyCallRunnable(this.presenter, exception, 0));
        }
    }
}
