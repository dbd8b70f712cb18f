/*
 * React Native bridge callback that ignores its arguments and sends a large-chorus join for
 * MusicCompanyConfig.singId.
 */
package unnamed

import com.facebook.react.bridge.Callback
import cybemex.project.music.musiccompany.api.MusicSocketHelper
import cybemex.project.music.musiccompany.config.MusicCompanyConfig

class JoinLargeChorusCallback : Callback {

    override fun invoke(vararg p1: Any?) {
        MusicSocketHelper.sendJoinLargeChorus(MusicCompanyConfig.singId)
    }
}
