/*
 * Result of a finished recording: file path and length in whole seconds.
 */
package cybemex.project.voice.utils

import com.mirezo.action.Keepable
import java.io.Serializable

data class RecordBean(val path: String, val length: Int) : Keepable, Serializable
