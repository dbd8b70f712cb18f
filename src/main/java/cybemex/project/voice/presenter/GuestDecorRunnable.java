package cybemex.project.voice.presenter;

public final class GuestDecorRunnable implements Runnable {

    public final int actionId;
    public final VoiceGuestDecorPresenter$1 outer;

    public GuestDecorRunnable(VoiceGuestDecorPresenter$1 outer, int id) {
        this.actionId = id;
        this.outer = outer;
    }

    /**
     * Every actionId, including unknown ones, renders the enclosing presenter's crownInfo, so the
     * id does not change the outcome.
     */
    @Override
    public final void run() {
        switch (actionId) {
            case 0:
                VoiceGuestDecorPresenter guestDecorPresenter = outer.this$0;
                guestDecorPresenter.render(guestDecorPresenter.crownInfo);
                return;
            default:
                guestDecorPresenter = outer.this$0;
                guestDecorPresenter.render(guestDecorPresenter.crownInfo);
                return;
        }
    }
}
