/*
 * Binds the shared effects-manifest holder to BlessCardManifest: the constructor hands its cache
 * helper and three keys straight to the base class, and parseManifest turns stored text into that
 * type.
 */
package cybemex.project.common.effect.manifest;

import android.text.TextUtils;

import cybemex.project.common.effect.blesscard.BlessCardManifest;
import cybemex.project.common.tool.GsonTurnToolKit;

public class BlessCardManifestHolder extends EffectsManifestHolder<BlessCardManifest>{

    public BlessCardManifestHolder(ManifestManagerHelper helper,
                              String manifestKey,
                              String manifestVersionKey,
                              String resourceVersionKey) {
        super(helper, manifestKey, manifestVersionKey, resourceVersionKey);
    }

    @Override
    public final BlessCardManifest parseManifest(String s) {
        // Null or empty text returns null, and the parser is not called.
        if (TextUtils.isEmpty(s)){
            return null;
        }else {
            return GsonTurnToolKit.fromJsonOrFastjson(BlessCardManifest.class,s);
        }
    }

}
