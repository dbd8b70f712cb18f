/*
 * Turns the raw touch events of a view into drag, pinch-scale and fling actions on a
 * PhotoViewAttacher. Pinch scaling runs through the ScaleGestureDetector built in the constructor,
 * which hands each valid scale factor and its focus point to the attacher's f method. onTouchEvent
 * keeps state across calls: the tracked pointer, its last position, whether a drag has begun, and
 * a VelocityTracker that lives from ACTION_DOWN until ACTION_UP or ACTION_CANCEL. A drag moves the
 * attacher by each step's offset and decides whether the parent view may intercept. Lifting the
 * finger fast enough posts a FlingRunnable to the attacher's view.
 */
package com.syviza;

import android.content.Context;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

class CustomGestureDetector {
    /**
     * -1 means no pointer is tracked; ACTION_UP and ACTION_CANCEL reset it to -1, so the index
     * lookup at the end of onTouchEvent falls back to pointer 0.
     */
    public int activePointerId;
    /**
     * Index of the tracked pointer in the latest event, recomputed at the end of every
     * onTouchEvent call; it can be -1, in which case the getX/getY calls can throw and fall back
     * to the first pointer.
     */
    public int activePointerIndex;
    /**
     * Becomes true once the finger has moved at least touchSlop from the recorded position, and
     * stays true until the next ACTION_DOWN.
     */
    public boolean dragging;
    public float lastTouchX;
    public float lastTouchY;
    public final PhotoViewAttacher attacher;
    public final float minimumFlingVelocity;
    public final ScaleGestureDetector scaleDetector;
    public final float touchSlop;
    /**
     * Obtained on ACTION_DOWN, then recycled and set to null on ACTION_UP or ACTION_CANCEL, so
     * every use checks for null.
     */
    public VelocityTracker velocityTracker;

