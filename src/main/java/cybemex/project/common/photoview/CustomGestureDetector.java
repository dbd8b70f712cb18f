/*
 * Turns raw touch events on a photo view into drags, flings and pinch scaling on a
 * PhotoViewAttacher. A ScaleGestureDetector passes finite scale factors to attacher.onScale.
 * onTouchEvent tracks one active pointer, and its position is kept in lastX and lastY. Once a move
 * passes the touch slop, it translates attacher.transformMatrix and decides whether the view's
 * parent may intercept touches. On release, a fast enough velocity posts a FlingRunnable on the
 * image view. Each event ends by recomputing activePointerIndex from activePointerId, and the next
 * event reads that index.
 */
package cybemex.project.common.photoview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

class CustomGestureDetector {

    /**
     * -1 means no pointer is active; it is reset on up and cancel.
     */
    public int activePointerId = -1;
    /**
     * Index of the active pointer within the current event. It is refreshed only at the end of
     * onTouchEvent, so during an event it still holds the value from the previous one.
     */
    public int activePointerIndex = 0;
    public final ScaleGestureDetector scaleDetector;
    public VelocityTracker velocityTracker;
    public boolean dragging;
    public float lastX;
    public float lastY;
    /**
     * Pixels a move must cover from the last recorded point before it counts as a drag.
     */
    public final float touchSlop;
    /**
     * Pixels per second, compared against velocities computed over 1000 ms.
     */
    public final float minFlingVelocity;
    public final PhotoViewAttacher attacher;

