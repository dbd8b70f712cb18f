/*
 * Casts an API result by kind to a game cost config, game status, rank config or lobby user info
 * and hands it, with any error, to the lobby activity's UI thread. Kinds 0 and 1 go through
 * runOnUiThread, kind 2 through runOnUiThreadSafely, and every other kind is treated as user info.
 */
package unnamed

import com.android.firefox.activity.FireFoxLobbyActivity
import com.android.firefox.manager.FireFoxApiManager
import com.android.firefox.manager.FireFoxRankConfigManager
import com.android.firefox.model.FireFoxGameCostConfig
import com.android.firefox.model.FireFoxGameStatus
import com.android.firefox.model.FireFoxLobbyUserInfo
import com.android.firefox.model.FireFoxRankConfigInfo
import com.mirezo.action.ApiResult

/**
 * kind selects the result type. Kind 2 casts to a nullable type, so null data reaches the runnable
 * together with the error.
 */
class FireFoxLobbyApiCallback(private val activity : FireFoxLobbyActivity,
                              val kind : Int):ApiResult<Any?>{

    override fun onResult(e: Exception?, data: Any?) {
        when (kind) {
            0 -> {
                // The casts are nullable, so null data passes on, while data of another type
                // throws ClassCastException.
                val cost = data as FireFoxGameCostConfig?;
                activity.runOnUiThread(DispatchRunnable17(e,21,cost,activity));
            }
            1 -> {
                val status = data as FireFoxGameStatus?;
                activity.runOnUiThread(DispatchRunnable17(e,22,status,activity));
            }
            2 -> {
                val rankInfo =  data as FireFoxRankConfigInfo?;
                activity.runOnUiThreadSafely(DispatchRunnable12(2,e,rankInfo));
            }
            else -> {
                var userInfo = data as FireFoxLobbyUserInfo?;
                // Without a cached rank config, the match config is requested first and the user
                // info goes along with that request; otherwise the user info goes straight to the
                // UI thread.
                if(FireFoxRankConfigManager.INSTANCE.getFireFoxRankConfigInfo() == null){
                    FireFoxApiManager.getMatchConfig(DispatchingCallback(29,activity,userInfo));
                }else{
                    activity.runOnUiThreadSafely(DispatchRunnable12(3,activity,userInfo));
                }
            }
        }
    }
}
