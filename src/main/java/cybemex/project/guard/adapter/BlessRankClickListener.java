/*
 * Opens the clicked rank user's profile through PersonalInfoActivity.Launch, using the context of
 * the adapter that owns the clicked view holder.
 */
package cybemex.project.guard.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.guard.event.GuardBlessRankData;

/**
 * Opens the clicked user's profile; type 0 is a header holder, any other type a list item holder.
 */
public final class BlessRankClickListener implements View.OnClickListener {
    public final int type;
    public final RecyclerView.ViewHolder holder;
    public final GuardBlessRankData.User user;

    public BlessRankClickListener(RecyclerView.ViewHolder holder, GuardBlessRankData.User user, int type) {
        this.type = type;
        this.holder = holder;
        this.user = user;
    }

    @Override
    public final void onClick(View view) {
        // The holder is cast according to type, so a type that does not match the holder's real
        // class throws ClassCastException. GuardBlessRankAdapter passes 0 from header holders and
        // 1 from item holders.
        switch (this.type) {
            case 0:
                PersonalInfoActivity.Launch(((GuardBlessRankAdapter.GuardBlessRankHeaderViewHolder) this.holder).getAdapter().context, this.user.id);
                return;
            default:
                PersonalInfoActivity.Launch(((GuardBlessRankAdapter.GuardBlessRankViewHolder) this.holder).getAdapter().context, this.user.id);
                return;
        }
    }
}
