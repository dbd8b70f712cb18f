/*
 * Forwards each shield status update from the shield dialog to the ranking view by calling its
 * setShield.
 */
package com.android.firefox.view

import com.android.firefox.dialog.FireFoxShieldDialog.ShieldStatusUpdateListener

/**
 * 护盾状态更新监听器
 */
class RankingShieldStatusListener(private val rankingView: FireFoxGameRankingView) : ShieldStatusUpdateListener {
    override fun onStatusUpdated() {
        rankingView.setShield()
    }
}
