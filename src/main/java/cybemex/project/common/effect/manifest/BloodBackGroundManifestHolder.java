/*
 * Holds a WereWolfBackGroundManifest under whatever keys it is given, and turns stored text into
 * that type through GsonTurnToolKit.fromJsonOrFastjson.
 */
package cybemex.project.common.effect.manifest;

import java.util.concurrent.ExecutorService;

import cybemex.project.common.effect.constant.WereWolfBackGroundManifest;
import cybemex.project.common.tool.GsonTurnToolKit;

public class BloodBackGroundManifestHolder extends EffectsManifestHolder<WereWolfBackGroundManifest>{


    public ExecutorService downloadExecutor;
    public ExecutorService callbackExecutor;

    public BloodBackGroundManifestHolder(ManifestManagerHelper helper,
                             String manifestKey,
                             String manifestVersionKey,
                             String resourceVersionKey) {
        super(helper, manifestKey, manifestVersionKey, resourceVersionKey);
    }

    /**
     * Unlike the decor holders, this one has no empty-string guard, so null or empty text goes
     * straight to the parser and whatever it returns, null included, is passed back.
     */
    @Override
    public final WereWolfBackGroundManifest parseManifest(String s) {
        return GsonTurnToolKit.fromJsonOrFastjson(WereWolfBackGroundManifest.class,s);
    }

    public interface BackGroundDownloadListener{
    }
}
