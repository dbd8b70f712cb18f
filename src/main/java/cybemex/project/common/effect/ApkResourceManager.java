/*
 * Static lookups of bundled resources by name. openEmotionGif opens the asset
 * gif/emotion/<name>.gif as a stream. getResourceId and getDrawableResId resolve a drawable id
 * first and a mipmap id second. An empty name or a failure gives null or 0 instead of throwing, so
 * callers must check the result.
 */
package cybemex.project.common.effect;

import android.content.Context;
import android.text.TextUtils;

import com.garteria.Environment;

import java.io.InputStream;

import cybemex.project.MainApplication;

import unnamed.LogStringUtils;

public class ApkResourceManager {
    public static InputStream openEmotionGif(String assetName) {
        try {
            if (TextUtils.isEmpty(assetName)) {
                return null;
            }
            // For example, "smile" opens gif/emotion/smile.gif; the caller owns the returned
            // stream and has to close it.
            return MainApplication.instance.getBaseContext().getAssets().open("gif/emotion/" + assetName + ".gif");
        } catch (Exception e) {
            LogStringUtils.debugLogConcat("Resource get failed: ", assetName,"ApkResourceManager");
        }
        return null;
    }

    public static int getResourceId(String assetName) {
        return getDrawableResId(assetName);
    }

    /**
     * Tries a drawable with this name first, then a mipmap (getResourceId is the same lookup).
     */
    public static int getDrawableResId(String assetName) {
        Context context = Environment.app;
        int result = 0;
        try {
            if (!TextUtils.isEmpty(assetName)) {
                result = context.getResources().getIdentifier(assetName,"drawable", context.getPackageName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getIdentifier returns 0 when no resource matches, so a 0 here falls through to the
        // mipmap lookup.
        if (result != 0) {
            return result;
        }
        context = Environment.app;
        try {
            if (!TextUtils.isEmpty(assetName)) {
                result = context.getResources().getIdentifier(assetName,"mipmap", context.getPackageName());
            }
            // Still 0 when neither a drawable nor a mipmap has this name.
            return result;
        } catch (Exception e) {
            LogStringUtils.debugLogConcat("Resource get failed: ", assetName,"ApkResourceManager");
        }
        return result;
    }

}
