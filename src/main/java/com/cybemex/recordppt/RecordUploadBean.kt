/*
 * Immutable, serializable value that carries an upload's url, id and time.
 */
package com.cybemex.recordppt

import com.mirezo.action.Keepable
import java.io.Serializable

data class RecordUploadBean(
    val url: String,
    val id: String,
    val time: Int
) : Keepable, Serializable
