/*
 * Keeps the CpSeatManifest for its keys. parseManifest maps stored text to that type, and
 * areRemotesReady reports whether every frame in a list already has its remote file, checked
 * through the base class's hasCachedResource.
 */
package cybemex.project.common.effect.manifest;

import android.text.TextUtils;

import java.util.List;

import cybemex.project.common.effect.cpseat.CpSeatManifest;
import cybemex.project.common.effect.gifts.CustomGiftAnim;
import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.common.utils.Utils;

public class CpSeatManifestHolder extends EffectsManifestHolder<CpSeatManifest> {

    public CpSeatManifestHolder(ManifestManagerHelper helper,
                                   String manifestKey,
                                   String manifestVersionKey,
                                   String resourceVersionKey) {
        super(helper, manifestKey, manifestVersionKey, resourceVersionKey);
    }

    @Override
    public final CpSeatManifest parseManifest(String s) {
        // Empty or null text gives null rather than an empty manifest, so readers of the result
        // can get null.
        if (TextUtils.isEmpty(s)) {
            return null;
        } else {
            return GsonTurnToolKit.fromJsonOrFastjson(CpSeatManifest.class, s);
        }
    }

    /**
     * True only if the list has entries and every frame's remote passes hasCachedResource. A null or
     * empty list counts as not ready, unlike areFramesReady in WereWolfBackGroundManifestHolder.
     */
    public final boolean areRemotesReady(List<CustomGiftAnim.CustomAnimFrame> list) {
        if (Utils.targetListIsNull(list)) {
            return false;
        }
        // Only the remote is checked, so a frame that has a local resource but no cached remote
        // still makes the whole result false.
        for (CustomGiftAnim.CustomAnimFrame e : list) {
            if (hasCachedResource(e.remote)) {
                continue;
            }
            return false;
        }
        return true;
    }
}
