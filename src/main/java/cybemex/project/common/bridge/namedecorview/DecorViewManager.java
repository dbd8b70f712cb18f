/*
 * Exposes RnPageAnimationView to React Native as DecorCommonView. The view carries two layered
 * parts, a decor image view and a page animation view, and either may be null. The action prop
 * pauses both parts or resumes them. On resume, the page effect is rebuilt by looking up its
 * currentEffect name in EffectsMainFestManager and attaching a new SVGA or VAP child. The
 * decorJson prop parses a user name decor and hands it to the view.
 */
package cybemex.project.common.bridge.namedecorview;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.garteria.PLog;
import com.garteria.view.ScreenUtils;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.gifts.CustomGiftAnim;
import cybemex.project.common.effect.pageeffect.PageEffectManifest;
import cybemex.project.common.effect.vap.VapViewGroup;
import cybemex.project.common.model.UserInfoResult;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.view.PageAnimationView;
import cybemex.project.view.RnPageAnimationView;

public class DecorViewManager extends SimpleViewManager<RnPageAnimationView> {

    public static final String RECAT_CLASS = "DecorCommonView";

    @ReactProp(name = "setAction")
    public void setAction(RnPageAnimationView rnPageAnimationView, String action) {
        // On pause, the decor image is paused but the page view has clearAnimations called on it,
        // which is why resume recreates the page effect below.
        if (TextUtils.equals(action, "pause")) {
            if (rnPageAnimationView.decorImageView != null) {
                rnPageAnimationView.decorImageView.pause();
            }
            if (rnPageAnimationView.pageAnimationView != null) {
                rnPageAnimationView.pageAnimationView.clearAnimations();
            }
        }
        if (TextUtils.equals(action, "resume")) {
            if (rnPageAnimationView.decorImageView != null) {
                rnPageAnimationView.decorImageView.resume();
            }

            PageAnimationView pageAnimationView = rnPageAnimationView.pageAnimationView;
            if (pageAnimationView != null) {
                // With no current effect, nothing is cleared or added, and the method ends here.
                if (TextUtils.isEmpty(pageAnimationView.currentEffect)) {
                    return;
                }
                // This runs before the lookup, so when the item or its animate block is missing,
                // the page view stays cleared.
                pageAnimationView.clearAnimations();
                PageEffectManifest.PageEffectItem effectItem = EffectsMainFestManager.getPageEffect(pageAnimationView.currentEffect);
                if (effectItem == null) {
                    return;
                }
                if (effectItem.animate == null) {
                    return;
                }
                // A display value other than svga or vap adds nothing after the clear.
                if (TextUtils.equals(effectItem.animate.display, "svga")) {
                    // A new SVGA view is created and stored on every resume, then loaded with the
                    // item's svga data.
                    pageAnimationView.svgaView = PageAnimationView.createSvgaView(pageAnimationView.getContext());
                    pageAnimationView.addView(pageAnimationView.svgaView);
                    pageAnimationView.loadSvga(pageAnimationView.svgaView, effectItem.animate.svga);
                } else if (TextUtils.equals(effectItem.animate.display, "vap")) {
                    Context context = pageAnimationView.getContext();
                    VapViewGroup vapView = new VapViewGroup(context);
                    // Sized to the full screen width and height, with looping content anchored to
                    // the top centre.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
                    vapView.setLayoutParams(layoutParams);
                    vapView.setLoopGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    pageAnimationView.vapView = vapView;
                    pageAnimationView.addView(vapView);
                    CustomGiftAnim.CustomVAPAnim vap = effectItem.animate.vap;
                    // If vap or its remote is null, the VAP view is still attached but nothing
                    // plays.
                    if (vap != null) {
                        if (vap.remote != null) {
                            // The remote reference is mapped to a local file path, and that path
                            // is what playLooping receives.
                            String localPath = EffectsMainFestManager.GetImagePageEffectFilePath(vap.remote);
                            pageAnimationView.vapView.playLooping(localPath);
                        }
                    }
                }
            }
        }
    }

    @ReactProp(name = "decorJson")
    public void decorJson(RnPageAnimationView imageView, String decor) {
        try {
            PLog.debug(RECAT_CLASS, "decorJson: " + decor);
            // The argument order here is the target class first, then the JSON string; parse or
            // apply failures are printed and ignored.
            UserInfoResult.UserNameDecor userNameDecor = GsonParser.fromJson(UserInfoResult.UserNameDecor.class, decor);
            imageView.setDecorAnimRn(userNameDecor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getName() {
        return RECAT_CLASS;
    }

    @Override
    public RnPageAnimationView createViewInstance(ThemedReactContext reactContext) {
        return new RnPageAnimationView(reactContext);
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        MapBuilder.Builder builder = MapBuilder.builder();
        builder.put("loadSuccess", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onLoadSuccess")));
        builder.put("loadError", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onLoadError")));
        builder.put("loadStart", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onLoadStart")));
        // Adds layoutResult, delivered to JS as onLayoutResult, on top of the three load events
        // that the mic and owner managers also export.
        builder.put("layoutResult", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onLayoutResult")));
        return builder.build();
    }
}
