/*
 * Schedules a delayed action when a music list item is pressed. On ACTION_DOWN it posts a
 * DispatchRunnable16 of kind 4 to the SafeHandler, to run 200 ms later. The task carries the
 * position, music info, holder and music id captured at construction. onTouch returns false, so
 * the touch is not consumed and the view's other touch handling still runs.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import cybemex.project.common.utils.SafeHandler;
import cybemex.project.music.adapter.MusicListAdapter;
import cybemex.project.music.daoentity.MusicInfo;

public final class MusicItemTouchListener implements View.OnTouchListener {
    public final SafeHandler handler;
    public final MusicInfo musicInfo;
    public final int position;
    public final String musicId;
    public final MusicListAdapter.MusicListViewHolderNew holder;



    public MusicItemTouchListener(SafeHandler handler, MusicInfo musicInfo, int position, String musicId, MusicListAdapter.MusicListViewHolderNew holder) {
        this.handler = handler;
        this.musicInfo = musicInfo;
        this.position = position;
        this.musicId = musicId;
        this.holder = holder;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // The action is boxed so that a null event can leave it null.
        Integer n = null;
        if (event != null) {
            n = event.getAction();
        }
        // Other actions and a null event schedule nothing.
        if (n != null && n.intValue() == MotionEvent.ACTION_DOWN) {
            handler.postDelayed(new DispatchRunnable16(position, 4, musicInfo,
                            holder, musicId),
                    200L);
        }
        return false;
    }
}
