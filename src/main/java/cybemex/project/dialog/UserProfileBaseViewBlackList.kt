/*
 * Finishes a blacklist-add request: only on success (no exception) it records the id, notifies the
 * bridge and refreshes the name view. The result message is always toasted.
 */
package cybemex.project.dialog

import com.garteria.ToastToolKit
import cybemex.project.common.union.UnifiedBridgeHelper
import cybemex.project.optimize.AppLifecycleDataStore

internal fun addBlackToListResult(view: UserProfileBaseView, e: Exception?, id: String?, name: String?, result: String?) {
    if (e == null) {
        AppLifecycleDataStore.blackListManager.addToBlackList(id)
        UnifiedBridgeHelper.SendBlackListAddAction(id)
        AppLifecycleDataStore.setNickname(view.nameView, null, id, "", name, false)
    }
    ToastToolKit.showSafe(result)
}
