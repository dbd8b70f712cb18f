package com.garteria.location

/**
 * The device's last known position, as text; null until the location bridge sets it.
 */
object GlobalLocation {
    var latitude: String? = null
    var longitude: String? = null
}
