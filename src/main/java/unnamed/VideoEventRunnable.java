/*
 * Defers one of two calls on a video EventDispatcher's listener. The constructor's argument order
 * picks the mode. (dispatcher, int, long) gives mode 0, which calls s(count, duration), and
 * (dispatcher, long, int) gives mode 1, which calls q with the same pair.
 */
package unnamed;

import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

public final class VideoEventRunnable implements Runnable {
	public final int mode;
	public final VideoRendererEventListener.EventDispatcher eventDispatcher;
	public final int count;
	public final long duration;

	/**
	 * Both constructors store the same fields and differ only in argument order. For example, (d,
	 * 5, 200L) and (d, 200L, 5) both give count 5 and duration 200, but they run s and q
	 * respectively.
	 */
	public VideoEventRunnable(VideoRendererEventListener.EventDispatcher eventDispatcher, int i, long j) {
		this.mode = 0;
		this.eventDispatcher = eventDispatcher;
		this.count = i;
		this.duration = j;
	}

	@Override
	public final void run() {
		long j;
		int i = this.mode;
		int i2 = this.count;
		j = this.duration;
		VideoRendererEventListener.EventDispatcher eventDispatcher = this.eventDispatcher;
		switch (i) {
			case 0:
				{
					// The listener is read from the dispatcher when run executes, not when the
					// runnable is built.
					VideoRendererEventListener videoRendererEventListener = eventDispatcher.listener;
					int i3 = Util.SDK_INT;
					videoRendererEventListener.s(i2, j);
					return;
				}
			default:
				{
					VideoRendererEventListener videoRendererEventListener2 = eventDispatcher.listener;
					int i4 = Util.SDK_INT;
					videoRendererEventListener2.q(i2, j);
					return;
				}
		}
	}

	public VideoEventRunnable(VideoRendererEventListener.EventDispatcher eventDispatcher, long j, int i) {
		this.mode = 1;
		this.eventDispatcher = eventDispatcher;
		this.duration = j;
		this.count = i;
	}
}
