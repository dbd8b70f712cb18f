/*
 * Handles clicks on the intimacies list screen, with the type chosen at construction picking the
 * action: type 0 closes the activity, type 1 opens an instructions web page with a title colour,
 * and any other type builds a sort popup and shows it beside the activity's more button. The
 * popup's two text options get SortPopupClickListeners that share one CallbackDispatcher bound to
 * the activity, so either choice reports back to the same activity.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garteria.view.ScreenUtils;
import com.norvenex.transport.Constant;

import cybemex.project.common.web.WebViewActivity;
import cybemex.relationship.IntimaciesListActivity;
import cybemex.relationship.R;
import cybemex.relationship.popupwindow.IntimaciesListSortPopupWindow;

public final class IntimaciesListClickListener implements View.OnClickListener {
    public final int type;
    public final IntimaciesListActivity activity;

    @Override
    public final void onClick(View view) {
        IntimaciesListActivity activity = this.activity;
        switch (this.type) {
            case 0:
                activity.finish();
                return;
            case 1:
                WebViewActivity.startWithTitleColor(activity, Constant.getBaseUrl() + "/hl/app/nexus_instructions?hideBack=true", "#F6F0FE");
                return;
            default: {
                // The more button is read three times in this branch, each time with its own null
                // check, because the popup's context, the screen location and the anchor are all
                // taken from it.
                View sortView = activity.moreButton;
                Context context;
                if (sortView != null) {
                    context = sortView.getContext();
                } else {
                    context = null;
                }
                // Type 18 selects which callback the dispatcher runs; both options share this one
                // instance.
                CallbackDispatcher callback = new CallbackDispatcher(activity, 18);
                IntimaciesListSortPopupWindow window = new IntimaciesListSortPopupWindow(context);
                window.setContentView(LayoutInflater.from(context)
                        .inflate(R.layout.layout_intimacies_list_sort, null, false));
                window.setFocusable(true);
                // Colour 0 is fully transparent, so only the inflated layout is visible.
                window.setBackgroundDrawable(new ColorDrawable(0));
                window.setWidth(ScreenUtils.dpToPx(150.0F));
                TextView cancelView = (TextView) window.getContentView().findViewById(R.id.ltv_cancel);
                window.firstOption = cancelView;
                TextView chooseToWearView = (TextView) window.getContentView().findViewById(R.id.ltv_choose_to_wear);
                window.secondOption = chooseToWearView;
                // An option missing from the layout is left without a listener instead of failing.
                if (cancelView != null) {
                    cancelView.setOnClickListener(new SortPopupClickListener(callback, window, 0));
                }
                if (chooseToWearView != null) {
                    chooseToWearView.setOnClickListener(new SortPopupClickListener(callback, window, 1));
                }
                // Stays {0, 0} if the more button is null, so the position is then worked out from
                // the screen's top-left corner.
                int[] location = new int[2];
                View locationView = activity.moreButton;
                if (locationView != null) {
                    locationView.getLocationOnScreen(location);
                }
                View anchorView = activity.moreButton;
                // Show the popup below the sort button, right-aligned to its centre
                int x = location[0] + (anchorView != null ? anchorView.getWidth() / 2 : 0) - ScreenUtils.dpToPx(147.0F);
                int y = location[1];
                // For example, at density 2 with the button at x 600, y 200 and 100 px wide: x =
                // 600 + 50 - 294 = 356, so the 300 px popup ends 6 px past the button centre, and
                // y = 200 + 68 = 268.
                window.showAtLocation(anchorView, 0, x, ScreenUtils.dpToPx(34.0F) + y);
                return;
            }
        }
    }

    public IntimaciesListClickListener(IntimaciesListActivity intimaciesListActivity, int i) {
        this.type = i;
        this.activity = intimaciesListActivity;
    }
}
