/*
 * Exposes a GIF image view to React Native under the name ReactGifImageView: React creates one
 * RNGifImageView per JS element, and each prop setter forwards to that view. The three load props
 * pass their string on as a path, while destroy, start and stop use the prop only as a trigger and
 * ignore its value. The view is released both through the destroy prop and when React drops the
 * instance.
 */
package cybemex.project.common.bridge.gif;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

public class RNGifImageViewManager extends SimpleViewManager<RNGifImageView> {

    public static final String RECAT_CLASS = "ReactGifImageView";

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        // Maps the native event firstFrameSuccess to the bubbling JS handler onFirstFrameSuccess.
        MapBuilder.Builder builder = MapBuilder.builder();
        builder.put("firstFrameSuccess",
                MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onFirstFrameSuccess")));
        return builder.build();
    }

    @Override
    public String getName() {
        return RECAT_CLASS;
    }


    @ReactProp(name = "loadAssets")
    public void loadAssets(final RNGifImageView imageView, String path) {
        imageView.loadAssets(path);
    }

    @ReactProp(name = "loadFile")
    public void loadFile(final RNGifImageView imageView, String path) {
        imageView.loadFile(path);
    }

    @ReactProp(name = "loadUrl")
    public void loadUrl(final RNGifImageView imageView, String path) {
        imageView.loadUrl(path);
    }

    @ReactProp(name = "destroy")
    public void release(final RNGifImageView imageView, String path) {
        imageView.release();
    }

    @ReactProp(name = "start")
    public void start(final RNGifImageView imageView, String path) {
        imageView.start();
    }

    @ReactProp(name = "stop")
    public void stop(final RNGifImageView imageView, String path) {
        imageView.stop();
    }

    //创建自己的View
    @Override
    public RNGifImageView createViewInstance(ThemedReactContext reactContext) {
        return new RNGifImageView(reactContext);
    }

    /**
     * Runs when React removes the view, so the view is released even if JS never set the destroy
     * prop.
     */
    @Override
    public void onDropViewInstance(@NonNull RNGifImageView view) {
        super.onDropViewInstance(view);
        view.release();
    }
}