    public CustomGestureDetector(Context context, PhotoViewAttacher attacher) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);

        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();

        this.attacher = attacher;

        final ScaleGestureDetector.OnScaleGestureListener mScaleListner = new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();

                // Rejecting NaN and infinite factors keeps an unusable value out of the transform
                // matrix.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor))
                    return false;

                attacher.onScale(scaleFactor,
                        detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Returning true lets the detector go on to deliver onScale calls.
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }
        };

        scaleDetector = new ScaleGestureDetector(context, mScaleListner);
    }

    public final void onTouchEvent(MotionEvent ev) {

        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // The first pointer down becomes the active one.
                activePointerId = ev.getPointerId(0);

                // A fresh tracker per gesture, recycled and nulled on up or cancel.
                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker) {
                    velocityTracker.addMovement(ev);
                }

                try {
                    // The index comes from the previous event, so it may not fit this one; the
                    // catch falls back to the first pointer's coordinates.
                    lastX = ev.getX(activePointerIndex);
                } catch (Exception e) {
                    lastX = ev.getX();
                }

                try {
                    lastY = ev.getY(activePointerIndex);
                } catch (Exception e) {
                    lastY = ev.getY();
                }

                // A new gesture must pass the touch slop again before it drags.
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float x;
                try {
                    x = ev.getX(activePointerIndex);
                } catch (Exception e) {
                    x = ev.getX();
                }

                float y;
                try {
                    y = ev.getY(activePointerIndex);
                } catch (Exception e) {
                    y = ev.getY();
                }

                // lastX and lastY advance only while dragging, so before that the delta measures
                // from the down point. For example, with touchSlop 8, moves of 3 px then 6 px
                // along x give dx 3 and then 9, and the second move starts the drag.
                final float dx = x - lastX;
                final float dy = y - lastY;

                if (!dragging) {
                    // Once set, dragging stays true until the next ACTION_DOWN.
                    dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                }

                if (dragging) {
                    final PhotoViewAttacher attacher = this.attacher;
                    final CustomGestureDetector scaleDetector = attacher.gestureDetector;
                    // While a scale is in progress the drag does not translate, but the position
                    // below still advances so no jump follows the scale.
                    if (!scaleDetector.scaleDetector.isInProgress()) {
                        OnViewDragListener mOnViewDragListener = attacher.onViewDragListener;

                        // Pass the event to the listener
                        if (mOnViewDragListener != null) {
                            mOnViewDragListener.onDrag();
                        }
                        // Update the matrix transformation
                        attacher.transformMatrix.postTranslate(dx, dy);
                        // Applies the translated matrix to the image right away, on every drag
                        // move.
                        attacher.applyMatrix();

                        ViewParent parent = attacher.imageView.getParent();
                        // Parent interception at the edges is off, or scaling, or blocked...
                        if (!attacher.allowParentInterceptOnEdge || scaleDetector.scaleDetector.isInProgress() || attacher.blockParentIntercept) {
                            // Keep the parent from intercepting events
                            if (null != parent) {
                                parent.requestDisallowInterceptTouchEvent(true);
                            }
                        } else {
                            // Allow parent to process events when we're NOT
                            // scrolling and at either edge
                            int mScrollEdge = attacher.scrollEdge;
                            // The parent regains interception only when scrollEdge is 2, or when
                            // it is 0 and the move is at least 1 px rightward, or when it is 1 and
                            // the move is at least 1 px leftward. For example, scrollEdge 0 with
                            // dx 0.5 leaves the earlier request in place.
                            if (((mScrollEdge == 2)
                                    || ((mScrollEdge == 0)
                                    && dx >= 1f)
                                    || ((mScrollEdge == 1)
                                    && dx <= -1f))
                                    && null != parent) {
                                parent.requestDisallowInterceptTouchEvent(false);
                            }
                        }
                    }
                    // Update last position
                    lastX = x;
                    lastY = y;

                    if (null != velocityTracker) {
                        velocityTracker.addMovement(ev);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP:
                // The pointer is cleared first, so the index recomputed at the end falls back to
                // pointer id 0.
                activePointerId = -1;

                if (dragging) {
                    if (null != velocityTracker) {
                        float x;
                        try {
                            x = ev.getX(activePointerIndex);
                        } catch (Exception e) {
                            x = ev.getX();
                        }
                        lastX = x;

                        float y;
                        try {
                            y = ev.getY(activePointerIndex);
                        } catch (Exception e) {
                            y = ev.getY();
                        }
                        lastY = y;

                        velocityTracker.addMovement(ev);
                        // 1000 gives pixels per second, the same unit as minFlingVelocity.
                        velocityTracker.computeCurrentVelocity(1000);

                        final float vX = velocityTracker.getXVelocity(), vY = velocityTracker
                                .getYVelocity();

                        // The faster axis decides. For example, with vX -300, vY 50 and a minimum
                        // of 150, the maximum of 300 is at least 150, so a fling starts.
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                            final PhotoViewAttacher attacher = this.attacher;
                            final View imageView = attacher.imageView;
                            // Each fling builds a new runnable and replaces the one stored on the
                            // attacher.
                            attacher.flingRunnable = new PhotoViewAttacher.FlingRunnable(imageView.getContext(), attacher);
                            // Fling within the view's content area (size minus padding)
                            attacher.flingRunnable.fling(imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight(),
                                    imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom(), (int) -vX, (int) -vY);
                            // Posting runs the fling on the view's thread after this event
                            // returns.
                            imageView.post(attacher.flingRunnable);
                        }
                    }
                }

                // Runs for every release, dragging or not, so the tracker never outlives the
                // gesture.
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                activePointerId = -1;

                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;

            case MotionEvent.ACTION_POINTER_UP: {
                // Takes the index of the lifted pointer from the action bits.
                int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >>
                        MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                int pointerId = ev.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {

                    // When the active pointer lifts, whichever of the first two indices remains
                    // takes over. The last position moves to that pointer so the next delta does
                    // not jump.
                    int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newPointerIndex);

                    lastX = ev.getX(newPointerIndex);
                    lastY = ev.getY(newPointerIndex);
                }
                break;
            }
        }

        // Pointer indices shift as fingers come and go, so the index is looked up again from the
        // stable id. With no active pointer, id 0 is used, and the try and catch around getX
        // covers an index that does not fit.
        activePointerIndex = ev.findPointerIndex(activePointerId != -1 ? activePointerId : 0);
    }

}
