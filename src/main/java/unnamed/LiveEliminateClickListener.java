/*
 * Opens the personal info screen for one user from a live-eliminate list, using the adapter's
 * context and the user's _id.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.hig.bounty.adapter.LiveEliminateAdapter;
import cybemex.project.hig.bounty.manager.bean.RecordBean;

public final class LiveEliminateClickListener implements View.OnClickListener {
    public final int type;
    public final LiveEliminateAdapter adapter;
    public final RecordBean.UserInfos userInfos;

    @Override
    public final void onClick(View view) {
        // Both branches do the same thing, so the type value does not change the result; the user
        // info is fixed when the listener is built, so each row needs its own listener.
        switch (this.type) {
            case 0:
                PersonalInfoActivity.Launch(this.adapter.getContext(), this.userInfos._id);
                return;
            default:
                PersonalInfoActivity.Launch(this.adapter.getContext(), this.userInfos._id);
                return;
        }
    }

    public LiveEliminateClickListener(LiveEliminateAdapter liveEliminateAdapter, RecordBean.UserInfos userInfos, int i) {
        this.type = i;
        this.adapter = liveEliminateAdapter;
        this.userInfos = userInfos;
    }
}
