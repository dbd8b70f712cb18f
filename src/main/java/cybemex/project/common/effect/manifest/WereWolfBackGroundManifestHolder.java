/*
 * Keeps the werewolf background manifest and gets each background's animation frames onto disk.
 * checkAllBackgrounds records, for each manifest version, the background types whose frames are
 * all present, and it calls downloadBackgrounds when any frames are missing. That method requests
 * every frame of each unrecorded background and posts a start, finish or failure notice for it on
 * callbackExecutor. When no manifest is loaded, the version is reset and refreshManifest runs,
 * using roomId and level that are set from outside.
 */
package cybemex.project.common.effect.manifest;

import com.garteria.PLog;
import com.mirezo.ToolKit;
import com.mirezo.action.Action;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;

import cybemex.project.common.effect.ApkResourceManager;
import cybemex.project.common.effect.constant.WereWolfBackGround;
import cybemex.project.common.effect.constant.WereWolfBackGroundManifest;
import cybemex.project.common.effect.gifts.CustomGiftAnim;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.tool.GsonTurnToolKit;

import unnamed.ActionDispatcher2;
import unnamed.BackGroundNotifyTask;
import unnamed.GameCallbackDispatcher;

public class WereWolfBackGroundManifestHolder extends EffectsManifestHolder<WereWolfBackGroundManifest> {

    /**
     * The version that checkAllBackgrounds writes when no manifest is loaded, so the
     * refreshManifest call that follows sends 0.
     */
    public static final int DEFAULT_VERSION = 0;

    public ExecutorService downloadExecutor;
    /**
     * postCallback uses this field directly, so it must be assigned before any notice is posted;
     * otherwise execute throws NullPointerException.
     */
    public ExecutorService callbackExecutor;
    public ArrayList downloadListeners;

    public WereWolfBackGroundManifestHolder(ManifestManagerHelper helper,
                                            String manifestKey,
                                            String manifestVersionKey,
                                            String resourceVersionKey) {
        super(helper, manifestKey, manifestVersionKey, resourceVersionKey);
    }

    /**
     * Download-state notices run on callbackExecutor, apart from the downloads themselves.
     */
    public final void postCallback(Runnable task) {
        callbackExecutor.execute(task);
    }

    /** The room and level that loadBgEffectsFiles last asked for, until refreshManifest asks again. */
    public String roomId;
    public String level;

    /**
     * Asks the server once more for the background manifest of the room and level that
     * loadBgEffectsFiles asked for, from the stored version; the reply is applied as that one's is.
     * A reply that fails again asks no further.
     */
    public final void refreshManifest() {
        String room = roomId;
        if (room == null) {
            return;
        }
        // Cleared before the request, so any further call returns at the null check until
        // loadBgEffectsFiles sets roomId again; level keeps its value.
        roomId = null;
        int version = getVersion();
        ApiManager.getWolfBackground(version, room, level, new GameCallbackDispatcher(version, 20, this));
    }

    @Override
    public final WereWolfBackGroundManifest parseManifest(String s) {
        return GsonTurnToolKit.fromJsonOrFastjson(WereWolfBackGroundManifest.class, s);
    }

    /**
     * Calls action on each background in list order, null entries included; a missing manifest, or
     * a null or empty list, means action is never called.
     */
    public final void forEachBackground(Action action) {
        WereWolfBackGroundManifest manifest = getManifest();
        if (manifest != null) {
            List<WereWolfBackGround> backgrounds = manifest.backgrounds;
            if (backgrounds != null && backgrounds.size() > 0) {
                for (WereWolfBackGround ground : manifest.backgrounds) {
                    action.func(ground);
                }
            }
        }
    }

    /**
     * Hands callback the display items of the backgrounds whose frames are all present, in
     * manifest order.
     */
    public final void forWereWolfBackGround(Action<List<WereWolfBackGround.WereWolfBackGroundDisplayItem>> callback) {
        ArrayList<WereWolfBackGround.WereWolfBackGroundDisplayItem> list = new ArrayList<>();
        // forEachBackground returns only after every background has been offered, so callback
        // receives the list once, and receives it even if it is empty.
        forEachBackground(new ActionDispatcher2(13, this, list));
        callback.func(list);
    }

