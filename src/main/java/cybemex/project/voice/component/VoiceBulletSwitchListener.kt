/*
 * Callback for listeners told when the bullet-comment switch is turned on or off.
 */
package cybemex.project.voice.component

interface VoiceBulletSwitchListener {
    fun onBulletSwitchChanged(open: Boolean)
}
