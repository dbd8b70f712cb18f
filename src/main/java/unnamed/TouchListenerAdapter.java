/*
 * Handles touches for three unrelated views in one listener; the type decides how the two stored
 * objects are cast and used. Type 0 fires the drag callback of a disco music list item, type 1
 * passes the touch to the GDX view controller and type 2 passes it to the speak view manager.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.quavonor.gdxkit.gdx.GdxViewController;

import cybemex.project.hig.view.HIGSpeakViewManager;
import cybemex.project.voice.component.VoiceRoomViewContext;
import cybemex.project.voice.dj.adapter.DiscoMusicAdapter;

public final class TouchListenerAdapter implements View.OnTouchListener {
    public final int type;
    public final Object first;
    /**
     * first and second have no fixed type and each case casts them, so the pair must match the
     * type or the cast throws ClassCastException.
     */
    public final Object second;

    public TouchListenerAdapter(int i, Object obj, Object obj2) {
        this.type = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int i = this.type;
        Object obj = this.second;
        Object obj2 = this.first;
        switch (i) {
            case 0:
                DiscoMusicAdapter adapter = (DiscoMusicAdapter) obj2;
                QuickViewHolder holder = (QuickViewHolder) obj;
                // The drag callback fires only on press. True is returned for every event, which
                // consumes the whole gesture.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    kotlin.jvm.functions.Function1 function = adapter.callback;
                    if (function != null) {
                        function.invoke(holder);
                    }
                }
                return true;
            case 1:
                // Types 1 and 2 return whatever the delegate decides about consuming the touch.
                return GdxViewController.handleTouch((GdxViewController) obj2, (View) obj, view, event);
            case 2:
                return HIGSpeakViewManager.handleContainerTouch((HIGSpeakViewManager) obj2, (VoiceRoomViewContext) obj, view, event);
        }
        // A type without a case here leaves the touch unconsumed.
        return false;
    }
}
