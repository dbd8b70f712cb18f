/*
 * Binds the generic holder to RoomHeadDecorManiFest. The constructor passes the helper and the
 * manifest, version and resource-version keys on unchanged, and parseManifest maps stored text to
 * the manifest.
 */
package cybemex.project.common.effect.manifest;

import android.text.TextUtils;

import cybemex.project.common.effect.roomheaddecor.RoomHeadDecorManiFest;
import cybemex.project.common.tool.GsonTurnToolKit;

public class RoomHeadDecorManifestHolder extends EffectsManifestHolder<RoomHeadDecorManiFest> {

    public RoomHeadDecorManifestHolder(ManifestManagerHelper helper,
                                  String manifestKey,
                                  String manifestVersionKey,
                                  String resourceVersionKey) {
        super(helper, manifestKey, manifestVersionKey, resourceVersionKey);
    }

    @Override
    public final RoomHeadDecorManiFest parseManifest(String s) {
        // Null or empty input returns null without parsing.
        if (TextUtils.isEmpty(s)){
            return null;
        }else {
            return GsonTurnToolKit.fromJsonOrFastjson(RoomHeadDecorManiFest.class,s);
        }
    }

}
