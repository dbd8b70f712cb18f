package com.android.firefox.interfaces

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
}
