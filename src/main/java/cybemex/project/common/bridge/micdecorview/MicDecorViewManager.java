/*
 * Bridges a native mic decoration image view to React Native under the name MicDecorView. The
 * action prop is passed straight to the view, while decoration JSON is debounced per view through
 * one shared handler before it is parsed and loaded. setDecor schedules applyDecor and records the
 * pending runnable in setDecorMap, keyed by the view's hash code. applyDecor drops that entry
 * before it does anything else, so the map only holds updates that have not yet run.
 */
package cybemex.project.common.bridge.micdecorview;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.garteria.PLog;
import com.nornedex.MicBox;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.HashMap;
import java.util.Map;

import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.common.view.MicDecorView;

public class MicDecorViewManager extends SimpleViewManager<MicDecorView.MicDecorateImageView> {

    public static final String RECAT_CLASS = "MicDecorView";

    /**
     * Shared by every view this manager creates, so pending decor updates for all of them run
     * through it.
     */
    public SafeHandler handler = new SafeHandler();

    /**
     * Holds at most one pending runnable per view hash code; put replaces an earlier one only
     * after that one has been cancelled.
     */
    public Map<Integer, Runnable> setDecorMap = new HashMap<>();

    @ReactProp(name = "setAction")
    public void setAction(MicDecorView.MicDecorateImageView imageView, String action) {
        // Only the exact strings pause and resume have an effect; any other value, null included,
        // leaves the view unchanged.
        if (TextUtils.equals(action, "pause")) {
            imageView.pause();
        }
        if (TextUtils.equals(action, "resume")) {
            imageView.resume();
        }
    }

    @ReactProp(name = "setDecor")
    public void setDecor(MicDecorView.MicDecorateImageView imageView, String decor) {
        Runnable runnable = () -> applyDecor(imageView, decor);
        // Cancel a still pending update for the same view before scheduling the new one
        Runnable localRunnable = setDecorMap.get(imageView.hashCode());
        if (localRunnable != null) {
            PLog.debug("setDecor", "removeCallbacks: " + imageView.hashCode());
            handler.removeCallbacks(localRunnable);
        }
        setDecorMap.put(imageView.hashCode(), runnable);
        // Example: two setDecor calls for one view, 100 apart, cancel the first, so only the
        // second decor string is applied, 200 after the second call.
        handler.postDelaySafely(runnable, 200);
    }


    public void applyDecor(MicDecorView.MicDecorateImageView imageView, String decor) {
        try {
            // The entry is removed first, so it is cleared even if parsing or loading throws
            // below.
            setDecorMap.remove(imageView.hashCode());

            MicBox micBox = GsonParser.getGson().fromJson(decor, MicBox.class);


            PLog.debug("setDecor", "imageView:" + imageView.hashCode() + "decor:" + decor + ", size:" + setDecorMap.size());

            imageView.setReportRn(true);
            imageView.loadMicAnim(micBox);

        } catch (Exception e) {
            // Failures from parsing or loading are logged with the view hash and the decor string,
            // then swallowed.
            PLog.e("setDecor", "applyDecor failed, imageView:" + imageView.hashCode() + " decor:" + decor, e);
        }

    }

    @Override
    public String getName() {
        return RECAT_CLASS;
    }

    @Override
    public MicDecorView.MicDecorateImageView createViewInstance(ThemedReactContext reactContext) {
        return new MicDecorView.MicDecorateImageView(reactContext);
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        MapBuilder.Builder builder = MapBuilder.builder();
        // Maps each native event name to the bubbled prop that JS listens on; for example,
        // loadStart arrives as onLoadStart.
        builder.put("loadSuccess", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onLoadSuccess")));
        builder.put("loadError", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onLoadError")));
        builder.put("loadStart", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onLoadStart")));
        return builder.build();
    }
}
