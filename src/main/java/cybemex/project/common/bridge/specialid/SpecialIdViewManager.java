/*
 * Exposes SpecialIdView to React Native, which creates each view through createViewInstance and
 * then sets its props as strings. Two props are parsed from JSON into small holder objects, and
 * the others pass strings straight to the view's text child. One font size sets both the text size
 * and the size of a square image.
 */
package cybemex.project.common.bridge.specialid;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import com.garteria.view.ScreenUtils;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import cybemex.project.common.bridge.vipNameViewPackage.RNVipNameStyle;
import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.common.view.SpecialIdView;

public class SpecialIdViewManager extends SimpleViewManager<SpecialIdView> {

    /**
     * React Native components refer to this view by this name, and getName returns it.
     */
    public static final String NAME = "RNSpecialLable";

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @ReactProp(name = "setNameEffect")
    public void setNameEffect(SpecialIdView nameView, String nameEffectString) {
        // An empty or null string only clears the effect; otherwise the old effect is cleared
        // before the new one is set.
        if (TextUtils.isEmpty(nameEffectString)) {
            nameView.getTextView().clearNameEffect();
        } else {
            nameView.getTextView().clearNameEffect();
            nameView.getTextView().setNameEffect(nameEffectString);
        }
    }

    /**
     * {
     * sid:
     * lv:
     * }
     */
    @ReactProp(name = "setSpecial")
    public void setSpecial(SpecialIdView specialIdView, String jsonString) {
        RNSpecialLable rnSpecialLable = GsonTurnToolKit.fromJsonOrFastjson(RNSpecialLable.class, jsonString);
        // A null parse result leaves the view unchanged.
        if (rnSpecialLable == null) return;
        specialIdView.setSpecial(rnSpecialLable);
    }

    /**
     * {
     * fontSize:
     * color:
     * }
     */
    @ReactProp(name = "setStyle")
    public void setStyle(SpecialIdView specialIdView, String styleJson) {
        RNVipNameStyle rnVipNameStyle = GsonTurnToolKit.fromJsonOrFastjson(RNVipNameStyle.class, styleJson);
        if (rnVipNameStyle != null) {
            // Zero means no size was given, so the text and the image keep their current size.
            if (rnVipNameStyle.fontSize != 0) {
                specialIdView.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, rnVipNameStyle.fontSize);
                // The image is a square 1.3 times the font size: fontSize 20 gives 26 dp on each
                // side, converted to pixels.
                specialIdView.getImageView().getLayoutParams().height = ScreenUtils.dpToPx(rnVipNameStyle.fontSize * 1.3f);
                specialIdView.getImageView().getLayoutParams().width = ScreenUtils.dpToPx(rnVipNameStyle.fontSize * 1.3f);
            }
            if (!TextUtils.isEmpty(rnVipNameStyle.color)) {
                try {
                    // The color arrives without a leading hash, so FF0000 becomes #FF0000; a
                    // string that Color cannot parse is only logged, and the color stays as it
                    // was.
                    specialIdView.getTextView().handleVipInfo(null, Color.parseColor("#" + rnVipNameStyle.color));
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }
    }

    @ReactProp(name = "setText")
    public void setText(SpecialIdView specialIdView, String text) {
        specialIdView.getTextView().setText(text);
    }


    @NonNull
    @Override
    public SpecialIdView createViewInstance(@NonNull ThemedReactContext reactContext) {
        SpecialIdView specialIdView = new SpecialIdView(reactContext);
        // Marks the view as hosted by React Native before it is returned.
        specialIdView.setForRn(true);
        return specialIdView;
    }
}
