/*
 * Handles the play-start server message: it parses the payload, marks the rob-sing context as
 * playing, updates the current chance and notifies observers. When the round has songs, it
 * downloads them in the background.
 */
package com.cybemex.room_robsing.context

import com.garteria.PLog
import com.cybemex.room_robsing.action.ServerActionPlayStart
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import cybemex.project.common.model.ServerMessageEvent
import cybemex.project.common.model.SingScoreBean
import cybemex.project.common.tool.GsonParser

@OptIn(DelicateCoroutinesApi::class)
@Suppress("UNCHECKED_CAST")
class PlayStartHandler(private val context: RobSingContextImpl) : (Any) -> Unit {
    override fun invoke(message: Any) {
        // Any message that is not a ServerMessageEvent throws ClassCastException here.
        message as ServerMessageEvent
        PLog.debug(context.TAG, "PLAY_START")
        val action = GsonParser.parseObject<ServerActionPlayStart>(ServerActionPlayStart::class.java, message.payload.toString())
        context.playing = true
        // Scores are looked up by the room code; without a matching entry the chance stays
        // unchanged.
        action.scores[context.getRoomCode()]?.let {
            context.updateChance(it.chance)
        }
        context.observers3.forEach { it.onPlayStart(action) }
        // An empty song list starts no download; otherwise the download runs on GlobalScope, off
        // the caller's thread and tied to no lifecycle.
        if (action.songs.size > 0) {
            GlobalScope.launch {
                playStartSongs(
                    action,
                    context
                )
            }
        }
    }
}

/**
 * Fetches every song of the round into the song cache, so that playSong finds each one on disk.
 */
private fun playStartSongs(action: ServerActionPlayStart, context: RobSingContextImpl) {
    RobSingSongDownloader(action, context).download()
}
