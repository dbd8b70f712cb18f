/*
 * Parses the stored relationship dress-up manifest JSON for the shared manifest holder machinery.
 * It returns null for null or empty text. Other text goes to GsonTurnToolKit, which maps it to a
 * RelationshipDressUpEffectsManiFestBean.
 */
package cybemex.project.common.effect.relationship;

import android.text.TextUtils;

import cybemex.project.common.effect.manifest.EffectsManifestHolder;
import cybemex.project.common.effect.manifest.ManifestManagerHelper;
import cybemex.project.common.tool.GsonTurnToolKit;

public class RelationshipDressUpManifestHolder extends EffectsManifestHolder<RelationshipDressUpEffectsManiFestBean> {
    public static final int DEFAULT_VALUE = 0;

    public RelationshipDressUpManifestHolder(ManifestManagerHelper helper, String keyManifest, String keyVersion,
                                             String apkDir) {
        super(helper, keyManifest, keyVersion, apkDir);
    }

    @Override
    public final RelationshipDressUpEffectsManiFestBean parseManifest(String json) {
        // A null or empty string returns null without calling the JSON parser.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GsonTurnToolKit.fromJsonOrFastjson(RelationshipDressUpEffectsManiFestBean.class, json);
    }

}
