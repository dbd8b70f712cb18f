/*
 * Click listener that selects a gift-wall tab on the fragment by string key, chosen by kind.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.exhibition.gift.wall.GiftWallViewPagerFragment;

public final class GiftWallTabClickListener implements View.OnClickListener {
    public final int kind;
    public final GiftWallViewPagerFragment fragment;

    public GiftWallTabClickListener(GiftWallViewPagerFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0, 1 and 2 map to common, rare and legend; 3 and any other value, negatives
        // included, select miracle, so a fifth tab needs a new case before the default.
        switch (this.kind) {
            case 0:
                fragment.selectTab("common");
                return;
            case 1:
                fragment.selectTab("rare");
                return;
            case 2:
                fragment.selectTab("legend");
                return;
            default:
                fragment.selectTab("miracle");
                return;
        }
    }
}
