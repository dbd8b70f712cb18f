/*
 * Specialises the effects manifest holder for WealthDecorManiFest. The constructor passes the
 * helper and keys through unchanged, and parseManifest turns stored text into that type.
 */
package cybemex.project.common.effect.manifest;

import android.text.TextUtils;

import cybemex.project.common.effect.wealthdecor.WealthDecorManiFest;
import cybemex.project.common.tool.GsonTurnToolKit;

public class WealthDecorManifestHolder extends EffectsManifestHolder<WealthDecorManiFest> {

    public WealthDecorManifestHolder(ManifestManagerHelper helper,
                                  String manifestKey,
                                  String manifestVersionKey,
                                  String resourceVersionKey) {
        super(helper, manifestKey, manifestVersionKey, resourceVersionKey);
    }

    @Override
    public final WealthDecorManiFest parseManifest(String s) {
        // Null or empty input returns null, and no parsing happens.
        if (TextUtils.isEmpty(s)){
            return null;
        }else {
            return GsonTurnToolKit.fromJsonOrFastjson(WealthDecorManiFest.class,s);
        }
    }

}
