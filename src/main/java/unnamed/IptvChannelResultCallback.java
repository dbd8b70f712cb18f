/*
 * Carries the state of an IptvChannelDialog search (the index, channel list and page) across an
 * API call. When the result arrives, it hands that state, the result cast to a channel list bean,
 * and any exception to the dialog's search handler.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import java.util.ArrayList;

import cybemex.project.voice.video.bean.IptvChannelListBean;
import cybemex.project.voice.video.dialog.IptvChannelDialog;

public final class IptvChannelResultCallback implements ApiResult {
    public final IptvChannelDialog dialog;
    public final int index;
    public final ArrayList channels;
    public final int page;

    public IptvChannelResultCallback(IptvChannelDialog dialog, int index, ArrayList channels, int page) {
        this.dialog = dialog;
        this.index = index;
        this.channels = channels;
        this.page = page;
    }

    @Override
    public final void onResult(Exception e, Object o) {
        int page = this.page;
        IptvChannelListBean bean = (IptvChannelListBean) o;
        IptvChannelDialog.lambdaSearch(dialog, index, channels, page, bean, e);
    }
}
