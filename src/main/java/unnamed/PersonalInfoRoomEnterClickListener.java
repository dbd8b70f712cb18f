/*
 * Routes a click on a profile's room info view to one of ten static PersonalInfoRoomInfoView
 * handlers. Each handler takes the view, the user info captured at construction and the clicked
 * view. The id picks which room kind's enter handler runs: ids 0 through 8 each have their own
 * handler, and any other id, including 9, goes to the privacy room handler.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.model.UserInfoResult;
import cybemex.project.common.view.PersonalInfoRoomInfoView;

public final class PersonalInfoRoomEnterClickListener implements View.OnClickListener {
    public final int id;
    public final PersonalInfoRoomInfoView infoView;
    /**
     * Fixed at construction, so every click passes this same UserInfoResult reference.
     */
    public final UserInfoResult userInfo;

    public PersonalInfoRoomEnterClickListener(PersonalInfoRoomInfoView personalInfoRoomInfoView, UserInfoResult userInfoResult, int i) {
        this.id = i;
        this.infoView = personalInfoRoomInfoView;
        this.userInfo = userInfoResult;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Example: id 7 goes to the fox room handler and id 12 to the privacy room handler. A
        // wrong id opens the wrong room kind without raising any error.
        switch (this.id) {
            case 0:
                PersonalInfoRoomInfoView.onProfileRnRoomEnterClick(this.infoView, this.userInfo, view);
                return;
            case 1:
                PersonalInfoRoomInfoView.onSudRoomEnterClick(this.infoView, this.userInfo, view);
                return;
            case 2:
                PersonalInfoRoomInfoView.onTypedRoomEnterClick(this.infoView, this.userInfo, view);
                return;
            case 3:
                PersonalInfoRoomInfoView.onTypedRoomEnterAltClick(this.infoView, this.userInfo, view);
                return;
            case 4:
                PersonalInfoRoomInfoView.onUndercoverRoomEnterClick(this.infoView, this.userInfo, view);
                return;
            case 5:
                PersonalInfoRoomInfoView.onSecondaryRoomEnterClick(this.infoView, this.userInfo, view);
                return;
            case 6:
                PersonalInfoRoomInfoView.onDefaultRoomEnterClick(this.infoView, this.userInfo, view);
                return;
            case 7:
                PersonalInfoRoomInfoView.onFoxRoomEnterClick(this.infoView, this.userInfo, view);
                return;
            case 8:
                PersonalInfoRoomInfoView.onRnRoomEnterClick(this.infoView, this.userInfo, view);
                return;
            default:
                PersonalInfoRoomInfoView.onPrivacyRoomEnterClick(this.infoView, this.userInfo, view);
                return;
        }
    }
}
