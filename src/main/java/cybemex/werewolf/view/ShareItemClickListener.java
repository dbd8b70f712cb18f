/*
 * Click listener bound to one share item: each click forwards that item to the group's item
 * listener, read at click time, and does nothing while none is set.
 */
package cybemex.werewolf.view;

import android.view.View;

import cybemex.project.fmroom.model.FMShareBean;

public final class ShareItemClickListener implements View.OnClickListener {
    public final WerewolfShareViewPagerGroup self;
    public final FMShareBean.ShareItem item;

    public ShareItemClickListener(WerewolfShareViewPagerGroup self, FMShareBean.ShareItem item) {
        this.self = self;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        if (self.mOnItemClickedListener != null) {
            self.mOnItemClickedListener.onItemClicked(item);
        }
    }
}
