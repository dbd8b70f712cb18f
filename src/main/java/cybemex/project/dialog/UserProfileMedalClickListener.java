/*
 * Routes a click on one of the dressed medal slots to the matching onMedalClick handler of
 * UserProfileNMedalView's helper. Each handler gets the profile view, the medal list captured at
 * construction and the clicked View. One listener class serves every slot, with caseIndex choosing
 * the handler, so the index the creator passes must line up with the slot it is attached to.
 */
package cybemex.project.dialog;

import android.view.View;

import java.util.List;

public final class UserProfileMedalClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final UserProfileNMedalView profileView;
    public final List medalList;

    public UserProfileMedalClickListener(UserProfileNMedalView userProfileNMedalView, List list, int caseIndex) {
        this.caseIndex = caseIndex;
        this.profileView = userProfileNMedalView;
        this.medalList = list;
    }

    @Override
    public final void onClick(View response) {
        // Indices 0 to 4 map to handlers 0 to 4; any other value, including a negative one, falls
        // to handler 5.
        switch (caseIndex) {
            case 0:
                UserProfileNMedalView$initDressMedalData$1$1.access$onMedalClick0(this.profileView, this.medalList, response);
                return;
            case 1:
                UserProfileNMedalView$initDressMedalData$1$1.access$onMedalClick1(this.profileView, this.medalList, response);
                return;
            case 2:
                UserProfileNMedalView$initDressMedalData$1$1.access$onMedalClick2(this.profileView, this.medalList, response);
                return;
            case 3:
                UserProfileNMedalView$initDressMedalData$1$1.access$onMedalClick3(this.profileView, this.medalList, response);
                return;
            case 4:
                UserProfileNMedalView$initDressMedalData$1$1.access$onMedalClick4(this.profileView, this.medalList, response);
                return;
            default:
                UserProfileNMedalView$initDressMedalData$1$1.access$onMedalClick5(this.profileView, this.medalList, response);
        }
    }
}
