/*
 * Keeps the message box decoration manifest and its resources current. A fetched manifest with a
 * rev different from the local one is saved and its resources downloaded. Equal revs lead to
 * verifying the stored manifest's data. When storage has no manifest, the stored manifest and
 * version are cleared and one refetch is sent.
 */
package cybemex.project.common.effect.msgdecor;

import com.garteria.PLog;
import com.mirezo.action.Action;

import java.util.Set;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.manager.ApiManager;

import unnamed.DebugLog;
import unnamed.MultiTypeCallback;

public class MsgDecorEffectsManager {


    /**
     * True only while the refetch issued by checkMsgDecorData is outstanding; it is reset to false
     * on every failed lookup before deciding.
     */
    public boolean retrying;
    public int retryCount;


    /**
     * No field holds the fetched manifest, so checkMsgDecorData always reads the stored one. An
     * exception, such as a null maniFest, reports -1 to the action.
     */
    public final void tryUpdateMsgDecorManifest(int localRev, MsgDecorManiFest maniFest, Action action) {
        try {
            int version = maniFest.rev;
            // Matching revs skip saving and downloading and only confirm the stored resources.
            if (localRev == version) {
                checkMsgDecorData(action);
            } else {
                EffectsMainFestManager manager = EffectsMainFestManager.aManager;
//                persist first
                manager.saveMsgDecorManifest(maniFest);
//                then start download
                manager.downloadAndSaveMsgDecorManifestResource(maniFest, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (action != null) {
                action.func(-1);
            }
        }
    }

    /**
     * The action gets 0 only when verification returns null or an empty set. With entries, the
     * resources are downloaded again and the action is not called.
     */
    public final void checkMsgDecorData(Action action) {
        PLog.a("MsgDecorEffectsManager", "Need Check All MsgDecor Data");
        EffectsMainFestManager manager = EffectsMainFestManager.aManager;
        MsgDecorManiFest maniFest = manager.getMsgDecorManiFest();
        if (maniFest != null) {
            Set<String> result = manager.verifyMsgDecorManifestData(maniFest);
            DebugLog.log("MsgDecor result ", "MsgDecorEffectsManager", result);
            if (result == null || result.size() <= 0) {
                if (action != null) {
                    action.func(0);
                }
            } else {
                manager.downloadAndSaveMsgDecorManifestResource(maniFest, false);
            }
        } else {
            // Clearing both the manifest and the version before refetching keeps a broken stored
            // copy from being read again.
            PLog.a("MsgDecorEffectsManager", "BAD Action");
            manager.removeMsgDecorManifest();
            manager.removeMsgDecorVersion();
            this.retrying = false;
            // Counter starts at 0 and is never reset, so only the first failure (0 to 1) sends a
            // request. Later failures (2, 3…) log and stop.
            if (++retryCount < 2) {
                this.retrying = true;
                int version = manager.getMsgDecorVersion();
                ApiManager.getMessageBoxRes(version, new MultiTypeCallback(this, version, null, 12));
            }
        }
    }

}
