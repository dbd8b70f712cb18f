/*
 * Holds the FmSeatDecorationManifest for its keys, and parseManifest never returns null, so code
 * reading the parsed manifest always receives an object.
 */
package cybemex.project.common.effect.manifest;

import android.text.TextUtils;

import cybemex.project.common.effect.seat.FmSeatDecorationManifest;
import cybemex.project.common.tool.GsonTurnToolKit;

public class FmSeatDecorManifestHolder extends EffectsManifestHolder<FmSeatDecorationManifest>{

    public FmSeatDecorManifestHolder(ManifestManagerHelper helper,
                              String manifestKey,
                              String manifestVersionKey,
                              String resourceVersionKey) {
        super(helper, manifestKey, manifestVersionKey, resourceVersionKey);
    }

    @Override
    public final FmSeatDecorationManifest parseManifest(String s) {
        // Empty input and a null parse result both fall back to a newly constructed manifest,
        // whose field values come from that class's own defaults.
        if (TextUtils.isEmpty(s)){
            return new FmSeatDecorationManifest();
        }else {
            FmSeatDecorationManifest manifest = GsonTurnToolKit.fromJsonOrFastjson(FmSeatDecorationManifest.class,s);
            if (manifest == null){
                manifest = new FmSeatDecorationManifest();
            }
            return manifest;
        }
    }

}
