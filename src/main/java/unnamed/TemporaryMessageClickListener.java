/*
 * Routes a head-image click in the temporary message list to one of the adapter's static handlers,
 * passing the adapter and the clicked view. Action 0 runs the chat-user head handler, and any
 * other action runs the own-head handler.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.adapter.TemporaryMessageAdapter;

public final class TemporaryMessageClickListener implements View.OnClickListener {
    public final TemporaryMessageAdapter adapter;
    public final int action;

    public TemporaryMessageClickListener(TemporaryMessageAdapter temporaryMessageAdapter, int i) {
        this.action = i;
        this.adapter = temporaryMessageAdapter;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                TemporaryMessageAdapter.onChatUserHeadClick(this.adapter, view);
                return;
            default:
                TemporaryMessageAdapter.onMyHeadClick(this.adapter, view);
                return;
        }
    }
}
