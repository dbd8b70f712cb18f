/*
 * Runs an action chosen by kind on the stored view. The action can relayout the view through one
 * of two pager view managers, launch the recharge screen from the view's context, show the soft
 * keyboard for the view, or launch one of three voice setting decor screens.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cybemex.project.common.bridge.reactnativecommunity.viewpager.PagerViewViewManager;
import cybemex.project.common.bridge.reactnativecommunity.viewpager.PagerViewViewManagerImpl;
import cybemex.project.common.recharge.RechargeActivity;
import cybemex.project.voice.view.VoiceNewSettingViewImpl;

public final class ViewActionRunnable implements Runnable {
    // Selects which variant this instance runs.
    public final int kind;
    public final View view;

    public ViewActionRunnable(View view, int i) {
        this.kind = i;
        this.view = view;
    }

    @Override
    public final void run() {
        int i = this.kind;
        View view = this.view;
        // There is no case for kind 5, so it falls into the default launchWelcomeDecor branch,
        // like kind 7 and above.
        switch (i) {
            case 0:
                PagerViewViewManager.relayoutView(view);
                return;
            case 1:
                PagerViewViewManagerImpl.relayoutView(view);
                return;
            case 2:
                // The screen is started from the view's own context, so the view must still be
                // attached to a usable context when this runs.
                RechargeActivity.Launch(view.getContext());
                return;
            // Flag 0 asks for no extra show options.
            case 3:
                ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
                return;
            case 4:
                VoiceNewSettingViewImpl.launchGuestDecor(view);
                return;
            case 6:
                VoiceNewSettingViewImpl.launchCardDecor(view);
                return;
            default:
                VoiceNewSettingViewImpl.launchWelcomeDecor(view);
                return;
        }
    }
}
