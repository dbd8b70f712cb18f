/*
 * Specialises the effects manifest holder for RedPacketCoverManiFest. Construction only forwards
 * the cache helper and keys, and parseManifest turns stored text into that type through
 * GsonTurnToolKit.
 */
package cybemex.project.common.effect.manifest;

import android.text.TextUtils;

import cybemex.project.common.effect.redpacketcover.RedPacketCoverManiFest;
import cybemex.project.common.tool.GsonTurnToolKit;

public class RedPacketCoverManifestHolder extends EffectsManifestHolder<RedPacketCoverManiFest> {

    public RedPacketCoverManifestHolder(ManifestManagerHelper helper,
                                  String manifestKey,
                                  String manifestVersionKey,
                                  String resourceVersionKey) {
        super(helper, manifestKey, manifestVersionKey, resourceVersionKey);
    }

    @Override
    public final RedPacketCoverManiFest parseManifest(String s) {
        // Null or empty text gives null, and the parser is skipped.
        if (TextUtils.isEmpty(s)){
            return null;
        }else {
            return GsonTurnToolKit.fromJsonOrFastjson(RedPacketCoverManiFest.class,s);
        }
    }

}
