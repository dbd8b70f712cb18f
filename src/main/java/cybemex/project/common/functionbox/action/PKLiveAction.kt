/*
 * Opens a PK live page in a web activity once setLiveUrl has supplied a URL. Before that, a tap
 * only posts Dismiss.
 */
package cybemex.project.common.functionbox.action

import android.content.Context

import com.R
import com.garteria.RxToolKit

import cybemex.project.common.functionbox.BoxAction
import cybemex.project.common.functionbox.FunctionBoxEvent
import cybemex.project.common.functionbox.Updatable
import cybemex.project.common.web.TransWebViewActivity
import cybemex.project.voice.manager.VoiceTopicManager
import cybemex.project.voice.pk.bean.PKLiveURL

class PKLiveAction(private val context: Context, observer: Updatable) : BoxAction(R.drawable.ic_funcion_pklive, R.string.str_start_pk_btn, observer) {

    init {
        sortNum = 3
    }

    private var liveMode = 0

    override fun performAction() {
        if (liveMode == 1) {
            // The user link stored by setLiveUrl is used first, then the one held by
            // VoiceTopicManager, and an empty string if neither exists.
            TransWebViewActivity.start(context, pkLiveURL?.user ?: VoiceTopicManager.getInstance().pkLiveURL?.user ?: "")
        }
        RxToolKit.post(FunctionBoxEvent.Dismiss())
    }

    fun setLiveUrl(url: PKLiveURL) {
        // This is the only place liveMode becomes 1, so performAction does nothing but post
        // Dismiss until this runs.
        this.liveMode = 1
        this.pkLiveURL = url
        observer?.onUpdate(100)
    }
}
