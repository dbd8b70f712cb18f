/*
 * Binds the generic manifest holder to RoomWelcomeEffectManifestBean by supplying the JSON parser;
 * the constructor passes its arguments unchanged to EffectsManifestHolder.
 */
package cybemex.project.common.effect.roomwelcome;

import android.text.TextUtils;

import cybemex.project.common.effect.manifest.EffectsManifestHolder;
import cybemex.project.common.effect.manifest.ManifestManagerHelper;
import cybemex.project.common.tool.GsonTurnToolKit;

public class RoomWelcomeEffectManifestHolder extends EffectsManifestHolder<RoomWelcomeEffectManifestBean> {

    public RoomWelcomeEffectManifestHolder(ManifestManagerHelper helper, String cache_dir, String version, String read_line) {
        super(helper, cache_dir, version, read_line);
    }

    /**
     * Empty or null JSON returns null without calling the parser; otherwise GsonTurnToolKit builds
     * the bean, and what comes back for malformed text depends on that helper.
     */
    @Override
    public final RoomWelcomeEffectManifestBean parseManifest(String json_manifest) {
        if (TextUtils.isEmpty(json_manifest)) {
            return null;
        }
        return GsonTurnToolKit.fromJsonOrFastjson(RoomWelcomeEffectManifestBean.class, json_manifest);
    }
}
