/*
 * Forwards observed values to FMGuestView. Index 0 passes a Boolean visibility, 1 and 2 pass
 * Integer seat numbers for guests and audience, and 3 to 5 pass String values for the three decor
 * refreshes.
 */
package unnamed;

import androidx.lifecycle.Observer;

import cybemex.project.fmroom.ui.FMGuestView;

public final class GuestViewObserver implements Observer {

    public final int caseIndex;
    public final FMGuestView guestView;

    public GuestViewObserver(FMGuestView guestView, int caseIndex) {
        this.caseIndex = caseIndex;
        this.guestView = guestView;
    }

    @Override
    public final void onChanged(Object value) {
        // The value's type must match the index, or the cast throws ClassCastException; any index
        // above 4 is handled as the audience seat decor case.
        switch (this.caseIndex) {
            case 0:
                FMGuestView.onGuestVisibleChanged(this.guestView, (Boolean) value);
                return;
            case 1:
                FMGuestView.onGuestSeatNumberChanged(this.guestView, (Integer) value);
                return;
            case 2:
                FMGuestView.onAudienceSeatNumberChanged(this.guestView, (Integer) value);
                return;
            case 3:
                FMGuestView.runRefreshGuestDecor(this.guestView, (String) value);
                return;
            case 4:
                FMGuestView.runRefreshGuestSeatDecor(this.guestView, (String) value);
                return;
            default:
                FMGuestView.runRefreshAudienceSeatDecor(this.guestView, (String) value);
                return;
        }
    }
}
