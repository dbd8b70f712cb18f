/*
 * Parses the relationship effects manifest JSON into RelationshipEffectsManiFestBean for the
 * shared EffectsManifestHolder base. Null or empty text yields null instead of being parsed.
 */
package cybemex.project.common.effect.relationship;

import android.text.TextUtils;

import cybemex.project.common.effect.manifest.EffectsManifestHolder;
import cybemex.project.common.effect.manifest.ManifestManagerHelper;
import cybemex.project.common.tool.GsonTurnToolKit;

public class RelationshipManifestHolder extends EffectsManifestHolder<RelationshipEffectsManiFestBean> {

    @Override
    public final RelationshipEffectsManiFestBean parseManifest(String rawManifest) {
        if (TextUtils.isEmpty(rawManifest)) {
            return null;
        }
        return GsonTurnToolKit.fromJsonOrFastjson(RelationshipEffectsManiFestBean.class, rawManifest);
    }

    /**
     * The three storage keys are passed unchanged to the base holder.
     */
    public RelationshipManifestHolder(ManifestManagerHelper helper, String manifestVersionKey, String manifestDataKey, String manifestDataVersionKey) {
        super(helper, manifestVersionKey, manifestDataKey, manifestDataVersionKey);
    }
}
