/*
 * Ties the generic manifest holder to FamilyDecorManiFest. The constructor passes the helper and
 * the manifest, manifest-version and resource-version keys on unchanged, and parseManifest
 * converts stored text to that type.
 */
package cybemex.project.common.effect.manifest;

import android.text.TextUtils;

import cybemex.project.common.effect.familydecor.FamilyDecorManiFest;
import cybemex.project.common.tool.GsonTurnToolKit;

public class FamilyDecorManifestHolder extends EffectsManifestHolder<FamilyDecorManiFest> {

    public FamilyDecorManifestHolder(ManifestManagerHelper helper,
                                  String manifestKey,
                                  String manifestVersionKey,
                                  String resourceVersionKey) {
        super(helper, manifestKey, manifestVersionKey, resourceVersionKey);
    }

    @Override
    public final FamilyDecorManiFest parseManifest(String s) {
        // Null or empty text returns null without parsing.
        if (TextUtils.isEmpty(s)){
            return null;
        }else {
            return GsonTurnToolKit.fromJsonOrFastjson(FamilyDecorManiFest.class,s);
        }
    }

}
