/*
 * Plays a looping, screen-sized page effect chosen by a label. setPageAnimation looks up the
 * label's effect in EffectsMainFestManager and clears the previous animation. It then adds either
 * an SVGAImageView filled by loadSvga or a VapViewGroup that loops a file path, depending on the
 * manifest's display value. currentEffect holds the last label so that repeated calls with the
 * same label do nothing.
 */
package cybemex.project.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garteria.view.ScreenUtils;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.gifts.CustomGiftAnim;
import cybemex.project.common.effect.pageeffect.PageEffectManifest;
import cybemex.project.common.effect.vap.VapViewGroup;

public class PageAnimationView extends FrameLayout {

    public VapViewGroup vapView;

    public SVGAImageView svgaView;

    /**
     * Set before the manifest lookup, so an unknown label still blocks later calls with that same
     * label and leaves the view empty.
     */
    public String currentEffect;

    public PageAnimationView(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public PageAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Screen-sized, bottom-aligned and center-cropped, so the animation fills the whole screen
     * anchored to the bottom edge.
     */
    public static SVGAImageView createSvgaView(Context context) {
        SVGAImageView svgaImageView = new SVGAImageView(context);
        LayoutParams params = new LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
        params.gravity = Gravity.BOTTOM;
        svgaImageView.setLayoutParams(params);
        svgaImageView.setAdjustViewBounds(true);
        svgaImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return svgaImageView;
    }

    /**
     * The svgaView and vapView fields are not nulled here; the next setPageAnimation overwrites
     * whichever one it creates.
     */
    public final void clearAnimations() {
        if (svgaView != null) {
            svgaView.d();
        }
        if (vapView != null) {
            vapView.release();
        }
        removeAllViews();
    }

    public final void loadSvga(final SVGAImageView view, final CustomGiftAnim.CustomVAPAnim anim) {
        if (anim == null) return;
        // A loop count of 0 tells the SVGA player to repeat indefinitely.
        view.setLoops(0);
        SVGAParser parser = new SVGAParser(view.getContext());
        try {
            // An exception while opening or parsing the stream is caught and logged, leaving the
            // added view blank.
            parser.f(EffectsMainFestManager.GetPageEffectManInputStream(anim.remote),
                    anim.local, new SVGAParser.ParseCompletion() {
                @Override
                public void a(SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    view.setImageDrawable(drawable);
                    // The parsed entity is wrapped in an SVGADrawable and set on the view before
                    // e() is called on it.
                    view.e();
                }

            }, true, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPageAnimation(String label) {
        if (TextUtils.isEmpty(label)) return;
        if (TextUtils.equals(currentEffect, label)) return;
        currentEffect = label;
        clearAnimations();
        PageEffectManifest.PageEffectItem pageEffect = EffectsMainFestManager.getPageEffect(label);
        if (pageEffect == null || pageEffect.animate == null) return;
        if (TextUtils.equals(pageEffect.animate.display, "svga")) {
            svgaView = createSvgaView(getContext());
            addView(svgaView);
            loadSvga(svgaView, pageEffect.animate.svga);
        } else if (TextUtils.equals(pageEffect.animate.display, "vap")) {
            vapView = new VapViewGroup(getContext());
            vapView.setLayoutParams(new LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()));
            vapView.setLoopGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            addView(vapView);
            // If the manifest has no vap entry or no remote path, the empty VapViewGroup is still
            // added but plays nothing.
            if (pageEffect.animate.vap != null) {
                if (pageEffect.animate.vap.remote != null) {
                    String path = EffectsMainFestManager.GetImagePageEffectFilePath(pageEffect.animate.vap.remote);
                    vapView.playLooping(path);
                }
            }
        }
    }
}
