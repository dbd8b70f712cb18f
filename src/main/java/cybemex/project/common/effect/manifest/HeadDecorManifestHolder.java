/*
 * Serves HeadDecorManiFest through the shared effects manifest holder. The constructor forwards
 * its helper and keys, and parseManifest turns stored text into the manifest.
 */
package cybemex.project.common.effect.manifest;

import android.text.TextUtils;

import cybemex.project.common.effect.headdecor.HeadDecorManiFest;
import cybemex.project.common.tool.GsonTurnToolKit;

public class HeadDecorManifestHolder extends EffectsManifestHolder<HeadDecorManiFest> {

    public HeadDecorManifestHolder(ManifestManagerHelper helper,
                              String manifestKey,
                              String manifestVersionKey,
                              String resourceVersionKey) {
        super(helper, manifestKey, manifestVersionKey, resourceVersionKey);
    }

    @Override
    public final HeadDecorManiFest parseManifest(String s) {
        // Null or empty text is answered with null, and the parser is skipped.
        if (TextUtils.isEmpty(s)){
            return null;
        }else {
            return GsonTurnToolKit.fromJsonOrFastjson(HeadDecorManiFest.class,s);
        }
    }

}
