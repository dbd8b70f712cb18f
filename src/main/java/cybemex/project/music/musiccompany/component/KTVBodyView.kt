/*
 * Wraps the KTV area of a room view. On construction it builds a MusicPlayerDisplayer on the
 * voice_room_ktv_cl child and registers it with MusicManager. It also creates a socket message
 * observer that logs book-song events and shows a toast when the event carries message text.
 * destroy releases the player, and hideUI saves the player's current progress through
 * MusicCompanyConfig. The observer is only created and exposed here, not registered.
 */
package cybemex.project.music.musiccompany.component

import android.text.TextUtils
import android.view.View
import com.R
import com.garteria.PLog
import com.garteria.ToastToolKit
import com.mirezo.action.Destroyable
import cybemex.project.music.musiccompany.concrete.MusicManager
import cybemex.project.music.musiccompany.concrete.MusicPlayerDisplayer
import cybemex.project.music.musiccompany.config.MusicCompanyConfig
import cybemex.project.voice.handler.AbstractSocketMessageHandler
import cybemex.project.voice.handler.VoiceMessageBean

/**
 * KTV 包括 播放条
 */
class KTVBodyView constructor(contentView: View) : Destroyable {

    private val TAG = "KTVBodyView"

    private var musicCompanyView :View =contentView.findViewById(R.id.voice_room_ktv_cl)

    val observer: AbstractSocketMessageHandler

    // 播放条的声明
    private var mMusicPlayer: MusicPlayerDisplayer? = null


    init {
        PLog.d(TAG, "KTVBodyView init")
        // Property initializers and init blocks run in declaration order, so musicCompanyView is
        // already found when initPlayerView uses it.
        initPlayerView()
        observer = object : AbstractSocketMessageHandler() {

            override fun destroy() {

            }

            override fun handleBookSong(bean: VoiceMessageBean?) {
                // TextUtils.isEmpty treats a null bean or null message as empty, so no toast is
                // shown for them.
                if (!TextUtils.isEmpty(bean?.message)) {
                    ToastToolKit.showSafe(bean?.message)
                }
                PLog.d(TAG, "handleBookSong: $bean")
            }
        }
    }

    private fun initPlayerView() {
        mMusicPlayer = MusicPlayerDisplayer(musicCompanyView)

        MusicManager
                .instance
                .refreshMusicPLayerDisplayer(mMusicPlayer!!)
    }

    override fun destroy() {
        mMusicPlayer?.destroy()
    }

    /**
     * mMusicPlayer is set during construction and never reset to null, even by destroy, so the !!
     * does not throw after init.
     */
    fun getMusicPlayer(): MusicPlayerDisplayer {
        return mMusicPlayer!!
    }

    /**
     * 处理 界面的隐藏
     */
    fun hideUI() {
        // The progress is only recorded when a player exists.
        mMusicPlayer?.let {
            MusicCompanyConfig.recordProgressTime(it.getProgress())
        }
    }
}
