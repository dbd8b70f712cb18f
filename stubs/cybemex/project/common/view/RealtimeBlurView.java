// Stand-in for the realtime blur view library (a renderer that no registry serves, not rebuilt
// here): a plain view that draws no blur of what lies behind it.
package cybemex.project.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RealtimeBlurView extends View {
    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Readies the blur's renderer ahead of the first view; there is none to ready. */
    public static void prewarm(Context context) {
    }

    /** Stops following the window's redraws; this view follows none. */
    public void removeOnPreDrawListener() {
    }
}
