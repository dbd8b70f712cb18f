/*
 * Receives the result of loading dressed medals and forwards the exception and the NMedalDressBean
 * to showDressMedals on the profile view, through the view's dispatcher.
 */
package cybemex.project.dialog;

import com.mirezo.action.ApiResult;

import kotlin.Unit;

import cybemex.project.common.effect.medal.NMedalDressBean;

public final class UserProfileMedalCallback implements ApiResult {
    public final UserProfileNMedalView profileView;

    public UserProfileMedalCallback(UserProfileNMedalView userProfileNMedalView) {
        this.profileView = userProfileNMedalView;
    }

    @Override
    public final void onResult(Exception exception, Object response) {
        // The cast runs before posting, on the calling thread; a null response passes the cast and
        // reaches showDressMedals as null alongside the exception.
        NMedalDressBean nMedalDressBean = (NMedalDressBean) response;
        // The dispatcher's block is a suspend function: from Java, a Function1 of the continuation.
        this.profileView.dispatcher.postSafely(continuation -> {
            profileView.showDressMedals(exception, nMedalDressBean);
            return Unit.INSTANCE;
        });
    }
}
