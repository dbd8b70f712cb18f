/*
 * Sets whether background music and sound effects are switched off.
 */
package com.android.firefox.interfaces

interface FireFoxSendJS{
    fun setBgmClosed(closed : Boolean)
    fun setEffectClosed(closed : Boolean)
}