    public CustomGestureDetector(Context context, PhotoViewAttacher photoViewAttacher) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.activePointerId = -1;
        this.activePointerIndex = 0;
        // Both thresholds come from ViewConfiguration already scaled for screen density: pixels
        // for the slop, pixels per second for the fling velocity.
        this.minimumFlingVelocity = (float) configuration.getScaledMinimumFlingVelocity();
        this.touchSlop = (float) configuration.getScaledTouchSlop();
        this.attacher = photoViewAttacher;
        this.scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public final boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
                // Returning true lets the detector go on with the scale gesture.
                return true;
            }

            @Override
            public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
                float scaleFactor = scaleGestureDetector.getScaleFactor();
                // A NaN or infinite factor is skipped; returning false makes ScaleGestureDetector
                // keep accumulating span until a later event is handled.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
                    return false;
                }
                CustomGestureDetector.this.attacher.f(scaleFactor, scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY());
                return true;
            }

            @Override
            public final void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
            }
        });
    }

    public final void onTouchEvent(MotionEvent motionEvent) {
        PhotoViewAttacher photoViewAttacher = this.attacher;
        // Masking with 255 keeps the action code and drops the pointer index bits: 0 is DOWN, 1
        // UP, 2 MOVE, 3 CANCEL, 6 POINTER_UP.
        int action = motionEvent.getAction() & 255;
        if (action != 0) {
            if (action != 1) {
                if (action != 2) {
                    if (action != 3) {
                        if (action == 6) {
                            // Index of the pointer that went up
                            int pointerIndex = (motionEvent.getAction() & 65280) >> 8;
                            if (motionEvent.getPointerId(pointerIndex) == this.activePointerId) {
                                // When the tracked pointer lifts, tracking moves to the other of
                                // the first two pointers, and its position becomes the new
                                // reference so the next move does not jump.
                                int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                                this.activePointerId = motionEvent.getPointerId(newPointerIndex);
                                this.lastTouchX = motionEvent.getX(newPointerIndex);
                                this.lastTouchY = motionEvent.getY(newPointerIndex);
                            }
                        }
                    } else {
                        // Cancel drops the tracked pointer and the velocity data without starting
                        // a fling.
                        this.activePointerId = -1;
                        VelocityTracker tracker = this.velocityTracker;
                        if (tracker != null) {
                            tracker.recycle();
                            this.velocityTracker = null;
                        }
                    }
                } else {
                    float x;
                    // The stored index may be -1 or stale, so getX(int) can throw; the fallback
                    // reads the first pointer.
                    try {
                        x = motionEvent.getX(this.activePointerIndex);
                    } catch (Exception e) {
                        x = motionEvent.getX();
                    }
                    float y;
                    try {
                        y = motionEvent.getY(this.activePointerIndex);
                    } catch (Exception e) {
                        y = motionEvent.getY();
                    }
                    float dx = x - this.lastTouchX;
                    float dy = y - this.lastTouchY;
                    // Until a drag starts, lastTouchX/Y stay at the down point, so small moves add
                    // up: with touchSlop 8, a move of dx 3, dy 4 gives distance 5 and is ignored,
                    // while a later total of dx 6, dy 8 gives 10 and starts the drag.
                    if (!this.dragging) {
                        this.dragging = Math.sqrt((double) ((dx * dx) + (dy * dy))) >= this.touchSlop;
                    }
                    if (this.dragging) {
                        CustomGestureDetector customGestureDetector = photoViewAttacher.j;
                        // While a pinch is in progress the drag offset is not applied, though the
                        // reference point below still advances.
                        if (!customGestureDetector.scaleDetector.isInProgress()) {
                            OnViewDragListener onViewDragListener = photoViewAttacher.x;
                            if (onViewDragListener != null) {
                                onViewDragListener.onViewDrag();
                            }
                            photoViewAttacher.m.postTranslate(dx, dy);
                            photoViewAttacher.a();
                            ViewParent parent = photoViewAttacher.h.getParent();
                            // The parent is told not to intercept unless f is true and neither a
                            // scale nor g is active; in that case it is released only when the
                            // edge condition holds, and otherwise its earlier setting stands.
                            if (!photoViewAttacher.f || customGestureDetector.scaleDetector.isInProgress() || photoViewAttacher.g) {
                                if (parent != null) {
                                    parent.requestDisallowInterceptTouchEvent(true);
                                }
                            } else {
                                // Let the parent intercept when dragging past the reached edge
                                int edge = photoViewAttacher.z;
                                if (edge == 2 || ((edge == 0 && dx >= 1.0f) || (edge == 1 && dx <= -1.0f))) {
                                    if (parent != null) {
                                        parent.requestDisallowInterceptTouchEvent(false);
                                    }
                                }
                            }
                        }
                        this.lastTouchX = x;
                        this.lastTouchY = y;
                        VelocityTracker tracker = this.velocityTracker;
                        if (tracker != null) {
                            tracker.addMovement(motionEvent);
                        }
                    }
                }
            } else {
                // Clearing the pointer first makes the index lookup at the end use pointer 0.
                this.activePointerId = -1;
                if (this.dragging) {
                    if (this.velocityTracker != null) {
                        float x;
                        try {
                            x = motionEvent.getX(this.activePointerIndex);
                        } catch (Exception e) {
                            x = motionEvent.getX();
                        }
                        this.lastTouchX = x;
                        float y;
                        try {
                            y = motionEvent.getY(this.activePointerIndex);
                        } catch (Exception e) {
                            y = motionEvent.getY();
                        }
                        this.lastTouchY = y;
                        this.velocityTracker.addMovement(motionEvent);
                        // 1000 gives velocities in pixels per second, the unit of
                        // minimumFlingVelocity.
                        this.velocityTracker.computeCurrentVelocity(1000);
                        float xVelocity = this.velocityTracker.getXVelocity();
                        float yVelocity = this.velocityTracker.getYVelocity();
                        // A fling starts only if the faster axis reaches the minimum, e.g. x 300
                        // and y -900 with a minimum of 150 qualifies through y.
                        if (Math.max(Math.abs(xVelocity), Math.abs(yVelocity)) >= this.minimumFlingVelocity) {
                            View view = photoViewAttacher.h;
                            PhotoViewAttacher.FlingRunnable flingRunnable = new PhotoViewAttacher.FlingRunnable(view.getContext(), photoViewAttacher);
                            photoViewAttacher.y = flingRunnable;
                            int width = (view.getWidth() - view.getPaddingLeft()) - view.getPaddingRight();
                            int height = (view.getHeight() - view.getPaddingTop()) - view.getPaddingBottom();
                            // Velocities are negated because the fling moves a scroll position,
                            // which goes opposite to the finger.
                            int velocityX = (int) (-xVelocity);
                            int velocityY = (int) (-yVelocity);
                            photoViewAttacher.b();
                            RectF rect = photoViewAttacher.c(photoViewAttacher.d());
                            if (rect != null) {
                                // Start and bounds are in scroll coordinates, the negated rect
                                // offset: with rect.left -100, rect width 1500 and a view width of
                                // 1000, startX is 100 and x may range 0 to 500; when the content
                                // is not wider than the view the range is pinned to startX.
                                int startX = Math.round(-rect.left);
                                float viewWidth = (float) width;
                                int maxX;
                                int minX;
                                if (viewWidth < rect.width()) {
                                    maxX = Math.round(rect.width() - viewWidth);
                                    minX = 0;
                                } else {
                                    maxX = startX;
                                    minX = startX;
                                }
                                int startY = Math.round(-rect.top);
                                float viewHeight = (float) height;
                                int maxY;
                                int minY;
                                if (viewHeight < rect.height()) {
                                    maxY = Math.round(rect.height() - viewHeight);
                                    minY = 0;
                                } else {
                                    maxY = startY;
                                    minY = startY;
                                }
                                flingRunnable.b = startX;
                                flingRunnable.c = startY;
                                // The fling is skipped when the start already sits on both
                                // maximums, as when the content fits in both directions; the
                                // runnable is still posted.
                                if (startX != maxX || startY != maxY) {
                                    flingRunnable.a.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
                                }
                            }
                            // The runnable is posted even when rect is null and no fling was set
                            // up.
                            view.post(photoViewAttacher.y);
                        }
                    }
                }
                VelocityTracker tracker = this.velocityTracker;
                if (tracker != null) {
                    tracker.recycle();
                    this.velocityTracker = null;
                }
            }
        } else {
            // A new gesture tracks the first pointer and starts a fresh VelocityTracker; dragging
            // is reset so the slop test runs again.
            this.activePointerId = motionEvent.getPointerId(0);
            this.velocityTracker = VelocityTracker.obtain();
            VelocityTracker tracker = this.velocityTracker;
            if (tracker != null) {
                tracker.addMovement(motionEvent);
            }
            float x;
            try {
                x = motionEvent.getX(this.activePointerIndex);
            } catch (Exception e) {
                x = motionEvent.getX();
            }
            this.lastTouchX = x;
            float y;
            try {
                y = motionEvent.getY(this.activePointerIndex);
            } catch (Exception e) {
                y = motionEvent.getY();
            }
            this.lastTouchY = y;
            this.dragging = false;
        }
        int pointerId = this.activePointerId;
        // With no tracked pointer, pointer 0 is looked up; findPointerIndex returns -1 if that id
        // is absent from the event.
        if (pointerId == -1) {
            pointerId = 0;
        }
        this.activePointerIndex = motionEvent.findPointerIndex(pointerId);
    }
}
