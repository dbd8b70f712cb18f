/*
 * Receives the results of PersonalInfoDialog's API requests through one ApiResult class and hands
 * each error and result to the matching static loader. The type selects both the handler and the
 * cast applied to the result: relationships, text, user info, guard ranks or gift wall.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.common.dialog.PersonalInfoDialog;
import cybemex.project.common.exhibition.gift.wall.model.GiftWallShowList;
import cybemex.project.common.model.UserInfoResult;
import cybemex.project.guard.event.GuardBlessRankData;
import cybemex.project.guard.event.UserIdsListBean;

public final class PersonalInfoApiCallback implements ApiResult {
    public final int type;
    public final PersonalInfoDialog dialog;

    public PersonalInfoApiCallback(PersonalInfoDialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final void onResult(Exception error, Object result) {
        // The error is passed along with the result rather than checked here, so each loader
        // decides how to treat a failure. A result of the wrong class for the type throws
        // ClassCastException, while a null result passes every cast.
        switch (this.type) {
            case 0: {
                PersonalInfoDialog.onRelationshipsLoaded(error, ((UserIdsListBean) result), this.dialog);
                break;
            }
            case 1: {
                PersonalInfoDialog.onTextResultLoaded(this.dialog, ((String) result), error);
                break;
            }
            case 2: {
                PersonalInfoDialog.onUserInfoLoaded(error, this.dialog, ((UserInfoResult) result));
                break;
            }
            case 3: {
                PersonalInfoDialog.onGuardRanksLoaded(error, ((GuardBlessRankData) result), this.dialog);
                break;
            }
            default: {
                PersonalInfoDialog.onGiftWallLoaded(this.dialog, ((GiftWallShowList) result), error);
                break;
            }
        }
    }
}
