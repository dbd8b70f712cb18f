package unnamed

import com.garteria.PicassoUtils
import cybemex.project.chat.ConversationContext
import cybemex.project.chat.task.ConversationAudioPlayTask
import cybemex.project.common.exhibition.ExhibitionsFragment
import cybemex.project.common.exhibition.gift.model.GiftManifestItem
import cybemex.project.common.model.RestoreResult
import cybemex.project.voice.video.VoiceRoomVideoFragment
import cybemex.project.voice.video.bean.VideoInFoBean
import cybemex.werewolf.WereWolfRoomContext
import cybemex.werewolf.model.WereWolfGameMember

/**
 * Cases 1, 3, 10 and 14-17 of ActionDispatcher2, moved aside: no caller constructs these kinds, and
 * they read members that exist nowhere in the program: ConversationContext.downloadingPaths,
 * playTasks and downloadAudio with AudioCallbackDispatcher, ExhibitionsFragment.onGiftsLoaded,
 * VoiceRoomVideoFragment.isVideoShown with VideoViewUI's reset, showVideoLayout, showControlLayout,
 * showLoading, coverImage, setProgress, setSecondaryProgress, play and setMute, and the
 * WereWolfRoomContext statics dispatchInitServerMessageHandler, collectYueRenGameMember,
 * collectWolfGameMember and matchGameMemberById (no travelRoomMembers lambda of the context
 * matches them by name and form).
 */
object ActionDispatcher2Aside {
    fun case1(kind: Int, target: Any, argument: Any, value: Any?) {
        when (kind) {
            1 -> {
                val context = target as ConversationContext
                val path = argument as String
                // The path no longer counts as downloading. The audio is fetched again only if a
                // play task is still registered for that path.
                context.downloadingPaths.remove(path)
                val task = context.playTasks[path] as ConversationAudioPlayTask?
                if (task != null) {
                    context.downloadAudio(task.url, AudioCallbackDispatcher(context, path, 1))
                }
            }
        }
    }

    fun case3(kind: Int, target: Any, argument: Any, value: Any?) {
        when (kind) {
            3 -> ExhibitionsFragment.onGiftsLoaded(target as ExhibitionsFragment, argument as String, value as List<GiftManifestItem>?)
        }
    }

    fun case10(kind: Int, target: Any, argument: Any, value: Any?) {
        when (kind) {
            10 -> {
                val fragment = target as VoiceRoomVideoFragment
                val list = argument as List<*>
                // The list dialog is refreshed on every update, not only the first.
                fragment.videoViewUI?.videoListDialog?.refreshVideoInFo()
                // The first received list shows the video player and starts its first entry
                if (!fragment.isVideoShown && !list.isEmpty()) {
                    // Setting the flag first means later non-empty lists do not restart playback.
                    fragment.isVideoShown = true
                    fragment.videoViewUI?.reset()
                    fragment.videoViewUI?.showVideoLayout(true)
                    fragment.videoViewUI?.showControlLayout(true)
                    fragment.videoViewUI?.showLoading()
                    val coverView = fragment.videoViewUI
                    if (coverView != null) {
                        // The cover shows the first entry's thumbnail while it loads.
                        PicassoUtils.loadImage(coverView.coverImage, (list[0] as VideoInFoBean).thumbnail_url)
                    }
                    fragment.videoViewUI?.setProgress(0.0)
                    fragment.videoViewUI?.setSecondaryProgress(0.0)
                    // Progress is reset to zero before playback starts at 0 ms, so no old position
                    // carries over.
                    fragment.videoViewUI?.play(list[0] as VideoInFoBean, 0L)
                    fragment.videoViewUI?.setMute(false)
                }
            }
        }
    }

    fun case14(kind: Int, target: Any, argument: Any, value: Any?) {
        when (kind) {
            14 -> WereWolfRoomContext.dispatchInitServerMessageHandler(target as WereWolfRoomContext, argument as RestoreResult.RestoreRoleMessage, value as WereWolfGameMember?)
        }
    }

    fun case15(kind: Int, target: Any, argument: Any, value: Any?) {
        when (kind) {
            15 -> WereWolfRoomContext.collectYueRenGameMember(target as String, argument as IntArray, value as WereWolfGameMember?)
        }
    }

    fun case16(kind: Int, target: Any, argument: Any, value: Any?) {
        when (kind) {
            16 -> WereWolfRoomContext.collectWolfGameMember(target as List<String>, argument as ArrayList<WereWolfGameMember>, value as WereWolfGameMember?)
        }
    }

    fun case17(kind: Int, target: Any, argument: Any, value: Any?) {
        when (kind) {
            17 -> WereWolfRoomContext.matchGameMemberById(target as String, argument as Array<WereWolfGameMember>, value as WereWolfGameMember?)
        }
    }
}
