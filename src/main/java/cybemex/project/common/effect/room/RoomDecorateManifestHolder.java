/*
 * Parses the room decoration manifest JSON into RoomDecorateManiFest for the EffectsManifestHolder
 * base. Null or empty text yields null instead of being parsed.
 */
package cybemex.project.common.effect.room;

import android.text.TextUtils;

import cybemex.project.common.effect.manifest.EffectsManifestHolder;
import cybemex.project.common.effect.manifest.ManifestManagerHelper;
import cybemex.project.common.tool.GsonTurnToolKit;

public class RoomDecorateManifestHolder extends EffectsManifestHolder<RoomDecorateManiFest> {
    public String manifestKey2;

    @Override
    public final RoomDecorateManiFest parseManifest(String rawManifest) {
        if (TextUtils.isEmpty(rawManifest)) {
            return null;
        }
        return GsonTurnToolKit.fromJsonOrFastjson(RoomDecorateManiFest.class, rawManifest);
    }

    /**
     * The version key, manifest key and second version key go unchanged to the base holder.
     */
    public RoomDecorateManifestHolder(ManifestManagerHelper helper, String versionKey, String manifestKey, String versionKey2) {
        super(helper, versionKey, manifestKey, versionKey2);
    }
}
