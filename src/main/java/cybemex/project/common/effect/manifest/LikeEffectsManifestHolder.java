/*
 * Binds the generic manifest holder to LikeEffectsManiFestBean. The constructor only forwards the
 * helper and keys, and parseManifest maps stored text onto the bean.
 */
package cybemex.project.common.effect.manifest;

import android.text.TextUtils;

import cybemex.project.common.effect.like.LikeEffectsManiFestBean;
import cybemex.project.common.tool.GsonTurnToolKit;

public class LikeEffectsManifestHolder extends EffectsManifestHolder<LikeEffectsManiFestBean> {

    public LikeEffectsManifestHolder(ManifestManagerHelper helper,
                                  String manifestKey,
                                  String manifestVersionKey,
                                  String resourceVersionKey) {
        super(helper, manifestKey, manifestVersionKey, resourceVersionKey);
    }

    @Override
    public final LikeEffectsManiFestBean parseManifest(String s) {
        // When the text is null or empty, null comes back and the parser is not reached.
        if (TextUtils.isEmpty(s)){
            return null;
        }else {
            return GsonTurnToolKit.fromJsonOrFastjson(LikeEffectsManiFestBean.class,s);
        }
    }

}
