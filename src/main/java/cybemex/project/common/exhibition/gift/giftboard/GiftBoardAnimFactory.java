/*
 * Builds translation animations that move gift board views between points.
 */
package cybemex.project.common.exhibition.gift.giftboard;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.PointF;
import android.view.View;

public class GiftBoardAnimFactory {

    /**
     * Alpha is forced to 1 so the view shows during the move; the returned animator slides both
     * translations from the old point to the new one and is not started here.
     */
    public static ObjectAnimator createMoveAnimator(View mView, PointF mLastPoint, PointF mPoint, long duration) {
        mView.setAlpha(1.0f);
        PropertyValuesHolder x = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, mLastPoint.x, mPoint.x);
        PropertyValuesHolder y = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, mLastPoint.y, mPoint.y);
        return ObjectAnimator.ofPropertyValuesHolder(mView, x, y).setDuration(duration);
    }

}
