// Stand-in for the view manager of @react-native-community/blur (a renderer, not served here and not
// rebuilt): its view is a plain view that draws no blur.
package cybemex.project.common.bridge.blurview;

import android.view.View;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

public class BlurViewManager extends SimpleViewManager<View> {
    @Override
    public String getName() {
        return "BlurView";
    }

    @Override
    protected View createViewInstance(ThemedReactContext reactContext) {
        return new View(reactContext);
    }
}
