/*
 * Compares a received gift-giving effects manifest revision with the local version and either
 * checks stored resources or saves the new manifest and downloads its resources. checkAllData
 * reads the stored manifest and downloads again when verification returns a non-empty set;
 * otherwise it passes 0 to the callback. When no stored manifest exists, it clears the manifest
 * and version and asks the server again, with retryCount capping how often this happens.
 */
package cybemex.project.common.effect.gifts;

import com.garteria.PLog;
import com.mirezo.action.Action;

import java.util.Set;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.manager.ApiManager;

import unnamed.MultiTypeCallback;
import unnamed.TextBuildUtils;

public class GiftGivingEffectsManager
{

    /**
     * Counts missing-manifest failures for this instance's whole life and is never reset here.
     */
    public int retryCount = 0;
    public boolean retrying = false;

    public final void onManifestReceived(int localVersion, GiftGivingEffectsManiFestBean action, Action afterIT)
    {
        try
        {
            // Equal revisions mean the stored manifest is current, so only its resources are
            // checked; the update branch never calls afterIT.
            if (localVersion == action.getRev())
            {
                /**
                 * 确保资源全部下载完
                 */
                checkAllData(afterIT);
            } else
            {
                //需要更新
                EffectsMainFestManager.aManager.saveGiftGivingEffectsManifest(action);
                EffectsMainFestManager.aManager.downloadAndSaveGiftGivingEffectsManifestResource(action, false);
            }
        } catch (Exception e)
        {
            // Any exception sends -1 to the callback when one is given.
            e.printStackTrace();
            if (afterIT != null)
            {
                afterIT.func(-1);
            }
        }
    }

    @SuppressWarnings("all")
    public final void checkAllData(Action afterIt)
    {
        PLog.logInfo("GiftGivingEffectsManager", "Need Check All GiftGiving Data");
        GiftGivingEffectsManiFestBean action = EffectsMainFestManager.aManager.getGiftGivingEffectsManiFest();
        if (action != null)
        {
            Set<String> okSet = EffectsMainFestManager.aManager.verifyGiftGivingEffectsManifestData(action);
            TextBuildUtils.logSet("MsgDecor result ", "GiftGivingEffectsManager", okSet);
            if (okSet != null && okSet.size() > 0)
            {
                //去下载
                EffectsMainFestManager.aManager.downloadAndSaveGiftGivingEffectsManifestResource(action, false);
            } else
            {
                //确保有了数据再 执行
                if (afterIt != null)
                {
                    afterIt.func(0);
                }
            }
        } else
        {
            PLog.logInfo("GiftGivingEffectsManager", "BAD Action");
            EffectsMainFestManager.aManager.removeGiftGivingEffectsManifest();
            EffectsMainFestManager.aManager.removeGiftGivingEffectsVersion();
            retrying = false;
            // The pre-increment makes the first failure 1, which is below 2, so it retries; the
            // second failure makes 2, which stops, leaving retrying false.
            if ((++retryCount) < 2)
            {
                retrying = true;
                int localVersion = EffectsMainFestManager.aManager.getGiftGivingEffectsVersion();
                //无论是否有数据 再试一次
                ApiManager.getSendEffectRes(localVersion, new MultiTypeCallback(
                        this, localVersion, null, 6));
            }
        }
    }
}
