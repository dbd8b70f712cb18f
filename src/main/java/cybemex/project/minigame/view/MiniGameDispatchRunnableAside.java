package cybemex.project.minigame.view;

import android.animation.Animator;
import android.widget.ImageView;

/**
 * Case 0 of MiniGameDispatchRunnable, moved aside: no caller constructs this kind (every caller
 * passes kind 1 with a MiniGameView), and it calls MiniGameRandomAnimView.startAnim and setPending,
 * which exist nowhere in the program.
 */
final class MiniGameDispatchRunnableAside {
    static void case0(Object owner, Object arg1, Object arg2) {
                MiniGameRandomAnimView animView = (MiniGameRandomAnimView) this.owner;
                MiniGameRandomAnimView.startAnim(animView, (ImageView) this.arg1, (Animator) this.arg2);
                MiniGameRandomAnimView.setPending(animView, false);
                return;
    }
}