    /**
     * Checks every background of the current manifest and downloads the ones whose frames are missing.
     */
    public final void checkAllBackgrounds() {
        PLog.log("WereWolfBGManifest", "Need Check All WerewolfBackground Data");
        WereWolfBackGroundManifest manifest = getManifest();
        if (manifest != null) {
            // A set, so a type listed twice counts only once; its size alone decides whether a
            // download starts, and its contents are only logged.
            HashSet pendingTypes = new HashSet<>();
            // A null backgrounds list is replaced by an empty one, so nothing is checked. Null
            // entries, and types already recorded for this manifest version, are skipped.
            for (WereWolfBackGround ground : manifest.backgrounds != null ? manifest.backgrounds : new ArrayList<WereWolfBackGround>()) {
                if (ground == null || containsEntry(manifest.version, ground.type)) {
                    continue;
                }
                // A background with missing frames is noted but not recorded, so the next check
                // examines this type again.
                if (!isBackgroundReady(ground)) {
                    pendingTypes.add(ground.type);
                    continue;
                }
                addToSet(manifest.version, ground.type);
            }
            PLog.log("WereWolfBGManifest", "WerewolfBackground result " + pendingTypes);
            if (pendingTypes.size() > 0) {
                // Example: A is ready and B is missing. A is recorded above and pending holds {B},
                // so downloadBackgrounds, which skips recorded types, fetches only B and posts B's
                // notices.
                downloadBackgrounds(manifest);
            }
            return;
        }
        PLog.log("WereWolfBGManifest", "BAD Action");
        // With no manifest, the stored version drops to 0 and a refresh is requested; the refresh
        // does nothing if roomId has already been cleared.
        setVersion(DEFAULT_VERSION);
        refreshManifest();
    }

    /**
     * A null background counts as ready, and so does one that has neither all_frames nor
     * simple_frames.
     */
    public final boolean isBackgroundReady(WereWolfBackGround ground) {
        if (ground == null) {
            return true;
        }
        return isAnimateReady(ground.all_frames) && isAnimateReady(ground.simple_frames);
    }

    /**
     * All four phases must be ready. A null animate counts as ready, and checking stops at the
     * first phase that is not.
     */
    public final boolean isAnimateReady(WereWolfBackGround.WereWolfBackGroundAnimate animate) {
        if (animate == null) {
            return true;
        }
        return areFramesReady(animate.set_to_up) && areFramesReady(animate.up_to_set)
                && areFramesReady(animate.sunset) && areFramesReady(animate.sunup);
    }

    /**
     * A list that ToolKit.isEmpty reports as empty counts as ready. Example: with frames a and b,
     * where a is bundled in the apk and b is neither bundled nor cached, the loop passes a and
     * returns false at b.
     */
    public final boolean areFramesReady(List<CustomGiftAnim.CustomAnimFrame> list) {
        if (ToolKit.isEmpty(list)) {
            return true;
        }
        for (CustomGiftAnim.CustomAnimFrame frame : list) {
            // a frame is ready when it ships in the apk or its remote file is already present
            if (ApkResourceManager.getResourceId(frame.local) != 0 || hasCachedResource(frame.remote)) {
                continue;
            }
            return false;
        }
        return true;
    }

    /**
     * For each background, frames are requested in the order sunup, sunset, up_to_set, set_to_up,
     * first for all_frames and then for simple_frames.
     */
    public final void downloadBackgrounds(WereWolfBackGroundManifest manifest) {
        if (manifest != null) {
            List<WereWolfBackGround> backgrounds = manifest.backgrounds;
            if (backgrounds != null && !backgrounds.isEmpty()) {
                for (WereWolfBackGround ground : manifest.backgrounds) {
                    if (ground == null || containsEntry(manifest.version, ground.type)) {
                        continue;
                    }
                    // state 0: started, 1: finished, 2: failed
                    postCallback(new BackGroundNotifyTask(this, ground, 0));
                    // There is one try per background, so an exception skips only this
                    // background's remaining frames, posts state 2, and the loop moves on to the
                    // next background.
                    try {
                        WereWolfBackGround.WereWolfBackGroundAnimate allFrames = ground.all_frames;
                        if (allFrames != null) {
                            downloadFrames(allFrames.sunup);
                            downloadFrames(allFrames.sunset);
                            downloadFrames(allFrames.up_to_set);
                            downloadFrames(allFrames.set_to_up);
                        }
                        WereWolfBackGround.WereWolfBackGroundAnimate simpleFrames = ground.simple_frames;
                        if (simpleFrames != null) {
                            downloadFrames(simpleFrames.sunup);
                            downloadFrames(simpleFrames.sunset);
                            downloadFrames(simpleFrames.up_to_set);
                            downloadFrames(simpleFrames.set_to_up);
                        }
                        // Nothing here records the type; the next checkAllBackgrounds records it
                        // once it finds every frame present.
                        postCallback(new BackGroundNotifyTask(this, ground, 1));
                    } catch (Exception e) {
                        e.printStackTrace();
                        postCallback(new BackGroundNotifyTask(this, ground, 2));
                    }
                }
            }
        }
    }

    /**
     * Each frame goes to downloadResourceIfNoApk with its local name and remote url; a null or
     * empty list does nothing.
     */
    public final void downloadFrames(List<CustomGiftAnim.CustomAnimFrame> list) {
        if (list != null && list.size() > 0) {
            for (CustomGiftAnim.CustomAnimFrame frame : list) {
                downloadResourceIfNoApk(frame.local, frame.remote);
            }
        }
    }

    public interface BackGroundDownloadListener {

        void onDownloadStart(String url);

        void onDownloadFinish(String url);

        void onDownloadError(String url);
    }
}
