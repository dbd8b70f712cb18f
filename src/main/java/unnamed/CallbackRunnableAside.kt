package unnamed

import android.content.SharedPreferences
import com.facebook.internal.FetchedAppGateKeepersManager
import cybemex.project.common.model.UserInfoResult
import cybemex.project.game.dialog.WereWolfUserDetailDialog

/**
 * Cases 22 and 23 and the last case of CallbackRunnable, moved aside: no caller constructs kinds 22
 * and 23 or any kind outside 0 to 28, and they need what the build does not hold: the
 * WereWolfUserDetailDialog of cybemex/project/game (another version's copy of the werewolf game,
 * left out) with its showCardEffect and onUserDetailLoaded, and Facebook
 * FetchedAppGateKeepersManager's shrunk a, b, e and f.
 */
object CallbackRunnableAside {
    fun case22(caseId: Int, target: Any?, exception: Any?, data: Any?) {
        when (caseId) {
            22 -> WereWolfUserDetailDialog.showCardEffect(data as String, exception as UserInfoResult, target as WereWolfUserDetailDialog)
        }
    }

    fun case23(caseId: Int, target: Any?, exception: Any?, data: Any?) {
        when (caseId) {
            23 -> WereWolfUserDetailDialog.onUserDetailLoaded(exception as Exception?, data as UserInfoResult?, target as WereWolfUserDetailDialog)
        }
    }

    fun caseElse(caseId: Int, target: Any?, exception: Any?, data: Any?) {
        when (caseId) {
            else -> {
                // In this branch target is the app id, exception is the preferences and data is
                // the storage key.
                val appId = target as String
                val prefs = exception as SharedPreferences
                val settingsKey = data as String
                val gateKeepersManager = FetchedAppGateKeepersManager
                val settings = FetchedAppGateKeepersManager.a()
                // The settings are stored and the timestamp is updated only when the settings are
                // non-empty. An empty result keeps the previously stored copy and time.
                if (settings.length() != 0) {
                    FetchedAppGateKeepersManager.e(appId, settings)
                    prefs.edit().putString(settingsKey, settings.toString()).apply()
                    FetchedAppGateKeepersManager.e = System.currentTimeMillis()
                }
                // These two calls run whether or not anything was stored.
                FetchedAppGateKeepersManager.f()
                FetchedAppGateKeepersManager.b.set(false)
            }
        }
    }
}
