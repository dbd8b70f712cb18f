/*
 * Click listener for an EmotionPopWindow. Selector 0 calls switchToAll and any other value calls
 * switchToUsed, each passing the clicked view along.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.popwindow.EmotionPopWindow;

public final class EmotionPopWindowClickListener implements View.OnClickListener {
    public final int selector;
    public final EmotionPopWindow window;

    public EmotionPopWindowClickListener(EmotionPopWindow emotionPopWindow, int i) {
        this.selector = i;
        this.window = emotionPopWindow;
    }

    @Override
    public final void onClick(View view) {
        switch (this.selector) {
            case 0:
                this.window.switchToAll(view);
                return;
            default:
                this.window.switchToUsed(view);
                return;
        }
    }
}
