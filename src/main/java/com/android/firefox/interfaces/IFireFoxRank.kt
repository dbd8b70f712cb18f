package com.android.firefox.interfaces

import com.android.firefox.manager.FireFoxApiManager
import com.android.firefox.manager.FireFoxRankManager

/**
 * init hands over the FireFoxRankManager these callbacks work with.
 */
interface IFireFoxRank {
    fun init(mRank: FireFoxRankManager?)
    fun socketSuccess()
    fun startRank()
    fun updateRankTime(time: Int)
    fun endRank(success: Boolean)
    fun updateRankNum(rankNum: Int)

    // A game still running for this user was found again; the views here show nothing for it.
    fun reconnectSucess(sync: FireFoxApiManager.SyncData) {}
}
