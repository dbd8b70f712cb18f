/*
 * Adapts clicks from the IPTV channel dialog to a Kotlin Function1, calling a static handler and
 * returning that handler's result as the invoke result. Kind 0 casts the argument to a channel;
 * any other kind casts it to a source summary.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import cybemex.project.voice.video.IptvSourceSummary;
import cybemex.project.voice.video.bean.IptvChannelListBean;
import cybemex.project.voice.video.dialog.IptvChannelDialog;

public final class IptvChannelDialogCallback implements Function1 {
    public final int kind;
    public final IptvChannelDialog dialog;

    public IptvChannelDialogCallback(IptvChannelDialog iptvChannelDialog, int i) {
        this.kind = i;
        this.dialog = iptvChannelDialog;
    }

    @Override
    public Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return IptvChannelDialog.onChannelClicked(this.dialog, (IptvChannelListBean.Channel) obj);
            default:
                return IptvChannelDialog.onSourceClicked(this.dialog, (IptvSourceSummary) obj);
        }
    }
}
