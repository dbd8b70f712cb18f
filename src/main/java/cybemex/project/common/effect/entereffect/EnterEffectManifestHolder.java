/*
 * Manifest holder for entrance effects: the base class gets the helper, key, remote URL and local
 * path, and this subclass only turns cached text into the bean.
 */
package cybemex.project.common.effect.entereffect;

import android.text.TextUtils;

import cybemex.project.common.effect.manifest.EffectsManifestHolder;
import cybemex.project.common.effect.manifest.ManifestManagerHelper;
import cybemex.project.common.tool.GsonTurnToolKit;

public class EnterEffectManifestHolder extends EffectsManifestHolder<EnterEffectManifestBean> {
    public EnterEffectManifestHolder(ManifestManagerHelper helper, String manifestKey, String remoteManifestUrl, String localManifestPath) {
        super(helper, manifestKey, remoteManifestUrl, localManifestPath);
    }

    @Override
    public final EnterEffectManifestBean parseManifest(String cacheSourceString) {
        // Null or empty cached text yields null instead of a parse attempt.
        if (TextUtils.isEmpty(cacheSourceString)) {
            return null;
        }
        return GsonTurnToolKit.fromJsonOrFastjson(EnterEffectManifestBean.class, cacheSourceString);
    }
}
