/*
 * Routes clicks in the room section of a personal-info view to one of two static handlers of that
 * view, passing the section view and the clicked view.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.view.PersonalInfoRoomInfoView;

public final class PersonalInfoRoomClickListener implements View.OnClickListener {
    /**
     * Only 0 selects the pair-enter handler; every other value selects the quick-enter handler.
     */
    public final int kind;
    public final PersonalInfoRoomInfoView roomInfoView;

    public PersonalInfoRoomClickListener(PersonalInfoRoomInfoView personalInfoRoomInfoView, int i) {
        this.kind = i;
        this.roomInfoView = personalInfoRoomInfoView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                PersonalInfoRoomInfoView.onPairEnterClick(this.roomInfoView, view);
                return;
            default:
                PersonalInfoRoomInfoView.onPairQuickEnterClick(this.roomInfoView, view);
                return;
        }
    }
}
