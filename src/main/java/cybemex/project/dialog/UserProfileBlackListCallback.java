/*
 * Receives the result of adding a user to the blacklist. It posts that result to
 * addBlackToListResult on the profile view's dispatcher, together with the user id and nickname
 * fixed at construction.
 */
package cybemex.project.dialog;

import com.mirezo.action.ApiResult;

import kotlin.Unit;

public final class UserProfileBlackListCallback implements ApiResult {
    public final UserProfileBaseView profileView;
    public final String userId;
    public final String nickname;

    public UserProfileBlackListCallback(UserProfileBaseView userProfileBaseView, String str, String str2) {
        this.profileView = userProfileBaseView;
        this.userId = str;
        this.nickname = str2;
    }

    @Override
    public final void onResult(Exception exception, Object response) {
        // The cast runs on the calling thread before posting, so a non-String response throws
        // here; a null response passes through as null.
        String str = (String) response;
        this.profileView.dispatcher.post(continuation -> {
            UserProfileBaseViewBlackListKt.addBlackToListResult(profileView, exception, userId, nickname, str);
            return Unit.INSTANCE;
        });
    }
}
