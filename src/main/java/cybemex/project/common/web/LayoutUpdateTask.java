/*
 * ShareViewShotActivity.launchWithShareType receives the container before any layout is changed,
 * so it is handed the view in its current state. Only afterwards are the container height and web
 * view margins reset. All four fields come from the caller; the params objects are changed in
 * place and then applied again.
 */
package cybemex.project.common.web;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import cybemex.project.common.activity.ShareViewShotActivity;

// Takes the share shot of the web view container, then restores the layout and hides the share views.
public final class LayoutUpdateTask implements Runnable {
  public final FullWebViewActivity.JsBridge s;
  public final ConstraintLayout.LayoutParams layoutParams0;
  /**
   * Value written into layoutParams0.height just before those params are set back on the
   * container.
   */
  public final int height;
  public final ConstraintLayout.LayoutParams layoutParams1;

  public LayoutUpdateTask(FullWebViewActivity.JsBridge s, ConstraintLayout.LayoutParams layoutParams0,
                   int height, ConstraintLayout.LayoutParams layoutParams1) {
    this.s = s;
    this.layoutParams0 = layoutParams0;
    this.height = height;
    this.layoutParams1 = layoutParams1;
  }

  @Override
  public final void run() {
    FullWebViewActivity.JsBridge s = this.s;
    ShareViewShotActivity.launchWithShareType(s.activity.webViewContainer.getContext(), s.activity.webViewContainer, "from_cp_lodge");
    ViewGroup.MarginLayoutParams layoutParams0 = this.layoutParams0;
    layoutParams0.height = height;
    // Setting the params again is what makes the view lay out anew; changing the height field
    // alone would not.
    s.activity.webViewContainer.setLayoutParams(layoutParams0);
    ViewGroup.MarginLayoutParams layoutParams1 = this.layoutParams1;
    // The margins are zeroed even when webView is null; in that case the changed params are simply
    // not applied.
    layoutParams1.setMargins(0, 0, 0, 0);
    if (s.activity.webView != null)
      s.activity.webView.setLayoutParams(layoutParams1);
    // Both share views are hidden last, after the layout has been restored.
    s.activity.shareTopView.setVisibility(View.GONE);
    s.activity.shareBottomView.setVisibility(View.GONE);
  }
}
