/*
 * Bridges a room owner head decoration view to React Native as OwnerDecorView, using the same
 * debounce scheme as the mic decor manager. Each setOwnerDecor call cancels any update still
 * pending for that view, keyed by its hash code, and schedules a new one through the shared
 * handler with a 200 delay. When the update runs, it drops its map entry, parses the JSON into an
 * OwnerBox and passes it to the view together with a true flag.
 */
package cybemex.project.common.bridge.ownerdecorview;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.garteria.PLog;
import com.nornedex.OwnerBox;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.HashMap;
import java.util.Map;

import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.common.view.HeadDecorView;

public class OwnerDecorViewManager extends SimpleViewManager<HeadDecorView.RoomHeadDecorateImageView> {

    public static final String RECAT_CLASS = "OwnerDecorView";

    public SafeHandler handler = new SafeHandler();

    /**
     * Only pending updates live here; an entry is removed as soon as its runnable starts.
     */
    public Map<Integer, Runnable> setDecorMap = new HashMap<>();

    @ReactProp(name = "setAction")
    public void setAction(HeadDecorView.RoomHeadDecorateImageView imageView, String action) {
        if (TextUtils.equals(action, "pause")) {
            imageView.pause();
        }
        if (TextUtils.equals(action, "resume")) {
            // Any action string other than pause and resume, null included, is ignored.
            imageView.resume();
        }
    }

    @ReactProp(name = "setOwnerDecor")
    public void setOwnerDecor(HeadDecorView.RoomHeadDecorateImageView imageView, String decor) {
        Runnable runnable = () -> applyOwnerDecor(imageView, decor);
        // Cancel a still pending update for the same view before scheduling the new one
        Runnable localRunnable = setDecorMap.get(imageView.hashCode());
        if (localRunnable != null) {
            PLog.debug("setDecor", "removeCallbacks: " + imageView.hashCode());
            handler.removeCallbacks(localRunnable);
        }
        // Storing the new runnable lets the next call for this view find and cancel it.
        setDecorMap.put(imageView.hashCode(), runnable);
        handler.postDelaySafely(runnable, 200);
    }


    private void applyOwnerDecor(HeadDecorView.RoomHeadDecorateImageView imageView, String decor) {
        try {
            // This happens before parsing, so a parse or apply that throws still leaves no stale
            // entry behind.
            setDecorMap.remove(imageView.hashCode());

            OwnerBox ownerBox = GsonParser.getGson().fromJson(decor, OwnerBox.class);


            PLog.debug("setOwnerDecor", "imageView:" + imageView.hashCode() + "decor:" + decor + ", size:" + setDecorMap.size());

            imageView.setOwnerDecorAnim(ownerBox, true);

        } catch (Exception e) {
            // Failures are logged with the view hash and the decor string and swallowed rather
            // than rethrown from the handler callback.
            PLog.e("setOwnerDecor", "apply failed, imageView:" + imageView.hashCode() + ", decor:" + decor, e);
        }

    }

    @Override
    public String getName() {
        return RECAT_CLASS;
    }

    @Override
    public HeadDecorView.RoomHeadDecorateImageView createViewInstance(ThemedReactContext reactContext) {
        return new HeadDecorView.RoomHeadDecorateImageView(reactContext);
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        MapBuilder.Builder builder = MapBuilder.builder();
        builder.put("loadSuccess", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onLoadSuccess")));
        builder.put("loadError", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onLoadError")));
        builder.put("loadStart", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onLoadStart")));
        return builder.build();
    }
}
