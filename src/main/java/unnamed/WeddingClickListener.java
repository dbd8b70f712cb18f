package unnamed;

import android.view.View;

import cybemex.project.voice.wedding.RoomWeddingView;

public final class WeddingClickListener implements View.OnClickListener {
    public final int id;
    public final RoomWeddingView weddingView;

    public WeddingClickListener(RoomWeddingView roomWeddingView, int i) {
        this.id = i;
        this.weddingView = roomWeddingView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                RoomWeddingView.onProposeAcceptClick(this.weddingView, view);
                return;
            case 1:
                RoomWeddingView.onProposeDeclineClick(this.weddingView, view);
                return;
            case 2:
                RoomWeddingView.onSenderIdoClick(this.weddingView, view);
                return;
            case 3:
                RoomWeddingView.onReceiverIdoClick(this.weddingView, view);
                return;
            case 4:
                RoomWeddingView.onWitnessClick(this.weddingView, view);
                return;
            case 5:
                RoomWeddingView.onCloseClick(this.weddingView, view);
                return;
            // Ids beyond 5 are not rejected; each one triggers the share handler.
            default:
                RoomWeddingView.onShareClick(this.weddingView, view);
                return;
        }
    }
}
