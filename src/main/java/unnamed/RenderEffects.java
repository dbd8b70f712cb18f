/*
 * Static wrappers over newer Android APIs that compare a metrics session id with the none id,
 * build offset, blur and blend RenderEffects, configure a ContentInfo builder, and clear a view's
 * render effect.
 */
package unnamed;

import android.content.ClipData;
import android.graphics.BlendMode;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.media.metrics.LogSessionId;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;
import android.view.View;

public abstract class RenderEffects {

    public static boolean isNoneSession(LogSessionId sessionId) {
        // Calling equals on a null sessionId throws NullPointerException instead of returning
        // false.
        return sessionId.equals(LogSessionId.LOG_SESSION_ID_NONE);
    }

    public static RenderEffect offsetEffect() {
        return RenderEffect.createOffsetEffect(0.0f, 0.0f);
    }

    public static RenderEffect blurEffect(float blurX, float blurY) {
        // DECAL tiling treats pixels beyond the edges as transparent, so blurred edges fade out
        // instead of repeating or clamping.
        return RenderEffect.createBlurEffect(blurX, blurY, Shader.TileMode.DECAL);
    }

    public static RenderEffect blurWithEffect(float blurX, float blurY, RenderEffect input) {
        return RenderEffect.createBlurEffect(blurX, blurY, input, Shader.TileMode.DECAL);
    }

    public static RenderEffect offsetWithEffect(RenderEffect input) {
        // A zero offset leaves the input effect's output in place.
        return RenderEffect.createOffsetEffect(0.0f, 0.0f, input);
    }

    public static RenderEffect blendEffects(RenderEffect effect1, RenderEffect effect2) {
        // SRC_OVER draws effect2, the source, over effect1, the destination.
        return RenderEffect.createBlendModeEffect(effect1, effect2, BlendMode.SRC_OVER);
    }

    public static ContentInfo.Builder newContentInfoBuilder(ClipData clip, int source) {
        return new ContentInfo.Builder(clip, source);
    }

    public static void setBuilderFlags(ContentInfo.Builder builder, int flags) { builder.setFlags(flags); }

    public static void setBuilderLinkUri(ContentInfo.Builder builder, Uri uri) { builder.setLinkUri(uri); }

    public static void setBuilderExtras(ContentInfo.Builder builder, Bundle extras) { builder.setExtras(extras); }

    /**
     * Passing null removes any render effect set earlier on the view.
     */
    public static void clearRenderEffect(View view) { view.setRenderEffect(null); }
}
