/*
 * Holds the MicDecorManifest for its keys. The constructor forwards everything to the base holder,
 * and parseManifest turns stored text into the manifest.
 */
package cybemex.project.common.effect.manifest;

import android.text.TextUtils;

import cybemex.project.common.effect.micdecor.MicDecorManifest;
import cybemex.project.common.tool.GsonTurnToolKit;

public class MicDecorManifestHolder extends EffectsManifestHolder<MicDecorManifest>{

    public MicDecorManifestHolder(ManifestManagerHelper helper,
                              String manifestKey,
                              String manifestVersionKey,
                              String resourceVersionKey) {
        super(helper, manifestKey, manifestVersionKey, resourceVersionKey);
    }

    @Override
    public final MicDecorManifest parseManifest(String s) {
        // Null or empty text returns null, and nothing is parsed.
        if (TextUtils.isEmpty(s)){
            return null;
        }else {
            return GsonTurnToolKit.fromJsonOrFastjson(MicDecorManifest.class,s);
        }
    }

}
