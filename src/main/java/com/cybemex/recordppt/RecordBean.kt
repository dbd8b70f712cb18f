/*
 * Immutable, serializable value that pairs a recording's path with its length.
 */
package com.cybemex.recordppt

import com.mirezo.action.Keepable
import java.io.Serializable

data class RecordBean(val path: String, val length: Int) : Keepable, Serializable
