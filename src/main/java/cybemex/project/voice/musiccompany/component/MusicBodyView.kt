/*
 * Shows or hides the music player container found in the content view, and on each show hands the
 * MusicManager singleton a new MusicPlayerDisplayer for it. It also holds a socket message handler
 * that, on a book-song message, toasts any non-empty message text and parses the payload into a
 * PrepareSingBean. Nothing in this class registers that handler.
 */
package cybemex.project.voice.musiccompany.component

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import cn.sytarex.support.GsonHelper

import com.AppResources
import com.garteria.PLog
import com.garteria.ToastToolKit
import com.mirezo.action.Destroyable

import cybemex.project.voice.handler.AbstractSocketMessageHandler
import cybemex.project.voice.handler.VoiceMessageBean
import cybemex.project.voice.musiccompany.concrete.MusicManager
import cybemex.project.voice.musiccompany.concrete.MusicPlayerDisplayer
import cybemex.project.voice.musiccompany.model.PrepareSingBean
import cybemex.project.voice.utils.PositionHelper

class MusicBodyView(context: Context, contentView: ViewGroup) : Destroyable {
    private val musicCompanyView: View
    private val TAG = "MusicBodyView"


    init {
        // The container is looked up only here, so it must already be inside contentView when this
        // class is built.
        this.musicCompanyView = contentView.findViewById<View>(AppResources.IdRes.rl_music_player_container)
        PLog.d(TAG, "MusicBodyView init")
    }

    fun showPlayerView() {
        musicCompanyView.visibility = View.VISIBLE
        // A fresh displayer is built on every show, so the manager is pointed at this container
        // again each time it becomes visible.
        val displayer = MusicPlayerDisplayer(musicCompanyView)
        MusicManager.getManager().refreshMusicPLayerDisplayer(displayer)
    }

    fun hidePlayerView() {
        // GONE frees the container's layout space; the manager keeps the displayer it was given.
        musicCompanyView.visibility = View.GONE
    }

    override fun destroy() {
    }

    val observer = object : AbstractSocketMessageHandler() {
        override fun handleBookSong(messageBean: VoiceMessageBean) {
            // TextUtils.isEmpty treats null and "" the same, so neither shows a toast.
            if (!TextUtils.isEmpty(messageBean.message)) ToastToolKit.showSafe(messageBean.message)
            // The payload is turned into a string and parsed again by Gson into a PrepareSingBean.
            val prepareSingBean = GsonHelper.parseJsonToBean(messageBean.payload.toString(), PrepareSingBean::class.java!!) as PrepareSingBean
            // Only a bean that carries a song reaches the booker check.
            prepareSingBean.song?.let {
                PositionHelper.isSelf(it.booker)
            }
            PLog.d(TAG, "handleBookSong: " + messageBean.toString())
        }

        override fun destroy() {

        }
    }
}
