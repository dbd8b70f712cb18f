/*
 * LiveData observer bound by type to one field of the FM title view. Each change is cast to that
 * field's value type and passed to the matching update method.
 */
package unnamed;

import androidx.lifecycle.Observer;

import cybemex.project.fmroom.ui.FMTitleView;

public final class TitleViewObserver implements Observer {

    public final int type;
    public final FMTitleView titleView;

    public TitleViewObserver(FMTitleView fMTitleView, int i) {
        this.type = i;
        this.titleView = fMTitleView;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // Types 0 and 3 expect Integer, 1 and 2 expect Boolean, 4 expects Long, and any other type
        // expects String. Observing the wrong LiveData with a given type throws
        // ClassCastException.
        switch (this.type) {
            case 0:
                this.titleView.updateRoomLevel((Integer) obj);
                return;
            case 1:
                this.titleView.updateWifiIcon((Boolean) obj);
                return;
            case 2:
                FMTitleView.onMediaTypeChanged(this.titleView, (Boolean) obj);
                return;
            case 3:
                this.titleView.updateOnlineNumber((Integer) obj);
                return;
            case 4:
                this.titleView.updatePopularity((Long) obj);
                return;
            default:
                this.titleView.updateTitle((String) obj);
                return;
        }
    }
}
