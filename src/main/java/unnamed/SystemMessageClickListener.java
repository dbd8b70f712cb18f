/*
 * Routes a click on a system message to a static handler on one of two view holders, passing the
 * message item and the clicked view.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.model.SystemMessageItem;
import cybemex.project.voice.adapter.message.holder.VoiceGraphicViewHolder;
import cybemex.project.voice.adapter.message.holder.VoiceImageViewHolder;

public final class SystemMessageClickListener implements View.OnClickListener {

    public final SystemMessageItem item;
    public final int mode;

    @Override
    public void onClick(View view) {
        // Mode 0 goes to VoiceGraphicViewHolder.onItemClick, and any other value goes to
        // VoiceImageViewHolder.onImageClick.
        switch (mode) {
            case 0:
                VoiceGraphicViewHolder.onItemClick(item, view);
                return;
            default:
                VoiceImageViewHolder.onImageClick(item, view);
                return;
        }
    }

    /**
     * The mode comes first in this constructor and the item second.
     */
    public SystemMessageClickListener(int mode, SystemMessageItem item) {
        this.mode = mode;
        this.item = item;
    }
}
