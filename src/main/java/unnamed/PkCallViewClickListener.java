package unnamed;

import android.view.View;

import cybemex.project.voice.pk.IPkCallContext;
import cybemex.project.voice.pk.PKCallView;

public final class PkCallViewClickListener implements View.OnClickListener {
    public final IPkCallContext context;
    public final int mode;

    public PkCallViewClickListener(IPkCallContext iPkCallContext, int mode) {
        this.mode = mode;
        this.context = iPkCallContext;
    }

    @Override
    public void onClick(View view) {
        // The context may be null, so each branch checks it first, and a click then does nothing.
        // Mode 0 (the refuse button) calls refuse and any other mode (accept) calls accept.
        switch (this.mode) {
            case 0:
                {
                    if (this.context != null) {
                        this.context.refuse();
                    }
                    return;
                }
            default:
                {
                    if (this.context != null) {
                        this.context.accept();
                    }
                    return;
                }
        }
    }
}
