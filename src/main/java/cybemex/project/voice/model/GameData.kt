/*
 * Immutable record of one game's fields; as a data class it gets equality, copy and toString over
 * all seventeen constructor properties.
 */
package cybemex.project.voice.model

import com.mirezo.action.Keepable

/**
 * beta, createdAt and whiteList are typed Any, so callers must check their runtime type before
 * use.
 */
data class GameData(val beta: Any,
                    val createdAt: Any,
                    val icon: String,
                    val iconSmall: String,
                    val id: Int,
                    val opBar: Boolean,
                    val roomLevel: Int,
                    val screenList: String,
                    val showType: Int,
                    val speakLocation: String,
                    val statusIcon: String,
                    val type: String,
                    val updatedAt: String,
                    val url: String,
                    val whiteList: Any,
                    val zhTwIcon: String,
                    val zhTwSmallIcon: String) : Keepable
