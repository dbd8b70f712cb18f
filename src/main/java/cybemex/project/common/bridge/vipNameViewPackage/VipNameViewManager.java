/*
 * Exposes VipNameView to React Native as RNShimmerLabel, with props for the text, a name effect
 * and a JSON style. createViewInstance sets up a single-line, end-ellipsized, wrap-content view
 * whose starting color is black. Each prop setter then updates that view in place, and a style is
 * applied field by field, only where a value is given.
 */
package cybemex.project.common.bridge.vipNameViewPackage;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.common.view.VipNameView;

public class VipNameViewManager extends SimpleViewManager<VipNameView> {
    public final static String NAME = "RNShimmerLabel";

    @Override
    public @NonNull
    String getName() {
        return NAME;
    }

    @ReactProp(name = "setNameEffect")
    public void setNameEffect(VipNameView vipNameView, String nameEffect) {
        // An empty or null effect only clears the current one. Otherwise the old effect is cleared
        // before the new one is applied.
        if (TextUtils.isEmpty(nameEffect)) {
            //清除名字特效
            vipNameView.clearNameEffect();
            return;
        }
        vipNameView.clearNameEffect();
        vipNameView.setNameEffect(nameEffect);
    }

    @ReactProp(name = "setStyle")
    public void setStyle(VipNameView vipNameView, String json) {
        RNVipNameStyle style = GsonTurnToolKit.fromJsonOrFastjson(RNVipNameStyle.class, json);
        // A null parse result leaves the view unchanged.
        if (style == null) {
            return;
        }
        // A fontSize absent from the JSON stays at the float default 0, so the size is left as it
        // is.
        if (style.fontSize != 0) {
            vipNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, style.fontSize);
        }
        if (!TextUtils.isEmpty(style.color)) {
            try {
                // A # is added when it is absent, so both ff0000 and #ff0000 are accepted. A
                // malformed color makes parseColor throw, which is logged and leaves the color
                // unchanged.
                if (!style.color.startsWith("#")) {
                    vipNameView.handleVipInfo(null, Color.parseColor("#" + style.color));
                } else {
                    vipNameView.handleVipInfo(null, Color.parseColor(style.color));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @ReactProp(name = "setText")
    public void setText(VipNameView vipNameView, String text) {
        vipNameView.setText(text);
    }

    @Override
    public @NonNull
    VipNameView createViewInstance(@NonNull ThemedReactContext reactContext) {
        VipNameView vipNameView = new VipNameView(reactContext);
        vipNameView.setForRn(true);
        vipNameView.setMaxLines(1);
        vipNameView.setEllipsize(TextUtils.TruncateAt.END);
        vipNameView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Default color until setStyle supplies one.
        vipNameView.handleVipInfo(null, Color.BLACK);
        return vipNameView;
    }
}
