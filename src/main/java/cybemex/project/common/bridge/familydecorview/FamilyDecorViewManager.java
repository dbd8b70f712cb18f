/*
 * Exposes a native FamilyDecorateImageView to React Native as "FamilyDecorView". React builds each
 * view through createViewInstance and routes the "setAction" and "setDecor" props to pause/resume
 * and to the decor animation. The exported event map ties the native events loadSuccess, loadError
 * and loadStart to the bubbled JS handler props onLoadSuccess, onLoadError and onLoadStart.
 */
package cybemex.project.common.bridge.familydecorview;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

import cybemex.project.common.view.FamilyDecorView;

public class FamilyDecorViewManager extends SimpleViewManager<FamilyDecorView.FamilyDecorateImageView> {

    /**
     * getName returns this, and JavaScript must register the component under the same string.
     */
    public static final String RECAT_CLASS = "FamilyDecorView";

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        MapBuilder.Builder builder = MapBuilder.builder();
        // Each entry maps a native event name to its bubbled-phase registration name. For example,
        // "loadSuccess" reaches the JS component as its onLoadSuccess prop.
        builder.put("loadSuccess", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onLoadSuccess")));
        builder.put("loadError", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onLoadError")));
        builder.put("loadStart", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onLoadStart")));
        return builder.build();
    }

    @Override
    public String getName() {
        return RECAT_CLASS;
    }

    @ReactProp(name = "setAction")
    public void setAction(FamilyDecorView.FamilyDecorateImageView view, String action) {
        // TextUtils.equals accepts null, so a null action, or any value other than "pause" or
        // "resume", does nothing.
        if (TextUtils.equals(action, "pause")) {
            view.pause();
        }
        if (TextUtils.equals(action, "resume")) {
            view.resume();
        }
    }


    @ReactProp(name = "setDecor")
    public void setDecor(FamilyDecorView.FamilyDecorateImageView view, String url) {
        view.setDecorAnim(url);
    }

    @Override
    public FamilyDecorView.FamilyDecorateImageView createViewInstance(ThemedReactContext reactContext) {
        return new FamilyDecorView.FamilyDecorateImageView(reactContext);
    }

}
