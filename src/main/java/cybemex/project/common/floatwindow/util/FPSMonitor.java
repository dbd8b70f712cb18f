/*
 * Measures frame rate by having doFrame re-post itself to the Choreographer on every frame and
 * count frames until at least one second has passed. It then reports frames per elapsed second to
 * the listener. start() resets the counters before the first post, and stop() unregisters the
 * callback.
 */
package cybemex.project.common.floatwindow.util;

import android.view.Choreographer;

/**
 * FPS监控器
 *
 * 使用Choreographer实现帧率监控，每秒计算一次FPS
 */
public class FPSMonitor implements Choreographer.FrameCallback {

    private static final long ONE_SECOND_IN_NANOS = 1_000_000_000L;

    public interface OnFpsUpdateListener {
        void onFpsUpdate(float fps);
    }

    private long lastFrameTimeNanos = 0;
    private int frameCount = 0;
    private OnFpsUpdateListener listener;

    public FPSMonitor(OnFpsUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        // A zero timestamp marks the first frame after start(); it only sets the baseline and is
        // not counted.
        if (lastFrameTimeNanos == 0) {
            lastFrameTimeNanos = frameTimeNanos;
        } else {
            long deltaTime = frameTimeNanos - lastFrameTimeNanos;
            frameCount++;

            // 每秒更新一次
            if (deltaTime >= ONE_SECOND_IN_NANOS) {
                // Dividing by the real elapsed time corrects for overshoot, e.g. 61 frames over
                // 1.02e9 ns gives 61 × 1e9 / 1.02e9 ≈ 59.8.
                float fps = (float) frameCount * ONE_SECOND_IN_NANOS / deltaTime;

                if (listener != null) {
                    listener.onFpsUpdate(fps);
                }

                frameCount = 0;
                lastFrameTimeNanos = frameTimeNanos;
            }
        }

        // 继续监听下一帧
        Choreographer.getInstance().postFrameCallback(this);
    }

    /**
     * 启动帧率监控
     */
    public void start() {
        lastFrameTimeNanos = 0;
        frameCount = 0;
        Choreographer.getInstance().postFrameCallback(this);
    }

    /**
     * 停止帧率监控
     */
    public void stop() {
        Choreographer.getInstance().removeFrameCallback(this);
    }
}
