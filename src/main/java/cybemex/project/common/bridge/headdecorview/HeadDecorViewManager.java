/*
 * Exposes an avatar decoration image view to React Native as HeadDecorView, with a setAction prop
 * for pausing and resuming and a setDecor prop that carries the decoration as JSON. setDecor does
 * not apply its value at once: it posts a task on the shared handler 200 ms later and keeps that
 * task in setDecorMap, keyed by the view's hash code, so a newer value for the same view cancels
 * the older pending one. Applying is done by applySetDecor, which code outside the instance can
 * reach through the static runSetDecor. It removes the map entry, parses the JSON into an
 * AvatarBox and hands it to the view.
 */
package cybemex.project.common.bridge.headdecorview;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garteria.PLog;
import com.nornedex.AvatarBox;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.HashMap;
import java.util.Map;

import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.common.view.HeadDecorView;

import unnamed.CaseRunnable;

public class HeadDecorViewManager extends SimpleViewManager<HeadDecorView.HeadDecorateImageView> {

    public static final String RECAT_CLASS = "HeadDecorView";
    /**
     * One handler serves every view of this manager, so all pending setDecor tasks share it.
     */
    public SafeHandler handler = new SafeHandler();
    /**
     * Holds at most one pending setDecor task per view hash code; setDecor adds or replaces the
     * entry, and applySetDecor removes it.
     */
    public Map<Integer, Runnable> setDecorMap = new HashMap<>();

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        MapBuilder.Builder builder = MapBuilder.builder();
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
    public void setAction(final HeadDecorView.HeadDecorateImageView view, String action) {
        // Only the exact strings pause and resume act; any other value, null included, is ignored.
        if (TextUtils.equals(action, "pause")) {
            view.pause();
        }
        if (TextUtils.equals(action, "resume")) {
            view.resume();
        }
    }

    @ReactProp(name = "setDecor")
    public void setDecor(final HeadDecorView.HeadDecorateImageView view, String decor) {
        // Debounce: a pending update for the same view is replaced by the newest one
        CaseRunnable runnable = new CaseRunnable(this, 11, view, decor);
        Runnable ready = setDecorMap.get(view.hashCode());
        if (ready != null) {
            PLog.debug("setDecor", "removeCallbacks: " + view.hashCode());
            handler.removeCallbacks(ready);
        }
        // For example, if values arrive at 0 ms and 50 ms for one view, the first is cancelled and
        // only the second is applied, at about 250 ms.
        setDecorMap.put(view.hashCode(), runnable);
        handler.postDelaySafely(runnable, 200L);
    }

    //创建自己的View
    @Override
    public HeadDecorView.HeadDecorateImageView createViewInstance(ThemedReactContext reactContext) {
        return new HeadDecorView.HeadDecorateImageView(reactContext);
    }

    @Override
    public void onDropViewInstance(@NonNull HeadDecorView.HeadDecorateImageView view) {
        super.onDropViewInstance(view);
        view.detachedFromWindow();
    }

    /**
     * Static entry point that lets code outside the instance run the private apply step for a
     * given manager.
     */
    public static void runSetDecor(HeadDecorViewManager manager, HeadDecorView.HeadDecorateImageView view, String decor) {
        manager.applySetDecor(view, decor);
    }

    private void applySetDecor(final HeadDecorView.HeadDecorateImageView view, String decor) {
        try {
            // The entry is removed before parsing, so it is cleared even when parsing or applying
            // throws; those errors are logged.
            setDecorMap.remove(Integer.valueOf(view.hashCode()));
            AvatarBox avatarBox = GsonParser.getGson().fromJson(decor, AvatarBox.class);
            PLog.debug("setDecor", "imageView:" + view.hashCode() + "decor:" + decor + ", size:" + setDecorMap.size());
            view.setHeadDecorAnimRn(avatarBox);
        } catch (Exception e) {
            PLog.e("setDecor", "applySetDecor failed: " + view.hashCode() + ", decor:" + decor, e);
        }
    }
}
