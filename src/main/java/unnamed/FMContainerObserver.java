/*
 * Bridges androidx Observer callbacks to static handlers on FMContainerFunctionView, with the
 * index choosing the handler. Index 0 expects Integer values for the role handler; any other index
 * expects Boolean values for the song-info visibility handler, and a value of another type throws
 * ClassCastException.
 */
package unnamed;

import androidx.lifecycle.Observer;

import cybemex.project.fmroom.FMContainerFunctionView;

public final class FMContainerObserver implements Observer {
    public final int index;
    public final FMContainerFunctionView view;

    public FMContainerObserver(FMContainerFunctionView fMContainerFunctionView, int i) {
        this.index = i;
        this.view = fMContainerFunctionView;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.index) {
            case 0:
                FMContainerFunctionView.onMyRoleChanged(this.view, (Integer) obj);
                return;
            default:
                FMContainerFunctionView.onSongInfoVisibleChanged(this.view, (Boolean) obj);
                return;
        }
    }
}
