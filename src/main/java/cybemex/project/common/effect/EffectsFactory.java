/*
 * Static helpers for gift effect animations: they turn a named location into the top-left point of
 * a gift image, shift points by dp offsets, pick an interpolator by name, and tie an IFasterAnim
 * to an Animator's lifecycle. The three resolve methods share the same steps. First they shift the
 * caller's start and end points in place by the anim point's offsets. Then they rewrite front
 * locations to above locations for voice rooms. Finally they switch on the location, either to a
 * spot on or just past a screen edge, sized from EffectsTaskFactory.INSTANCE, or to a spot
 * relative to the shifted points. The two flagged variants return null for the relative locations
 * under extra conditions.
 */
package cybemex.project.common.effect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BaseInterpolator;
import android.view.animation.LinearInterpolator;

import com.garteria.view.ScreenUtils;

import cybemex.project.common.effect.fasteranim.IFasterAnim;
import cybemex.project.common.effect.gifts.CustomGiftAnim;
import cybemex.project.common.effect.gifts.CustomGiftAnimPayload;
import cybemex.project.common.effect.gifts.GiftAnimConstant;

public class EffectsFactory {

    /**
     * Maps animPoint.location to a new point for the gift, or for the above locations to the
     * shifted start or end point itself; index and repeatCount pick the side for the front
     * locations, and a location no case matches yields null.
     */
    public static PointF resolveGiftPosition(String fromType, PointF startPoint, PointF endPoint, CustomGiftAnimPayload payload, CustomGiftAnim.CustomGiftAnimPoint animPoint) {
        int index = payload.loopCount;
        int repeatCount = payload.repeatCount;
        // Both points are shifted in place before anything else, so the caller's start and end
        // points stay moved after the call and every relative case below reads the shifted values.
        applyOffset(startPoint, animPoint.startOffSetX, animPoint.startOffSetY);
        applyOffset(endPoint, animPoint.endOffSetX, animPoint.endOffSetY);
        float startX = startPoint.x;
        float startY = startPoint.y;
        float endX = endPoint.x;
        float endY = endPoint.y;
        // A value of -1 in startOffset or endOffset means CustomGiftAnim's default width or height
        // is used; any other value, including 0, is taken as is.
        float width = payload.startOffset == -1 ? CustomGiftAnim.DEFAULT_WIDTH : payload.startOffset;
        float height = payload.endOffset == -1 ? CustomGiftAnim.DEFAULT_HEIGHT : payload.endOffset;
        // Screen size is read from the shared EffectsTaskFactory instance on each call, so edge
        // positions follow its current values.
        float factoryWidth = EffectsTaskFactory.INSTANCE.getScreenWidth();
        float factoryHeight = EffectsTaskFactory.INSTANCE.getScreenHeight();
        String point = animPoint.location;
        try {
            if (!TextUtils.isEmpty(point)) {
                //判断是否是语音房
                if (TextUtils.equals(fromType, "GIFT_FROM_TYPE_VOICE")) {
                    // In voice rooms the front locations become the above locations, so the gift
                    // sits exactly on the shifted start or end point rather than beside it; all
                    // other locations are left unchanged.
                    if (TextUtils.equals(animPoint.location, "toFront") ||
                            TextUtils.equals(animPoint.location, "fromFront")) {
                        if (TextUtils.equals(animPoint.location, "toFront")) {
                            point = "toAbove";
                        }
                        if (TextUtils.equals(animPoint.location, "fromFront")) {
                            point = "fromAbove";
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // point holds the possibly remapped location; screen cases use the gift's width and height
        // to centre it on a quarter or half line or to keep it fully outside an edge.
        switch (point) {
            case "screenLeftTop":
                // Left edge at a quarter of the height: with a 1920 px screen and a height of 200
                // this gives (-200, 380), just past the left edge.
                return new PointF(-width, factoryHeight / 4f - height / 2f);
            case "screenMid":
                // Centred on the shared centre point; outside voice rooms the gift is lifted by a
                // further 50 dp.
                float x = EffectsTaskFactory.INSTANCE.getCenterPoint().x;
                float y = EffectsTaskFactory.INSTANCE.getCenterPoint().y;
                //兼容语音房的位置
                if (TextUtils.equals(fromType, "GIFT_FROM_TYPE_VOICE")) {
                    return new PointF(x - width / 2f, y - height / 2f);
                } else {
                    return new PointF(x - width / 2f, y - height / 2f - ScreenUtils.dip2px(50));
                }
            case "screenTopLeft":
                // Top cases start one full gift height above the screen; with a width of 1080 and
                // a gift width of 200, the left quarter gives x = 270 - 100 = 170.
                return new PointF(factoryWidth / 4f - width / 2f, -height);
            case "screenTopMid":
                return new PointF(factoryWidth / 2f - width / 2f, -height);
            case "screenTopRight":
                return new PointF(factoryWidth / 4f * 3f - width / 2f, -height);
            case "screenLeftBottom":
                // Three-quarter height: 1920 / 4 * 3 - 100 = 1340 for the same sizes.
                return new PointF(-width, factoryHeight / 4f * 3 - height / 2f);
            case "screenLeftMid":
                return new PointF(-width, factoryHeight / 2f - height / 2f);
            case "screenRightTop":
                // Right-side cases use x = factoryWidth, so the gift's left edge lies on the right
                // screen edge.
                return new PointF(factoryWidth, factoryHeight / 4f - height / 2f);
            case "screenRightBottom":
                return new PointF(factoryWidth, factoryHeight / 4f * 3 - height / 2f);
            case "screenRightMid":
                return new PointF(factoryWidth, factoryHeight / 2f - height / 2f);
            case "screenBottomLeft":
                // Bottom cases use factoryHeight + height, so a full gift height of gap lies
                // between the gift and the bottom edge.
                return new PointF(factoryWidth / 4f - width / 2f, factoryHeight + height);
            case "screenBottomRight":
                return new PointF(factoryWidth / 4f * 3 - width / 2f, factoryHeight + height);
            case "screenBottomMid":
                return new PointF(factoryWidth / 2f - width / 2f, factoryHeight + height);
            case "screenLeftTopCorner":
                // Corner cases place the gift diagonally off screen; the right corners add the
                // width, so they also leave a full gift width of gap past the right edge.
                return new PointF(-width, -height);
            case "screenRightTopCorner":
                return new PointF(factoryWidth + width, -height);
            case "screenLeftBottomCorner":
                return new PointF(-width, factoryHeight + height);
            case "screenRightBottomCorner":
                return new PointF(factoryWidth + width, factoryHeight + height);
            // Beside the shifted start point: a loopCount of 0 puts it to the right and any other
            // value puts it to the left. With startX 300 and width 200, a loopCount of 0 gives x =
            // 500 + FRONT_MARGIN and a loopCount of 1 gives x = 100 - FRONT_MARGIN.
            case "fromFront":
                if (index == 0) {
                    float nowWidth = startX + width + GiftAnimConstant.FRONT_MARGIN;
                    return new PointF(nowWidth, startY);
                } else {
                    float nowWidth = startX - (width + GiftAnimConstant.FRONT_MARGIN);
                    return new PointF(nowWidth, startY);
                }
            case "toFront":
                // Works like fromFront around the end point, but the side is chosen by repeatCount
                // instead of loopCount.
                if (repeatCount == 0) {
                    float nowWidth = endX + width + GiftAnimConstant.FRONT_MARGIN;
                    return new PointF(nowWidth, endY);
                } else {
                    float nowWidth = endX - width - GiftAnimConstant.FRONT_MARGIN;
                    return new PointF(nowWidth, endY);
                }
            case "fromAbove":
                // Returns the caller's own start point object, already shifted rather than copied,
                // so changing the result also changes startPoint.
                return startPoint;
            case "toAbove":
                return endPoint;
        }
        // Reached for any location no case matches, an empty one included.
        return null;
    }


    /**
     * Gives the same positions as resolveGiftPosition, except that a true flag makes the four
     * relative locations, front and above, return null while screen locations are unaffected; the
     * points are shifted before the flag is checked.
     */
    public static PointF resolveGiftPositionUnlessFlag(String fromType, PointF startPoint, PointF endPoint, CustomGiftAnimPayload payload, CustomGiftAnim.CustomGiftAnimPoint animPoint, boolean flag) {
        int index = payload.loopCount;
        int repeatCount = payload.repeatCount;
        applyOffset(startPoint, animPoint.startOffSetX, animPoint.startOffSetY);
        applyOffset(endPoint, animPoint.endOffSetX, animPoint.endOffSetY);
        float startX = startPoint.x;
        float startY = startPoint.y;
        float endX = endPoint.x;
        float endY = endPoint.y;
        float width = payload.startOffset == -1 ? CustomGiftAnim.DEFAULT_WIDTH : payload.startOffset;
        float height = payload.endOffset == -1 ? CustomGiftAnim.DEFAULT_HEIGHT : payload.endOffset;
        float factoryWidth = EffectsTaskFactory.INSTANCE.getScreenWidth();
        float factoryHeight = EffectsTaskFactory.INSTANCE.getScreenHeight();
        String point = animPoint.location;
        try {
            if (!TextUtils.isEmpty(point)) {
                //判断是否是语音房
                if (TextUtils.equals(fromType, "GIFT_FROM_TYPE_VOICE")) {
                    if (TextUtils.equals(animPoint.location, "toFront") ||
                            TextUtils.equals(animPoint.location, "fromFront")) {
                        if (TextUtils.equals(animPoint.location, "toFront")) {
                            point = "toAbove";
                        }
                        if (TextUtils.equals(animPoint.location, "fromFront")) {
                            point = "fromAbove";
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (point) {
            case "screenLeftTop":
                return new PointF(-width, factoryHeight / 4f - height / 2f);
            case "screenMid":
                float x = EffectsTaskFactory.INSTANCE.getCenterPoint().x;
                float y = EffectsTaskFactory.INSTANCE.getCenterPoint().y;
                //兼容语音房的位置
                if (TextUtils.equals(fromType, "GIFT_FROM_TYPE_VOICE")) {
                    return new PointF(x - width / 2f, y - height / 2f);
                } else {
                    return new PointF(x - width / 2f, y - height / 2f - ScreenUtils.dip2px(50));
                }
            case "screenTopLeft":
                return new PointF(factoryWidth / 4f - width / 2f, -height);
            case "screenTopMid":
                return new PointF(factoryWidth / 2f - width / 2f, -height);
            case "screenTopRight":
                return new PointF(factoryWidth / 4f * 3f - width / 2f, -height);
            case "screenLeftBottom":
                return new PointF(-width, factoryHeight / 4f * 3 - height / 2f);
            case "screenLeftMid":
                return new PointF(-width, factoryHeight / 2f - height / 2f);
            case "screenRightTop":
                return new PointF(factoryWidth, factoryHeight / 4f - height / 2f);
            case "screenRightBottom":
                return new PointF(factoryWidth, factoryHeight / 4f * 3 - height / 2f);
            case "screenRightMid":
                return new PointF(factoryWidth, factoryHeight / 2f - height / 2f);
            case "screenBottomLeft":
                return new PointF(factoryWidth / 4f - width / 2f, factoryHeight + height);
            case "screenBottomRight":
                return new PointF(factoryWidth / 4f * 3 - width / 2f, factoryHeight + height);
            case "screenBottomMid":
                return new PointF(factoryWidth / 2f - width / 2f, factoryHeight + height);
            case "screenLeftTopCorner":
                return new PointF(-width, -height);
            case "screenRightTopCorner":
                return new PointF(factoryWidth + width, -height);
            case "screenLeftBottomCorner":
                return new PointF(-width, factoryHeight + height);
            case "screenRightBottomCorner":
                return new PointF(factoryWidth + width, factoryHeight + height);
            case "fromFront":
                // The flag is checked after the voice remap, so a remapped front location is
                // nulled too.
                if (flag) return null;
                if (index == 0) {
                    float nowWidth = startX + width + GiftAnimConstant.FRONT_MARGIN;
                    return new PointF(nowWidth, startY);
                } else {
                    float nowWidth = startX - (width + GiftAnimConstant.FRONT_MARGIN);
                    return new PointF(nowWidth, startY);
                }
            case "toFront":
                if (flag) return null;
                if (repeatCount == 0) {
                    float nowWidth = endX + width + GiftAnimConstant.FRONT_MARGIN;
                    return new PointF(nowWidth, endY);
                } else {
                    float nowWidth = endX - width - GiftAnimConstant.FRONT_MARGIN;
                    return new PointF(nowWidth, endY);
                }
            case "fromAbove":
                if (flag) return null;
                return startPoint;
            case "toAbove":
                if (flag) return null;
                return endPoint;
        }
        return null;
    }


    /**
     * Works like resolveGiftPositionUnlessFlag, but the relative locations also return null while
     * the static EffectsTaskManager.suppressRebate is true, as read at call time.
     */
    public static PointF resolveGiftPositionChecked(String fromType, PointF startPoint, PointF endPoint, CustomGiftAnimPayload payload, CustomGiftAnim.CustomGiftAnimPoint animPoint, boolean flag) {
        int index = payload.loopCount;
        int repeatCount = payload.repeatCount;
        applyOffset(startPoint, animPoint.startOffSetX, animPoint.startOffSetY);
        applyOffset(endPoint, animPoint.endOffSetX, animPoint.endOffSetY);
        float startX = startPoint.x;
        float startY = startPoint.y;
        float endX = endPoint.x;
        float endY = endPoint.y;
        float width = payload.startOffset == -1 ? CustomGiftAnim.DEFAULT_WIDTH : payload.startOffset;
        float height = payload.endOffset == -1 ? CustomGiftAnim.DEFAULT_HEIGHT : payload.endOffset;
        float factoryWidth = EffectsTaskFactory.INSTANCE.getScreenWidth();
        float factoryHeight = EffectsTaskFactory.INSTANCE.getScreenHeight();
        String point = animPoint.location;
        try {
            if (!TextUtils.isEmpty(point)) {
                //判断是否是语音房
                if (TextUtils.equals(fromType, "GIFT_FROM_TYPE_VOICE")) {
                    if (TextUtils.equals(animPoint.location, "toFront") ||
                            TextUtils.equals(animPoint.location, "fromFront")) {
                        if (TextUtils.equals(animPoint.location, "toFront")) {
                            point = "toAbove";
                        }
                        if (TextUtils.equals(animPoint.location, "fromFront")) {
                            point = "fromAbove";
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (point) {
            case "screenLeftTop":
                return new PointF(-width, factoryHeight / 4f - height / 2f);
            case "screenMid":
                float x = EffectsTaskFactory.INSTANCE.getCenterPoint().x;
                float y = EffectsTaskFactory.INSTANCE.getCenterPoint().y;
                //兼容语音房的位置
                if (TextUtils.equals(fromType, "GIFT_FROM_TYPE_VOICE")) {
                    return new PointF(x - width / 2f, y - height / 2f);
                } else {
                    return new PointF(x - width / 2f, y - height / 2f - ScreenUtils.dip2px(50));
                }
            case "screenTopLeft":
                return new PointF(factoryWidth / 4f - width / 2f, -height);
            case "screenTopMid":
                return new PointF(factoryWidth / 2f - width / 2f, -height);
            case "screenTopRight":
                return new PointF(factoryWidth / 4f * 3f - width / 2f, -height);
            case "screenLeftBottom":
                return new PointF(-width, factoryHeight / 4f * 3 - height / 2f);
            case "screenLeftMid":
                return new PointF(-width, factoryHeight / 2f - height / 2f);
            case "screenRightTop":
                return new PointF(factoryWidth, factoryHeight / 4f - height / 2f);
            case "screenRightBottom":
                return new PointF(factoryWidth, factoryHeight / 4f * 3 - height / 2f);
            case "screenRightMid":
                return new PointF(factoryWidth, factoryHeight / 2f - height / 2f);
            case "screenBottomLeft":
                return new PointF(factoryWidth / 4f - width / 2f, factoryHeight + height);
            case "screenBottomRight":
                return new PointF(factoryWidth / 4f * 3 - width / 2f, factoryHeight + height);
            case "screenBottomMid":
                return new PointF(factoryWidth / 2f - width / 2f, factoryHeight + height);
            case "screenLeftTopCorner":
                return new PointF(-width, -height);
            case "screenRightTopCorner":
                return new PointF(factoryWidth + width, -height);
            case "screenLeftBottomCorner":
                return new PointF(-width, factoryHeight + height);
            case "screenRightBottomCorner":
                return new PointF(factoryWidth + width, factoryHeight + height);
            case "fromFront":
                // Either condition alone suppresses the relative position; screen positions ignore
                // both.
                if (EffectsTaskManager.suppressRebate || flag) return null;
                if (index == 0) {
                    float nowWidth = startX + width + GiftAnimConstant.FRONT_MARGIN;
                    return new PointF(nowWidth, startY);
                } else {
                    float nowWidth = startX - (width + GiftAnimConstant.FRONT_MARGIN);
                    return new PointF(nowWidth, startY);
                }
            case "toFront":
                if (EffectsTaskManager.suppressRebate || flag) return null;
                if (repeatCount == 0) {
                    float nowWidth = endX + width + GiftAnimConstant.FRONT_MARGIN;
                    return new PointF(nowWidth, endY);
                } else {
                    float nowWidth = endX - width - GiftAnimConstant.FRONT_MARGIN;
                    return new PointF(nowWidth, endY);
                }
            case "fromAbove":
                if (EffectsTaskManager.suppressRebate || flag) return null;
                return startPoint;
            case "toAbove":
                if (EffectsTaskManager.suppressRebate || flag) return null;
                return endPoint;
        }
        return null;
    }

    //按dp偏移坐标，正数向右/下，负数向左/上
    public static void applyOffset(PointF pointF, int offsetX, int offsetY) {
        // Starts from the current coordinates, so a zero offset leaves that axis untouched.
        float afterX = pointF.x;
        float afterY = pointF.y;
        // A positive offset is converted with dip2px and added. A negative offset has its
        // magnitude converted and subtracted, so dip2px only sees positive values; for example, an
        // offsetX of -10 moves x left by dip2px(10).
        if (offsetX != 0) {
            if (offsetX > 0) {
                afterX = pointF.x + ScreenUtils.dip2px(offsetX);
            } else {
                afterX = pointF.x - ScreenUtils.dip2px(Math.abs(offsetX));
            }
        }
        if (offsetY != 0) {
            if (offsetY > 0) {
                afterY = pointF.y + ScreenUtils.dip2px(offsetY);
            } else {
                afterY = pointF.y - ScreenUtils.dip2px(Math.abs(offsetY));
            }
        }
        // Writes back into the given point, so the caller's object changes in place.
        pointF.set(afterX, afterY);
    }

    /**
     * Returns a fresh interpolator on each call; a null, empty or unknown name falls back to
     * linear.
     */
    public static BaseInterpolator createInterpolator(String type) {
        if (TextUtils.isEmpty(type)) {
            return new LinearInterpolator();
        }
        switch (type) {
            case "linear":
                return new LinearInterpolator();
            case "accelerateDeclerate":
                return new AccelerateDecelerateInterpolator();
            case "accelerate":
                return new AccelerateInterpolator();
            // This name gives the same AccelerateDecelerateInterpolator as accelerateDeclerate.
            case "declerateAccelerate":
                return new AccelerateDecelerateInterpolator();
            default:
                return new LinearInterpolator();
        }
    }

    /**
     * Runs an IFasterAnim alongside an Animator: it starts when the animator starts and stops when
     * the animator ends or is cancelled, while pause, resume and repeat do nothing. A null
     * IFasterAnim turns every callback into a no-op.
     */
    public static class AnimatorAdapterWithFasterAnim extends AnimatorListenerAdapter {

        private IFasterAnim mFasterAnim;

        public AnimatorAdapterWithFasterAnim(IFasterAnim fasterAnim) {
            super();
            this.mFasterAnim = fasterAnim;
        }

        @Override
        public final void onAnimationStart(Animator animation) {
            if (mFasterAnim != null) {
                mFasterAnim.start();
            }
        }

        /**
         * The only callback not marked final, so subclasses may override it; an override that
         * skips super leaves the IFasterAnim running after a normal end.
         */
        @Override
        public void onAnimationEnd(Animator animation) {
            if (mFasterAnim != null) {
                mFasterAnim.stop();
            }
        }

        @Override
        public final void onAnimationPause(Animator animation) {

        }

        @Override
        public final void onAnimationResume(Animator animation) {

        }

        /**
         * Android's Animator.cancel also calls onAnimationEnd afterwards, so a cancelled animation
         * reaches stop twice.
         */
        @Override
        public final void onAnimationCancel(Animator animation) {
            if (mFasterAnim != null) {
                mFasterAnim.stop();
            }
        }

        @Override
        public final void onAnimationRepeat(Animator animation) {

        }

    }


}
