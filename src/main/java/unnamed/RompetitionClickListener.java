/*
 * Opens a user profile from a competition list row, with the adapter and the row's sign-up data
 * captured at construction.
 */
package unnamed;

import android.view.View;

import cybemex.project.hig.bounty.action.SignUpUserInfos;
import cybemex.project.hig.bounty.adapter.RompetitionsAdapter;

public final class RompetitionClickListener implements View.OnClickListener {

    public final RompetitionsAdapter adapter;
    public final SignUpUserInfos.SingUpData data;
    public final int kind;

    public RompetitionClickListener(SignUpUserInfos.SingUpData singUpData, RompetitionsAdapter rompetitionsAdapter, int i) {
        this.kind = i;
        data = singUpData;
        adapter = rompetitionsAdapter;
    }

    @Override
    public final void onClick(View view) {
        int i = kind;
        RompetitionsAdapter adapter = this.adapter;
        SignUpUserInfos.SingUpData data = this.data;
        // Both branches behave the same way: an entry that is not null and has an id that is not
        // null is passed to showUserProfile, and otherwise the click does nothing.
        switch (i) {
            case 0:
                if (data != null && data.id != null) {
                    adapter.showUserProfile(data.id);
                    return;
                }
                return;
            default:
                if (data != null && data.id != null) {
                    adapter.showUserProfile(data.id);
                    return;
                }
                return;
        }
    }
}
