/*
 * Re-renders the presenter held by the given SeatDecorationRequestCallBack with that presenter's
 * current crownInfo when run, for example when posted to a handler.
 */
package cybemex.project.voice.presenter;

public final class GuestDecorRunnable implements Runnable {

    public final int actionId;
    public final SeatDecorationRequestCallBack outer;

    public GuestDecorRunnable(SeatDecorationRequestCallBack outer, int id) {
        this.actionId = id;
        this.outer = outer;
    }

    @Override
    public final void run() {
        // Every action id, 0 or any other, reaches the same render call, so the id never changes
        // the outcome.
        switch (actionId) {
            case 0:
                VoiceGuestDecorPresenter guestDecorPresenter = outer.presenter;
                guestDecorPresenter.render(guestDecorPresenter.crownInfo);
                return;
            default:
                guestDecorPresenter = outer.presenter;
                guestDecorPresenter.render(guestDecorPresenter.crownInfo);
                return;
        }
    }
}
