/*
 * Handles a click on a song row in the disco music list and picks its action from the mode it was
 * built with. The actions are collecting the song, resuming or starting it, pausing it, or (for
 * any other mode) starting it from its URL. Each branch updates the shared DiscoMusicLocal state,
 * drives playback through DiscoMusicPlayManger or the room's active audio engine, and then calls
 * notifyItemChanged so the rows redraw. The branches that start playback do nothing while the user
 * is silenced in the voice room and show a toast instead.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import com.R
import com.garteria.ToastToolKit
import com.chad.library.adapter4.viewholder.QuickViewHolder
import cybemex.project.common.engine.OrbitEngineManager
import cybemex.project.common.engine.gme.GmeEngineManager
import cybemex.project.common.engine.ktvapi.RtcEngineManager
import cybemex.project.voice.dj.adapter.DiscoMusicAdapter
import cybemex.project.voice.dj.model.DiscoMusicSocketResult
import cybemex.project.voice.dj.viewmodel.DiscoMusicLocal
import cybemex.project.voice.dj.viewmodel.DiscoMusicPlayManger
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager

/**
 * holder.adapterPosition is read at click time, not when the listener is built, so it follows the
 * row if items have moved since then.
 */
class DiscoMusicItemClickListener(private val adapter: DiscoMusicAdapter, val holder: QuickViewHolder, val docs: DiscoMusicSocketResult.Docs, private val mode: Int) : View.OnClickListener {
    companion object {
        private const val COLLECT = 0
        private const val PLAY_OR_RESUME = 1
        private const val PAUSE = 2

    }

    /**
     * Builds a pause listener. Only the order of the same three arguments (holder, docs, adapter)
     * tells this overload apart from the collect one.
     */
    constructor(holder: QuickViewHolder, docs: DiscoMusicSocketResult.Docs, adapter: DiscoMusicAdapter) :this(adapter, holder, docs, PAUSE)

    /**
     * Builds a collect listener, taking the same three types as the pause overload in a different
     * order.
     */
    constructor(docs: DiscoMusicSocketResult.Docs, adapter: DiscoMusicAdapter, holder: QuickViewHolder) :this(adapter, holder, docs, COLLECT)

    override fun onClick(view: View?) {
        when (mode) {
            COLLECT -> {
                // The list only changes when temporaryCollection returns true; a false result or a
                // null instance leaves it untouched.
                if (DiscoMusicLocal.getInstance()?.temporaryCollection(docs)==true) {
                    // With dragMode 0 the hot entry is updated in place and the row is redrawn.
                    // Any other dragMode removes the entry and does not notify here.
                    if (adapter.dragMode==0) {
                        DiscoMusicLocal.getInstance()?.updateHot(holder.adapterPosition,docs)
                        adapter.notifyItemChanged(holder.adapterPosition)
                    }else{
                        DiscoMusicLocal.getInstance()?.removeCollectionHot(holder.adapterPosition,docs)
                    }
                }
            }
            PLAY_OR_RESUME -> {
                if (!VoiceRoomDataSourceManager.getInstance().isSilence) {
                    // Redraws the previously playing row (row 0 when there is no instance) before
                    // the clicked song becomes current, so that row can refresh its playing state.
                    adapter.notifyItemChanged(DiscoMusicLocal.getInstance()?.songPosition ?: 0)
                    DiscoMusicLocal.getInstance()?.setAutomaticPlayLists(adapter.dragMode, holder.adapterPosition)

                    val id = docs._id
                    // This is null when nothing is playing. TextUtils.equals treats two nulls as
                    // equal, so a docs with a null _id counts as the current song in that case.
                    val id1 = DiscoMusicLocal.getInstance()?.currentlyPlaying?.value?._id

                    // The clicked song is the current one: resume instead of restarting it
                    if (TextUtils.equals(id, id1)) {
                        DiscoMusicPlayManger.getInstance()?.let {
                            // The engine is only contacted while in a room. Any exception is
                            // swallowed so that setCurrentlyPlaying and the redraw below still
                            // run.
                            try {
                                it.musicPlaying = false
                                if (OrbitEngineManager.INSTANCE.inRoom()) {
                                    // At most one engine is driven: GME is checked first, then
                                    // RTC. If neither matches, no resume call is made.
                                    when {
                                        OrbitEngineManager.INSTANCE.isGme() -> {
                                            GmeEngineManager.getGmeEngine().resume()
                                        }
                                        OrbitEngineManager.INSTANCE.isRtc() -> {
                                            RtcEngineManager.getInstance().resumeMusic()
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                            }
                        }

                    } else {
                        DiscoMusicPlayManger.getInstance()?.playMusic(docs.play_url)
                    }
                    // The song is set as current both on resume and on a fresh start, so the next
                    // click on this row compares equal.
                    DiscoMusicLocal.getInstance()?.setCurrentlyPlaying(docs)
                    adapter.notifyItemChanged(holder.adapterPosition)
                } else {
                    ToastToolKit.showRes(R.string.str_silence_press_speak)
                }
            }

            PAUSE -> {
                // Pause always passes 0 here rather than the adapter's dragMode.
                DiscoMusicLocal.getInstance()?.setAutomaticPlayLists(0, holder.adapterPosition)
                DiscoMusicLocal.getInstance()?.setCurrentlyPlaying(docs)
                DiscoMusicPlayManger.getInstance()?.let {
                    it.musicPlaying = true
                    // Uses the same GME-then-RTC engine choice as the resume path.
                    if (OrbitEngineManager.INSTANCE.inRoom()) {
                        when {
                            OrbitEngineManager.INSTANCE.isGme() -> {
                                GmeEngineManager.getGmeEngine().pause()
                            }
                            OrbitEngineManager.INSTANCE.isRtc() -> {
                                RtcEngineManager.getInstance().pauseMusic()
                            }
                        }
                    }
                }
                adapter.notifyItemChanged(holder.adapterPosition)
            }
            else -> {
                // Any other mode always restarts from play_url, with no check for whether the song
                // is already current.
                if (!VoiceRoomDataSourceManager.getInstance().isSilence) {
                    adapter.notifyItemChanged(DiscoMusicLocal.getInstance()?.songPosition ?: 0)
                    DiscoMusicLocal.getInstance()?.setAutomaticPlayLists(adapter.dragMode, holder.adapterPosition)
                    DiscoMusicLocal.getInstance()?.setCurrentlyPlaying(docs)
                    DiscoMusicPlayManger.getInstance()?.playMusic(docs.play_url)
                    adapter.notifyItemChanged(holder.adapterPosition)
                } else {
                    ToastToolKit.showRes(R.string.str_silence_press_speak)
                }
            }


        }
    }


}
