/*
 * Ties the shared effects manifest holder to UpSeatDecorManiFest. The constructor forwards its
 * helper and three keys, and parseManifest builds the manifest from stored text.
 */
package cybemex.project.common.effect.manifest;

import android.text.TextUtils;

import cybemex.project.common.effect.upseat.UpSeatDecorManiFest;
import cybemex.project.common.tool.GsonTurnToolKit;

public class UpSeatDecorManifestHolder extends EffectsManifestHolder<UpSeatDecorManiFest> {

    public UpSeatDecorManifestHolder(ManifestManagerHelper helper,
                                  String manifestKey,
                                  String manifestVersionKey,
                                  String resourceVersionKey) {
        super(helper, manifestKey, manifestVersionKey, resourceVersionKey);
    }

    @Override
    public final UpSeatDecorManiFest parseManifest(String s) {
        // Null or empty text yields null before the parser is reached.
        if (TextUtils.isEmpty(s)){
            return null;
        }else {
            return GsonTurnToolKit.fromJsonOrFastjson(UpSeatDecorManiFest.class,s);
        }
    }

}
