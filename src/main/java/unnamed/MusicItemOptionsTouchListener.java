/*
 * Touch listener for a music list row. On each press it schedules a RunnableDispatcher2 with code
 * 2 for the row's holder and track on the adapter's handler.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import cybemex.project.music.adapter.MusicListAdapter;
import cybemex.project.music.daoentity.MusicInfo;

public final class MusicItemOptionsTouchListener implements View.OnTouchListener {
    public final MusicListAdapter adapter;
    public final MusicListAdapter.MusicListViewHolderNew holder;
    public final MusicInfo info;

    public MusicItemOptionsTouchListener(MusicListAdapter adapter, MusicListAdapter.MusicListViewHolderNew musicListViewHolderNew, MusicInfo musicInfo) {
        this.adapter = adapter;
        this.holder = musicListViewHolderNew;
        this.info = musicInfo;
    }

    @Override
    public final boolean onTouch(View ignored, MotionEvent event) {
        // Only the press schedules work, and that work runs 200 ms later through the adapter's
        // handler.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.adapter.safeHandler.postDelayed(new RunnableDispatcher2(this.adapter, 2, this.holder, this.info), 200L);
        }
        // Returning false leaves the touch unconsumed, so the view's click and other touch
        // handling still receive the event.
        return false;
    }
}
