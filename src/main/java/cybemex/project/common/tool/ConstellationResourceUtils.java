/*
 * Caches the card decoration animation data for each id, after verify confirms that the manifest
 * item exists, has animate data and has downloaded resources that pass the check. The four decor
 * methods act only on ids already in the cache. For any other id they log and return, so verify
 * must succeed first. The top and bottom methods hide their view when no frames exist. The
 * background methods load remote images into an ImageView.
 */
package cybemex.project.common.tool;

import android.view.View;
import android.widget.ImageView;

import com.garteria.PLog;
import com.garteria.PicassoUtils;
import com.garteria.picture.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.effect.carddecor.CardDecorAnimData;
import cybemex.project.common.effect.carddecor.CardDecorManifest;
import cybemex.project.common.effect.manifest.EffectsManifestHolder;
import cybemex.project.common.view.ConstellationFrameAnimView;

public enum ConstellationResourceUtils {
    INSTANCE;

    private static final String TAG = "ConstellationResourceUtils";

    /**
     * Needs an earlier successful verify. When there are no bottom frames the view is hidden.
     * Otherwise it plays the list from createCopy with the repeat setting for the bottom.
     */
    public void decorBottomAnimFrames(ConstellationFrameAnimView anim, String id) {
        if (!mVerifyMap.containsKey(id)) {
            PLog.i(TAG,"please verify this type first!");
            return;
        }
        CardDecorAnimData data = mVerifyMap.get(id);
        if (data == null || data.bottomFrames == null || data.bottomFrames.isEmpty()) {
            anim.setVisibility(View.GONE);
            return;
        }
        anim.startFrameAnim(data.createCopy(data.bottomFrames),data.bottomRepeatIFS);
        PLog.i(TAG,"bottomAnim decor success");
    }

    /**
     * Stretches the image with FIT_XY and loads the remote dialog background through ImageLoader.
     * When there is no dialog frame, the view is left as it is and is not hidden.
     */
    public void decorDialogBgFrame(ImageView target, int width, int height, String id) {
        if (!mVerifyMap.containsKey(id)) {
            PLog.i(TAG,"please verify this type first!");
            return;
        }
        CardDecorAnimData data = mVerifyMap.get(id);
        if (data == null || data.dialogBgFrame == null) {
            return;
        }
        target.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.loadWithBgClamped(target.getContext(),data.dialogBgFrame.remote,target,0,0,600);
        PLog.i(TAG,"dialogBg decor success");
    }

    /**
     * Loads the remote title background at the size passed in. When there is no title frame, the
     * view is left untouched.
     */
    public void decorTitleBgFrame(ImageView target, int width, int height, String id) {
        if (!mVerifyMap.containsKey(id)) {
            PLog.i(TAG,"please verify this type first!");
            return;
        }
        CardDecorAnimData data = mVerifyMap.get(id);
        if (data == null || data.titleBgFrame == null) {
            return;
        }
        PicassoUtils.loadIfSized(target,width,height,data.titleBgFrame.remote);
        PLog.i(TAG,"titleBg decor success");
    }

    /**
     * Works like the bottom version but uses the top frames and the top repeat setting. When there
     * are no top frames the view is hidden.
     */
    public void decorTopAnimFrames(ConstellationFrameAnimView anim, String id) {
        if (!mVerifyMap.containsKey(id)) {
            PLog.i(TAG,"please verify this type first!");
            return;
        }
        CardDecorAnimData data = mVerifyMap.get(id);
        if (data == null || data.topFrames == null || data.topFrames.isEmpty()) {
            anim.setVisibility(View.GONE);
            return;
        }
        anim.startFrameAnim(data.createCopy(data.topFrames),data.topRepeatIFS);
        PLog.i(TAG,"topAnim decor success");
    }

    /**
     * Returns true at once for an id already in the cache. When the manifest holder is null it
     * also returns true but caches nothing, so the decor methods still refuse that id. A missing
     * item returns false and asks for a manifest refresh only while fewer than three misses have
     * stacked up; the fourth straight miss (missCount 3) no longer refreshes. A found item resets
     * the miss count. The item is then cached only if it has animate data and its resources verify
     * against the manifest rev.
     */
    public boolean verify(String id) {
        if (!mVerifyMap.containsKey(id)) {
            final EffectsManifestHolder holder = EffectsMainFestManager.aManager.mCardDecorManifestHolder;
            if (holder != null) {
                final CardDecorManifest cardDecorManifest = (CardDecorManifest) holder.getManifest();
                final CardDecorManifest.CardDecorManiFestItem find = EffectsMainFestManager.FindCardDecorManiFestItem(id);
                if (find == null) {
                    PLog.i(TAG,"verifyResource item: is null");
                    if (missCount < 3) {
                        EffectsManager.RefreshCardDecorManiFest(null);
                    }
                    missCount++;
                    return false;
                }
                missCount = 0;
                if (find.animate == null) {
                    PLog.i(TAG,"verifyResource animate: is null");
                    return false;
                }
                if (!EffectsMainFestManager.aManager.verifyCardDecorManifestItemData(cardDecorManifest.rev, find)) {
                    PLog.i(TAG,"verifyResource failedSet: download resource not finish");
                    return false;
                }
                mVerifyMap.put(id,find.animate);
            }
        }
        PLog.i(TAG,"verifyResource: success");

        return true;
    }

    /**
     * Entries are only ever added, so later changes to the manifest never replace data that is
     * already cached for an id.
     */
    private Map<String, CardDecorAnimData> mVerifyMap = new HashMap<>();
    /**
     * Counts lookups in a row, across all ids, that found no manifest item. It drops back to zero
     * whenever an item is found.
     */
    private int missCount = 0;

    private ConstellationResourceUtils() {

    }
}
