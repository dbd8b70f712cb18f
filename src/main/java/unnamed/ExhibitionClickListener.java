/*
 * One listener class serves many controls of the exhibitions fragment. Each instance holds a mode
 * fixed at construction, and onClick forwards the click and its view to the matching static
 * handler on ExhibitionsFragment. Modes 0 to 12 each map to their own handler, from the gift wall
 * through the recharge controls.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.exhibition.ExhibitionsFragment;

public final class ExhibitionClickListener implements View.OnClickListener {

    public final int mode;

    public final ExhibitionsFragment fragment;

    public ExhibitionClickListener(ExhibitionsFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Because mode is final, an instance always sends clicks to the same handler.
        switch (mode) {
            case 0:
                ExhibitionsFragment.onGiftWallClick(fragment, view);
                break;
            case 1:
                ExhibitionsFragment.onGiftLevelTitleClick(fragment, view);
                break;
            case 2:
                ExhibitionsFragment.onGiftLevelHideClick(fragment, view);
                break;
            case 3:
                ExhibitionsFragment.onSortClick(fragment, view);
                break;
            case 4:
                ExhibitionsFragment.onMissListClick(fragment, view);
                break;
            case 5:
                ExhibitionsFragment.onGiftLevelPagerClick(fragment, view);
                break;
            case 6:
                ExhibitionsFragment.onResetMissListClick(fragment, view);
                break;
            case 7:
                ExhibitionsFragment.onShowGiftLevelInsClick(fragment, view);
                break;
            case 8:
                ExhibitionsFragment.onGiftLevelBackClick(fragment, view);
                break;
            case 9:
                ExhibitionsFragment.onSafeLockIconClick(fragment, view);
                break;
            case 10:
                ExhibitionsFragment.onRechargeClick(fragment, view);
                break;
            case 11:
                ExhibitionsFragment.onRechargeDimClick(fragment, view);
                break;
            case 12:
                ExhibitionsFragment.onRechargeAddClick(fragment, view);
                break;
            // Any value outside 0 to 12, such as 13 or -1, reaches the safe-lock toggle rather
            // than being ignored.
            default:
                ExhibitionsFragment.onSafeLockToggleClick(fragment, view);
                break;
        }
    }
}
