/*
 * Keeps NameDecorManiFest in the generic effects holder. The helper and the three keys are
 * forwarded unchanged, and parseManifest builds the manifest from stored text through
 * GsonTurnToolKit.
 */
package cybemex.project.common.effect.manifest;

import android.text.TextUtils;

import cybemex.project.common.effect.namedecor.NameDecorManiFest;
import cybemex.project.common.tool.GsonTurnToolKit;

public class NameDecorManifestHolder extends EffectsManifestHolder<NameDecorManiFest> {

    public NameDecorManifestHolder(ManifestManagerHelper helper,
                              String manifestKey,
                              String manifestVersionKey,
                              String resourceVersionKey) {
        super(helper, manifestKey, manifestVersionKey, resourceVersionKey);
    }

    @Override
    public final NameDecorManiFest parseManifest(String s) {
        // Null or empty text returns null straight away.
        if (TextUtils.isEmpty(s)){
            return null;
        }else {
            return GsonTurnToolKit.fromJsonOrFastjson(NameDecorManiFest.class,s);
        }
    }

}
