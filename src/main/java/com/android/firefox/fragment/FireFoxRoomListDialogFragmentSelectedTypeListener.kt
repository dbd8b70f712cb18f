/*
 * Forwards a game type chosen in GameTypePopupWindow to setRoomType, which reloads only when the
 * type changes.
 */
package com.android.firefox.fragment

import com.android.firefox.GameTypePopupWindow

class FireFoxRoomListDialogFragmentSelectedTypeListener constructor(private val fragment: FireFoxRoomListDialogFragment) : GameTypePopupWindow.OnSelectedTypeListener {

    override fun onSelected(gameType: String) {
        fragment.setRoomType(gameType)
    }
}
