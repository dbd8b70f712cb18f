/*
 * Parses the stored page-effect manifest JSON for the shared manifest holder machinery. Null or
 * empty text gives null. Any other text goes to GsonTurnToolKit, which maps it to a
 * PageEffectManifest.
 */
package cybemex.project.common.effect.pageeffect;

import android.text.TextUtils;

import cybemex.project.common.effect.manifest.EffectsManifestHolder;
import cybemex.project.common.effect.manifest.ManifestManagerHelper;
import cybemex.project.common.tool.GsonTurnToolKit;

public class PageEffectManifestHolder extends EffectsManifestHolder<PageEffectManifest> {
    public PageEffectManifestHolder(ManifestManagerHelper helper, String keyManifest, String keyVersion, String apkDir) {
        super(helper, keyManifest, keyVersion, apkDir);
    }

    @Override
    public final PageEffectManifest parseManifest(String json) {
        // A null or empty string returns null without calling the JSON parser.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GsonTurnToolKit.fromJsonOrFastjson(PageEffectManifest.class, json);
    }
}
