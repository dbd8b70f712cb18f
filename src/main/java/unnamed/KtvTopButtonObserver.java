/*
 * Observer tied to one KTVTopButtonView that passes each observed value to a static handler of
 * that view, with the handler fixed by the index at construction.
 */
package unnamed;

import androidx.lifecycle.Observer;

import java.util.List;

import cybemex.project.voice.ktv.KTVTopButtonView;

/* Forwards observed values to one of two KTVTopButtonView handlers, chosen by caseIndex. */
public final class KtvTopButtonObserver implements Observer {
    public final int caseIndex;
    public final KTVTopButtonView view;

    public KtvTopButtonObserver(KTVTopButtonView view, int caseIndex) {
        this.caseIndex = caseIndex;
        this.view = view;
    }

    @Override // androidx.lifecycle.Observer
    public void onChanged(Object obj) {
        int caseIndex = this.caseIndex;
        KTVTopButtonView kTVTopButtonView = this.view;
        // Index 0 expects an Integer user count; every other value expects a List. A value of the
        // other type throws ClassCastException.
        switch (caseIndex) {
            case 0:
                KTVTopButtonView.onRoomUserNumChanged(kTVTopButtonView, (Integer) obj);
                return;
            default:
                KTVTopButtonView.onRowWheatChanged(kTVTopButtonView, (List) obj);
                return;
        }
    }
}
