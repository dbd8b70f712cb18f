/*
 * Forwards a tab click in ExhibitionsFragment to one of its two static handlers, with the tab
 * position fixed at construction.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.exhibition.ExhibitionsFragment;

public final class ExhibitionsClickListener implements View.OnClickListener {
    // selects which fragment handler this listener forwards to
    public final int type;
    public final ExhibitionsFragment fragment;
    public final int position;

    public ExhibitionsClickListener(ExhibitionsFragment fragment, int position, int type) {
        this.type = type;
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Type 0 goes to onCollectTabClick; every other value goes to onTabClick, both with the
        // clicked view.
        switch (type) {
            case 0:
                ExhibitionsFragment.onCollectTabClick(fragment, position, view);
                return;
            default:
                ExhibitionsFragment.onTabClick(fragment, position, view);
                return;
        }
    }
}
