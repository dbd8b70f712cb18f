/*
 * Adapts ReSendDialog's item-click callback, forwarding the chosen item index unchanged with the
 * stored adapter to MyPagerAdapter.finishActivity.
 */
package cybemex.liteVideo.activity;

import com.sobot.chat.widget.ReSendDialog;

public final class LitePlayerAdapterItemClickListener implements ReSendDialog.OnItemClick {
    public final LitePlayerActivity.MyPagerAdapter adapter;

    public LitePlayerAdapterItemClickListener(LitePlayerActivity.MyPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void OnClick(int i) {
        LitePlayerActivity.MyPagerAdapter.finishActivity(adapter, i);
    }
}
