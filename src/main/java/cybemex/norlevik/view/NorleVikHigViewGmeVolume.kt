/*
 * Turns a volume-changed event into a list of speaking users and passes it to sendJsMicAnim. The
 * event's intent extras are keyed by uid as a string, and each holds an Int volume. The users come
 * from the data source manager's flightChairUserInfo. If any piece is missing (user info, intent,
 * extras or keys), the call ends with no effect.
 */
package cybemex.norlevik.view

import com.mirezo.ToolKit

import cybemex.norlevik.manager.NorleVikDataSourceManager
import cybemex.project.common.engine.gme.GmeVolumeChangedBean

import unnamed.LogStringUtils

internal fun NorleVikHigView.onGmeVolumeChange(bean: GmeVolumeChangedBean) {
    val dataSourceManager = NorleVikDataSourceManager.getInstance()
    val gameDetailInfo = dataSourceManager.flightChairUserInfo
    if (gameDetailInfo != null && !ToolKit.isCollectionEmpty(gameDetailInfo.users)) {
        val intent = bean.intent ?: return
        val extras = intent.extras ?: return
        if (extras.size() <= 0) {
            return
        }
        val keySet = extras.keySet()
        if (keySet.isEmpty()) {
            return
        }
        val speakers = ArrayList<String>()
        for (user in gameDetailInfo.users) {
            val userInfo = user.user_info ?: continue
            val uid = userInfo.uid
            if (keySet.contains(uid.toString())) {
                // The value under a uid key must be an Int, or this cast throws.
                val volume = extras.get(uid.toString()) as Int
                // Only a volume strictly above 5 counts as speaking: 6 adds the user_id and 5 does
                // not. Both volumes are still logged.
                if (volume > 5) {
                    speakers.add(user.user_id)
                }
                val log = LogStringUtils.buildStringWithInt(
                        user.user_info.uid,
                        "speakers: ",
                        user.user_id,
                        " uid: ",
                        " volume: "
                )
                LogStringUtils.appendIntAndLog(volume, TAG, log)
            }
        }
        if (speakers.isNotEmpty()) {
            //说话
            sendJsMicAnim(speakers)
        }
    }
}
