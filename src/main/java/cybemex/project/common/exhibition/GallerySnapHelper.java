/*
 * Snaps a RecyclerView so that a chosen child's decorated start edge lines up with the list's
 * start after padding. findSnapView picks the child whose start is nearest that edge, and
 * calculateDistanceToFinalSnap returns the offset that closes the gap. findTargetSnapPosition
 * turns a fling velocity into a number of items to jump, using the average child size from
 * computeDistancePerChild. Both orientation helpers are cached and rebuilt only when the layout
 * manager changes. When the manager scrolls both ways, the vertical axis decides.
 */
package cybemex.project.common.exhibition;

import android.graphics.PointF;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

public class GallerySnapHelper extends SnapHelper {

    /**
     * Each is cached per layout manager by the matching getter below.
     */
    public OrientationHelper verticalHelper;
    public OrientationHelper horizontalHelper;

    /**
     * The offset on each axis is getDecoratedStart(targetView) minus getStartAfterPadding(). An axis that cannot scroll gets 0.
     */
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // Example: a target whose decorated start is 130, with 16 of top padding, gives 114, the
        // distance to scroll so that its start meets the padding.
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            OrientationHelper helper = getHorizontalHelper(layoutManager);
            int start = helper.getDecoratedStart(targetView);
            int delta = start - helper.getStartAfterPadding();
            out[0] = delta;
        } else {
            out[0] = 0;
        }


        if (layoutManager.canScrollVertically()) {
            OrientationHelper helper = getVerticalHelper(layoutManager);
            int start = helper.getDecoratedStart(targetView);
            int delta = start - helper.getStartAfterPadding();
            out[1] = delta;
        } else {
            out[1] = 0;
        }

        return out;
    }

    /**
     * The cached helper is kept only while its layout manager is this same layoutManager; otherwise a new one
     * is made.
     */
    public OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null || horizontalHelper.getLayoutManager() != layoutManager) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }

    /**
     * Same caching rule as getHorizontalHelper, applied to the vertical axis.
     */
    public OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (verticalHelper == null || verticalHelper.getLayoutManager() != layoutManager) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager.canScrollVertically()) {
            return findCenterView(layoutManager, getVerticalHelper(layoutManager));
        } else if (layoutManager.canScrollHorizontally()) {
            return findCenterView(layoutManager, getHorizontalHelper(layoutManager));
        } else {
            return null;
        }
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        // Any RecyclerView.NO_POSITION return makes SnapHelper leave the fling to
        // RecyclerView's default handling.
        if (layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider) {
            int targetPos = RecyclerView.NO_POSITION;
            // Holds the layout manager's item count, which is used below to clamp the target
            // position.
            int visibleItems = layoutManager.getItemCount();
            if (visibleItems == 0) {
                return RecyclerView.NO_POSITION;
            }

            View currentView = findSnapView(layoutManager);
            if (currentView == null) {
                return RecyclerView.NO_POSITION;
            }

            int currentPos = layoutManager.getPosition(currentView);
            if (currentPos == RecyclerView.NO_POSITION) {
                return RecyclerView.NO_POSITION;
            }

            RecyclerView.SmoothScroller.ScrollVectorProvider vectorProvider = (RecyclerView.SmoothScroller.ScrollVectorProvider) layoutManager;
            // The vector toward the last item shows the layout direction. A negative component
            // means higher positions lie in the negative scroll direction, so the estimated jump
            // is negated to keep it in position terms.
            PointF pointF = vectorProvider.computeScrollVectorForPosition(visibleItems - 1);
            if (pointF == null) {
                return RecyclerView.NO_POSITION;
            }

            int vDeltaY = 0;
            int hDeltaX = 0;
            if (layoutManager.canScrollHorizontally()) {
                hDeltaX = estimateNextPosition(layoutManager, getHorizontalHelper(layoutManager), velocityX, 0);
                if (pointF.x < 0) {
                    hDeltaX = -hDeltaX;
                }
            }
            if (layoutManager.canScrollVertically()) {
                vDeltaY = estimateNextPosition(layoutManager, getVerticalHelper(layoutManager), 0, velocityY);
                if (pointF.y < 0) {
                    vDeltaY = -vDeltaY;
                }
            }

            // Only one axis counts, and vertical wins when both can scroll.
            int deltaJump;
            if (layoutManager.canScrollVertically()) {
                deltaJump = vDeltaY;
            } else {
                deltaJump = hDeltaX;
            }
            // A slow fling whose jump rounds to 0 yields NO_POSITION instead of a target equal to
            // the current item.
            if (deltaJump == 0) {
                return RecyclerView.NO_POSITION;
            }

            // Example: with current position 3, a jump of 5 and 6 items, 8 is clamped to 5. A jump
            // of -5 from 3 is clamped to 0.
            targetPos = currentPos + deltaJump;
            if (targetPos < 0) {
                targetPos = 0;
            }
            if (targetPos >= visibleItems) {
                targetPos = visibleItems - 1;
            }
            return targetPos;
        }

        return RecyclerView.NO_POSITION;
    }

    /**
     * calculateScrollDistance turns the velocity into a fling distance. The component with the
     * larger magnitude is divided by the average child size and rounded; for example, 900 px at
     * 300 px per child gives a jump of 3. Returns 0 when the child size is not positive.
     */
    public int estimateNextPosition(RecyclerView.LayoutManager layoutManager, OrientationHelper helper, int velocityX, int velocityY) {
        int[] distance = calculateScrollDistance(velocityX, velocityY);
        float delta;
        delta = computeDistancePerChild(layoutManager, helper);
        if (delta <= 0) {
            return 0;
        }
        int distanceTarget;
        if (Math.abs(distance[0]) > Math.abs(distance[1])) {
            distanceTarget = distance[0];
        } else {
            distanceTarget = distance[1];
        }
        return Math.round(distanceTarget / delta);
    }

    /**
     * Average size per position: the span from the lowest-position child's edges to the highest's,
     * divided by the count of positions between them inclusive. Example: positions 2 to 5 spanning
     * 0 to 800 give 800 / 4 = 200. It falls back to 1.0 when there are no children, no child holds
     * a position, or the span is zero.
     */
    private float computeDistancePerChild(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        View minView = null;
        View maxView = null;
        int minPosition = Integer.MAX_VALUE;
        int maxPosition = Integer.MIN_VALUE;
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return 1.0F;
        }

        for (int i = 0; i < childCount; i++) {
            View child = layoutManager.getChildAt(i);
            int position = layoutManager.getPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            if (position < minPosition) {
                minPosition = position;
                minView = child;
            }
            if (position > maxPosition) {
                maxPosition = position;
                maxView = child;
            }
        }

        if (minView == null || maxView == null) {
            return 1.0F;
        }

        int start = Math.min(helper.getDecoratedStart(minView), helper.getDecoratedStart(maxView));
        int end = Math.max(helper.getDecoratedEnd(minView), helper.getDecoratedEnd(maxView));
        int delta = end - start;
        if (delta == 0) {
            return 1.0F;
        }
        return 1.0F * delta / ((maxPosition - minPosition) + 1);
    }

    @Nullable
    public static View findCenterView(RecyclerView.LayoutManager layoutManager, OrientationHelper orientationHelper) {

        // Compares each child's decorated start with the start after padding. On a tie the earlier
        // child is kept, because the test is strict.
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }

        View closetView = null;
        int center = orientationHelper.getStartAfterPadding();
        int absClosest = Integer.MAX_VALUE;
        for (int i = 0; i < childCount; i++) {
            View child = layoutManager.getChildAt(i);
            int childCenter = orientationHelper.getDecoratedStart(child);
            int absDiff = Math.abs(childCenter - center);

            if (absDiff < absClosest) {
                absClosest = absDiff;
                closetView = child;
            }
        }
        return closetView;
    }
}
