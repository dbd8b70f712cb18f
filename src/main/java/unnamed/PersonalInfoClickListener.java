/*
 * Opens a user's personal info page on click, but only for signed-in users. A tourist instead gets
 * a login or register event posted on the default EventBus with the tag CP. Both kinds behave the
 * same. The page is launched from the context of the view captured at construction, not the
 * clicked view.
 */
package unnamed;

import android.view.View;

import com.nornedex.GlobalUserState;

import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.common.model.UserInfoResult;

import org.greenrobot.eventbus.EventBus;

public final /* synthetic */ class PersonalInfoClickListener implements View.OnClickListener {
    public final /* synthetic */ int kind;
    public final /* synthetic */ View view;
    public final /* synthetic */ UserInfoResult result;

    public /* synthetic */ PersonalInfoClickListener(View view, UserInfoResult userInfoResult, int i) {
        this.kind = i;
        this.view = view;
        this.result = userInfoResult;
    }

    @Override
    public final void onClick(View clickedView) {
        switch (this.kind) {
            case 0:
                // Checked on every click, so a user who logs in after the listener is set gets the
                // page on the next click.
                if (GlobalUserState.getGlobalState().isTourist()) {
                    CommonHelper.postLoginRegisterEvent("CP", EventBus.getDefault());
                    return;
                } else {
                    PersonalInfoActivity.LaunchWithUserInfo(this.view.getContext(), this.result);
                    return;
                }
            default:
                if (GlobalUserState.getGlobalState().isTourist()) {
                    CommonHelper.postLoginRegisterEvent("CP", EventBus.getDefault());
                    return;
                } else {
                    PersonalInfoActivity.LaunchWithUserInfo(this.view.getContext(), this.result);
                    return;
                }
        }
    }
}
