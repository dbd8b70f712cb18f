/*
 * Long-click listener that returns true for every kind. That tells Android the long press was
 * handled, so the view does not also perform a click when the press is released.
 */
package unnamed;

import android.view.View;

import java.lang.reflect.Field;

import cybemex.project.voice.video.youtube.YoutubePlayerView;

public final class SeatLongClickListener implements View.OnLongClickListener {

    public final int kind;

    public SeatLongClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean onLongClick(View v) {
        switch (this.kind) {
            case 0:
                return true;
            default:
                Field field = YoutubePlayerView.reflectedField;
                return true;
        }
    }
}
