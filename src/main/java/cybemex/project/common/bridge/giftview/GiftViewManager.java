/*
 * Exposes GiftAnimationView to React Native as GiftAnimateView and turns two string props into
 * gift playback calls. addGiftType carries a JSON object that Gson parses into an ActionMsgResult,
 * whose type field is shown, while giftType passes its raw string to replayGift. Both setters log
 * the value and catch any exception instead of letting it reach React, so a bad value only
 * produces a printed stack trace.
 */
package cybemex.project.common.bridge.giftview;

import androidx.annotation.Nullable;

import com.garteria.PLog;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

import cybemex.project.common.model.ActionMsgResult;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.view.GiftAnimationView;

public class GiftViewManager extends SimpleViewManager<GiftAnimationView> {

    public static final String RECAT_CLASS = "GiftAnimateView";

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        // Registers four native event names, each bubbling to the JS handler with the same name
        // plus an on prefix; for example, loadSuccess goes to onLoadSuccess.
        MapBuilder.Builder builder = MapBuilder.builder();
        builder.put("loadSuccess",
                MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onLoadSuccess")));
        builder.put("loadError",
                MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onLoadError")));
        builder.put("loadStart",
                MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onLoadStart")));
        builder.put("layoutResult",
                MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onLayoutResult")));
        return builder.build();
    }

    @Override
    public String getName() {
        return RECAT_CLASS;
    }


    @ReactProp(name = "addGiftType")
    public void addGiftType(final GiftAnimationView view, String string) {
        ActionMsgResult result;
        try {
            // If the string is null, Gson returns null; the next line then throws inside this try,
            // so the value is skipped.
            result = GsonParser.getGson().fromJson(string, ActionMsgResult.class);
            PLog.debug(RECAT_CLASS, "addGiftType: " + result.type);
            view.showGift(result.type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactProp(name = "giftType")
    public void giftType(final GiftAnimationView view, String giftType) {
        try {
            PLog.debug(RECAT_CLASS, "giftType: " + giftType);
            view.replayGift(giftType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //创建自己的View
    @Override
    public GiftAnimationView createViewInstance(ThemedReactContext reactContext) {
        return new GiftAnimationView(reactContext);
    }
}
