// Stand-in for the view manager of the realtime blur view library (a renderer, not served here and
// not rebuilt): an update redraws the view.
package cybemex.project.common.bridge.blurview;

public class RealtimeBlurViewManager {
    public static void updateBlurView(RNRealtimeBlurView view) {
        view.invalidate();
    }
}
