/*
 * Specialises the effects manifest holder for EmotionManiFest. Construction only forwards the
 * helper and keys, and the single override, parseManifest, maps stored text to that type through
 * GsonTurnToolKit.
 */
package cybemex.project.common.effect.manifest;

import android.text.TextUtils;

import cybemex.project.common.effect.emotion.EmotionManiFest;
import cybemex.project.common.tool.GsonTurnToolKit;

public class EmotionManifestHolder extends EffectsManifestHolder<EmotionManiFest> {

    public EmotionManifestHolder(ManifestManagerHelper helper,
                              String manifestKey,
                              String manifestVersionKey,
                              String resourceVersionKey) {
        super(helper, manifestKey, manifestVersionKey, resourceVersionKey);
    }

    @Override
    public final EmotionManiFest parseManifest(String s) {
        // Null or empty input gives null, not an empty manifest.
        if (TextUtils.isEmpty(s)){
            return null;
        }else {
            return GsonTurnToolKit.fromJsonOrFastjson(EmotionManiFest.class,s);
        }
    }

}
