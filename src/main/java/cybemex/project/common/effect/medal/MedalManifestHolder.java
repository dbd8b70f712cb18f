/*
 * Turns stored manifest text into a MedalManifestBean for the generic effects manifest holder,
 * which receives the helper, file path, directory and tag unchanged.
 */
package cybemex.project.common.effect.medal;

import android.text.TextUtils;

import cybemex.project.common.effect.manifest.EffectsManifestHolder;
import cybemex.project.common.effect.manifest.ManifestManagerHelper;
import cybemex.project.common.tool.GsonTurnToolKit;

public class MedalManifestHolder extends EffectsManifestHolder<MedalManifestBean> {
    public MedalManifestHolder(ManifestManagerHelper manifestManagerHelper, String filePath, String directory, String tag) {
        super(manifestManagerHelper, filePath, directory, tag);
    }

    @Override
    public final MedalManifestBean parseManifest(String content) {
        // Null or empty content gives null before any JSON parsing is attempted.
        if (TextUtils.isEmpty(content)) return null;
        return GsonTurnToolKit.fromJsonOrFastjson(MedalManifestBean.class, content);
    }
}
