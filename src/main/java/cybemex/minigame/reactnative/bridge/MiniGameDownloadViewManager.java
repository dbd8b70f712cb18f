package cybemex.minigame.reactnative.bridge;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Exposes MiniGameDownloadView to JS as "MiniGameDownloadView". The game arrives as JSON in the
 * "gameInfo" prop; the view answers with "checkGameEvent", which JS receives as onCheckGameEvent.
 */
public class MiniGameDownloadViewManager extends SimpleViewManager<MiniGameDownloadView> {

    private static final String REACT_CLASS = "MiniGameDownloadView";

    @Nonnull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Nonnull
    @Override
    public MiniGameDownloadView createViewInstance(@Nonnull ThemedReactContext reactContext) {
        return new MiniGameDownloadView(reactContext);
    }

    @Override
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        return MapBuilder.<String, Object>of("checkGameEvent",
                MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onCheckGameEvent")));
    }

    /**
     * A JSON string that does not parse leaves the view as it was.
     */
    @ReactProp(name = "gameInfo")
    public void setGameInfo(MiniGameDownloadView view, String gameInfo) {
        try {
            view.setJSONObject(new JSONObject(gameInfo));
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
    }
}
