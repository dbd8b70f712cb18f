/*
 * Touch listener whose behaviour depends on which constructor built it. The first constructor sets
 * mode 0: on ACTION_DOWN it posts to the SafeHandler, after 200 ms, a SwitchTask built from flag,
 * code 14 and the MusicInfo, and it never consumes the event. The second sets mode 1: on
 * ACTION_DOWN it passes the ShieldVH to the adapter's dragHelper.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import cybemex.project.common.exhibition.sort.SortAdapter;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.music.daoentity.MusicInfo;

public final class MultiModeTouchListener implements View.OnTouchListener {
	public final int mode;
	public final int flag;
	/**
	 * adapter and item hold different types per mode and are cast back in onTouch, so they must
	 * match the mode the constructor set.
	 */
	public final Object adapter;
	public final Object item;

	public MultiModeTouchListener(SafeHandler safeHandler, MusicInfo musicInfo, int i) {
		this.mode = 0;
		this.adapter = safeHandler;
		this.item = musicInfo;
		this.flag = i;
	}

	public MultiModeTouchListener(int i, SortAdapter shieldVH, SortAdapter.ShieldVH mEdit) {
		this.mode = 1;
		this.flag = i;
		this.adapter = shieldVH;
		this.item = mEdit;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		switch (this.mode) {
		case 0: {
			SafeHandler mHandler = (SafeHandler) this.adapter;
			MusicInfo musicInfo = (MusicInfo) this.item;
			// A null event is allowed on this path and does nothing.
			Integer motionEvent2 = null;
			if (motionEvent != null) {
				motionEvent2 = Integer.valueOf(motionEvent.getAction());
			}
			if (motionEvent2 != null && motionEvent2.intValue() == MotionEvent.ACTION_DOWN) {
				mHandler.postDelayed(new SwitchTask(this.flag, 14, musicInfo), 200);
			}
			break;
		}
		default: {
			SortAdapter sortAdapter = (SortAdapter) this.adapter;
			SortAdapter.ShieldVH shieldVH = (SortAdapter.ShieldVH) this.item;

			boolean handled;
			// With flag 0 no event is consumed. Otherwise every event is consumed, but the
			// listener runs only on ACTION_DOWN. motionEvent must be non-null on this path.
			if (this.flag == 0) {
				handled = false;
			} else {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					DragStartFunction listener = sortAdapter.dragHelper;
					if (listener != null) {
						listener.invoke(shieldVH);
					}
				}
				handled = true;
			}
			return handled;
		}
		}
		return false;
	}
}
