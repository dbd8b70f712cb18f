package unnamed;

import android.view.View;

import cybemex.project.common.floatwindow.view.FloatWindowView;
import cybemex.project.hig.sud.context.SudRoomContext;

public final class FloatWindowClickListener implements View.OnClickListener {

    public final int kind;
    public final FloatWindowView view;
    public final SudRoomContext context;

    public FloatWindowClickListener(FloatWindowView floatWindowView, SudRoomContext sudRoomContext, int i) {
        this.kind = i;
        this.view = floatWindowView;
        this.context = sudRoomContext;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Kind 0 calls FloatWindowView.postRoomExit and any other kind calls showVoiceInvite. Both use the room context
        // captured at construction, not one read at click time.
        switch (this.kind) {
            case 0:
                FloatWindowView.postRoomExit(this.view, this.context, view);
                return;
            default:
                FloatWindowView.showVoiceInvite(this.view, this.context, view);
                return;
        }
    }
}
