/*
 * Value type grouping a resource id, version, environment path and root path.
 */
package com.tencent.rdelivery.reshub.util

data class ResPathInfo(
    val resId: String,
    val version: String,
    val envPath: String,
    val rootPath: String
)
