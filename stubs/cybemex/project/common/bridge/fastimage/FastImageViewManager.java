// Stand-in for react-native-fast-image's view manager (not served here): it makes the project's
// FastImageViewWithUrl views, and tells whether a context can still load images through Glide.
package cybemex.project.common.bridge.fastimage;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

public class FastImageViewManager extends SimpleViewManager<FastImageViewWithUrl> {
    @Override
    public String getName() {
        return "FastImageView";
    }

    @Override
    protected FastImageViewWithUrl createViewInstance(ThemedReactContext reactContext) {
        return new FastImageViewWithUrl(reactContext);
    }

    /** False for no context and for an activity that is finishing or destroyed. */
    public static boolean isValidContextForGlide(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }
}
