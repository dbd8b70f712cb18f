/*
 * Forwards tab clicks in the emoji popup to the window, with the kind set at construction picking
 * the tab: 0 calls the entertainment tab handler and any other value the magic tab handler, both
 * receiving the clicked view.
 */
package unnamed;

import android.view.View;

import cybemex.project.emoji.EmojiAllPopupWindow;

public final class EmojiPopupClickListener implements View.OnClickListener {

    public final EmojiAllPopupWindow window;
    public final int kind;

    public EmojiPopupClickListener(EmojiAllPopupWindow emojiAllPopupWindow, int i) {
        kind = i;
        window = emojiAllPopupWindow;
    }

    @Override
    public final void onClick(View view) {
        int i = kind;
        EmojiAllPopupWindow window = this.window;
        switch (i) {
            case 0:
                window.onEntertainmentTabClick(view);
                return;
            default:
                window.onMagicTabClick(view);
                return;
        }
    }
}
