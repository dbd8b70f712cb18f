/*
 * Turns stored manifest text into a GiftGivingEffectsManiFestBean for the generic manifest holder,
 * and passes the keys and cache type to the parent unchanged.
 */
package cybemex.project.common.effect.gifts;

import android.text.TextUtils;

import cybemex.project.common.effect.manifest.EffectsManifestHolder;
import cybemex.project.common.effect.manifest.ManifestManagerHelper;
import cybemex.project.common.tool.GsonTurnToolKit;

public class GiftGivingManifestHolder extends EffectsManifestHolder<GiftGivingEffectsManiFestBean>
{
    public GiftGivingManifestHolder(ManifestManagerHelper helper, String manifestKey, String manifestVersionKey, String cacheType)
    {
        super(helper, manifestKey, manifestVersionKey, cacheType);
    }

    @Override
    public final GiftGivingEffectsManiFestBean parseManifest(String info)
    {
        // Null or empty text returns null without a parse attempt, so callers must handle a
        // missing manifest.
        if (TextUtils.isEmpty(info))
        {
            return null;
        }
        return GsonTurnToolKit.fromJsonOrFastjson(GiftGivingEffectsManiFestBean.class,info);
    }
}
