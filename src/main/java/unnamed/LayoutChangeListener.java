/*
 * A layout listener that, for kind 0, checks whether a LiveVideoViewUI's coverPager overlaps the
 * area the toolbar covers when anchored near the top-right of messageList. It posts a
 * DecorDispatchTask whenever that overlap state changes. The last state is kept in the observer's
 * audioMuted field, so repeated layout passes with the same result post nothing. Any other kind
 * ignores layout changes.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import com.google.android.exoplayer2.ui.StyledPlayerControlView;

import cybemex.project.common.show.LiveVideoViewUI;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {

    public final int kind;
    public final Object target;

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (kind) {
            case 0:
                LiveVideoViewUI observer = (LiveVideoViewUI) target;
                View guideView = observer.coverPager;
                if (guideView != null) {
                    View view = observer.toolbar;
                    if (view != null && view.getVisibility() == View.VISIBLE) {
                        View view1 = observer.messageList;
                        Rect toolbarRect = null;
                        // Both widths must be non-zero, that is, laid out; otherwise toolbarRect
                        // stays null and the stored state is left unchanged on this pass.
                        if (view1 != null && view1.getWidth() != 0 && view.getWidth() != 0) {
                            int[] location = new int[2];

                            view1.getLocationOnScreen(location);
                            float density = view1.getResources().getDisplayMetrics().density;
                            // The offsets are dp converted to pixels with the screen density.
                            // Example: density 2, bottomMarginDp 10, messageList at x 100 and 300
                            // wide gives right2 = 100 + 300 - 20 = 380, and a toolbar 80 wide
                            // gives left2 = 300.
                            int right2 = (location[0] + view1.getWidth() - ((int) (observer.bottomMarginDp * density)));
                            int top2 = (location[1] + ((int) (observer.defaultAngle * density)));
                            int left2 = (right2 - view.getWidth());
                            int bottom2 = (top2 + view.getHeight());
                            toolbarRect = new Rect(left2, top2, right2, bottom2);
                        }
                        boolean obstructed = false;
                        if (toolbarRect != null) {
                            // A hidden coverPager counts as not obstructing, which can switch a
                            // stored true back to false.
                            if (guideView.getVisibility() == View.VISIBLE) {
                                int[] location1 = new int[2];

                                guideView.getLocationOnScreen(location1);
                                int left3 = location1[0];
                                int top3 = location1[1];
                                int right3 = left3 + guideView.getWidth();
                                int bottom3 = (location1[1] + guideView.getHeight());
                                Rect decorRect = new Rect(left3, top3, right3, bottom3);
                                obstructed = Rect.intersects(decorRect, toolbarRect);
                            }

                            if (obstructed != observer.audioMuted) {
                                observer.audioMuted = obstructed;
                                // The task is queued on the toolbar's message queue and carries
                                // the new flag.
                                view.post(new DecorDispatchTask(observer, view, obstructed, 6));
                            }
                        }
                    }
                }
                break;

        }
    }

    public LayoutChangeListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
