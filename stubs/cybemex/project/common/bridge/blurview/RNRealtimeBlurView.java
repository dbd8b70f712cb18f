// Stand-in for the React Native view of the realtime blur view library (a renderer, not served here
// and not rebuilt): the project's RealtimeBlurView stand-in under React Native.
package cybemex.project.common.bridge.blurview;

import android.content.Context;

import cybemex.project.common.view.RealtimeBlurView;

public class RNRealtimeBlurView extends RealtimeBlurView {
    public RNRealtimeBlurView(Context context) {
        super(context, null);
    }
}
