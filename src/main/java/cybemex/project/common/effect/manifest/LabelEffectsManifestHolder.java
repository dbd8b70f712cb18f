/*
 * Specialises EffectsManifestHolder for LabelEffectsManiFestBean. The helper and the three keys go
 * unchanged to the base constructor, and parseManifest converts stored text into the bean through
 * GsonTurnToolKit.
 */
package cybemex.project.common.effect.manifest;

import android.text.TextUtils;

import cybemex.project.common.effect.label.LabelEffectsManiFestBean;
import cybemex.project.common.tool.GsonTurnToolKit;

public class LabelEffectsManifestHolder extends EffectsManifestHolder<LabelEffectsManiFestBean>{

    public LabelEffectsManifestHolder(ManifestManagerHelper helper,
                                      String manifestKey,
                                      String manifestVersionKey,
                                      String resourceVersionKey) {
        super(helper, manifestKey, manifestVersionKey, resourceVersionKey);
    }

    @Override
    public final LabelEffectsManiFestBean parseManifest(String s) {
        // Null or empty input returns null before any parsing.
        if (TextUtils.isEmpty(s)){
            return null;
        }else {
            return GsonTurnToolKit.fromJsonOrFastjson(LabelEffectsManiFestBean.class,s);
        }
    }

}
