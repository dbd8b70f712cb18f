/*
 * Bundles the actions of a disco music bottom dialog into one Kotlin Function0 whose kind picks
 * the action; each action returns Unit.INSTANCE. Kind 0 creates a music control popup on first use
 * and shows it beside the adjust icon. Kinds 1 and 2 switch the game list pager page. Kinds 3, 4
 * and any other value set the dialog's currentModel to 1, 2 or 0 and then call updatePlayMode.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.viewpager2.widget.ViewPager2;

import com.garteria.view.ScreenUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import cybemex.project.fmroom.dialog.FMMusicControlWindow;
import cybemex.project.voice.dj.fragmentDialog.DiscoMusicBottomFragmentDialog;

public final class DiscoMusicAction implements Function0 {
    public final int kind;
    public final DiscoMusicBottomFragmentDialog dialog;

    public DiscoMusicAction(DiscoMusicBottomFragmentDialog discoMusicBottomFragmentDialog, int kind) {
        this.kind = kind;
        this.dialog = discoMusicBottomFragmentDialog;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                // The popup is created once and cached on the dialog. With no context it stays
                // null, and the later show is skipped.
                if (dialog.controlWindow == null) {
                    Context context = dialog.getContext();
                    dialog.controlWindow = context != null ? new FMMusicControlWindow(context, null) : null;
                }
                // If adjustIcon is null the location stays at 0, 0, so x and y become the negated
                // offsets.
                int[] location = new int[2];
                View view = dialog.adjustIcon;
                if (view != null) {
                    view.getLocationInWindow(location);
                }
                // The window goes at the icon's position minus the two ScreenUtils.dip2px offsets.
                int x = location[0] - ScreenUtils.dip2px(180.0f);
                int y = location[1] - ScreenUtils.dip2px(81.0f);
                PopupWindow popupWindow = dialog.controlWindow;
                // The popup is shown only when it is not already showing, so a second tap does not
                // show it again.
                if (popupWindow != null && !popupWindow.isShowing()) {
                    PopupWindow window = dialog.controlWindow;
                    if (window != null) {
                        // x and y are measured from the top-left of the window.
                        window.showAtLocation(dialog.adjustIcon, Gravity.NO_GRAVITY, x, y);
                    }
                }
                return Unit.INSTANCE;
            }
            case 1: {
                ViewPager2 pager = dialog.gameListPager;
                if (pager != null) {
                    pager.setCurrentItem(0);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                ViewPager2 pager = dialog.gameListPager;
                if (pager != null) {
                    pager.setCurrentItem(1);
                }
                return Unit.INSTANCE;
            }
            case 3: {
                DiscoMusicBottomFragmentDialog musicDialog = dialog;
                // The mode is stored on the dialog before updatePlayMode runs. Kind 4 and the
                // default branch follow the same order with 2 and 0.
                musicDialog.currentModel = 1;
                musicDialog.updatePlayMode();
                return Unit.INSTANCE;
            }
            case 4: {
                DiscoMusicBottomFragmentDialog musicDialog = dialog;
                musicDialog.currentModel = 2;
                musicDialog.updatePlayMode();
                return Unit.INSTANCE;
            }
            default: {
                DiscoMusicBottomFragmentDialog musicDialog = dialog;
                musicDialog.currentModel = 0;
                musicDialog.updatePlayMode();
                return Unit.INSTANCE;
            }
        }
    }
}
