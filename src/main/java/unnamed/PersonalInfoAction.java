/*
 * Routes events and loaded data to static handlers on PersonalInfoActivity. type picks the handler
 * and so the class obj must have. Types 0 to 5 cover the refresh, gift, card, souvenir,
 * pet-operation and cover-bitmap events, and every other type shows the medal list.
 */
package unnamed;

import android.graphics.Bitmap;

import com.mirezo.action.Action;

import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.common.exhibition.card.CardEvent;
import cybemex.project.common.exhibition.gift.GiftEvent;
import cybemex.project.common.exhibition.souvenir.SouvenirEvent;
import cybemex.project.common.model.UserInfoResult;
import cybemex.project.gdx.model.PetOperation;

public final class PersonalInfoAction implements Action {
    public final int type;
    public final PersonalInfoActivity activity;

    public PersonalInfoAction(PersonalInfoActivity personalInfoActivity, int i) {
        this.type = i;
        this.activity = personalInfoActivity;
    }

    @Override
    public final void func(Object obj) {
        // obj is cast to the chosen handler's parameter type, so an object of another class for
        // that type throws ClassCastException. A null obj passes the cast and reaches the handler.
        switch (this.type) {
            case 0:
                PersonalInfoActivity.onRefreshUserInfoEvent(this.activity, (PersonalInfoActivity.RefreshUserInfoEvent) obj);
                return;
            case 1:
                PersonalInfoActivity.onGiftSent(this.activity, (GiftEvent.GiftForMainPageWrapperEvent) obj);
                return;
            case 2:
                PersonalInfoActivity.onCardSent(this.activity, (CardEvent.CardForMainPageWrapperEvent) obj);
                return;
            case 3:
                PersonalInfoActivity.onSouvenirSent(this.activity, (SouvenirEvent.SouvenirForMainPageWrapperEvent) obj);
                return;
            case 4:
                PersonalInfoActivity.onPetOperationEvent(this.activity, (PetOperation) obj);
                return;
            case 5:
                PersonalInfoActivity.onCoverBitmapLoaded(this.activity, (Bitmap) obj);
                return;
            // Any type outside 0 to 5, including negative values, lands here and expects a
            // UserInfoResult.MedalEffect.
            default:
                PersonalInfoActivity.showMedalList(this.activity, (UserInfoResult.MedalEffect) obj);
                return;
        }
    }
}
