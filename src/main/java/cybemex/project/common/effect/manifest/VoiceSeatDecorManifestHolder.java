/*
 * Holds the VoiceSeatDecorationManifest for its keys. Like the FM seat holder, parseManifest never
 * hands back null, so readers of the parsed manifest always get an object to work with.
 */
package cybemex.project.common.effect.manifest;

import android.text.TextUtils;

import cybemex.project.common.effect.seat.VoiceSeatDecorationManifest;
import cybemex.project.common.tool.GsonTurnToolKit;

public class VoiceSeatDecorManifestHolder extends EffectsManifestHolder<VoiceSeatDecorationManifest> {

    public VoiceSeatDecorManifestHolder(ManifestManagerHelper helper,
                                  String manifestKey,
                                  String manifestVersionKey,
                                  String resourceVersionKey) {
        super(helper, manifestKey, manifestVersionKey, resourceVersionKey);
    }

    @Override
    public final VoiceSeatDecorationManifest parseManifest(String s) {
        // Empty text, and any parse that comes back null, both end in a newly constructed manifest
        // carrying that class's own field defaults.
        if (TextUtils.isEmpty(s)){
            return new VoiceSeatDecorationManifest();
        }else {
            VoiceSeatDecorationManifest manifest = GsonTurnToolKit.fromJsonOrFastjson(VoiceSeatDecorationManifest.class,s);
            if (manifest == null){
                manifest = new VoiceSeatDecorationManifest();
            }
            return manifest;
        }
    }

}
