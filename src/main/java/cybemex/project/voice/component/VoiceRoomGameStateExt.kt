/*
 * Applies a game-state action to the room view by choosing the pager layout and whether the game
 * container is shown. Outside the three-page layout only container visibility changes. Inside it,
 * KTV, video and disco rooms switch pagers by room kind and stop there. Other rooms, and video
 * live broadcast rooms after their switch, go on to store showType and pick HIG_PAGERS or
 * THREE_PAGERS.
 */
package cybemex.project.voice.component

import android.text.TextUtils
import cybemex.project.common.model.action.ClientActionRoomGameState
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager

internal fun VoiceRoomView.applyGameState(gameStateAction: ClientActionRoomGameState) {
    if (!isThreePage()) {
        if (gameStateAction.inGame) {
            if (gameStateAction.showWebView) {
                setRoomGameContainerVISIBLE()
            } else {
                setRoomGameContainerGone()
            }
        } else {
            setRoomGameContainerGone()
        }
        return
    }

    if (VoiceRoomConfig.isIsKTV()) {
        if (!VoiceRoomDataSourceManager.getInstance().isMultiScreen()) {
            switchPagersTo(VoiceRoomConfig.getRight().detail.screens)
        } else {
            switchPagersTo(KTV_PAGERS)
        }
        return
    }

    // There is no return after the video live broadcast switch, so that room kind still runs the
    // showType handling below; the video and disco branches return.
    if (VoiceRoomDataSourceManager.getInstance().isVideoLiveBroadcastRoom()) {
        switchPagersTo(VIDEO_LIVE_BROADCAST)
    } else if (VoiceRoomDataSourceManager.getInstance().isVideoRoom()) {
        switchPagersTo(VIDEO_PAGERS)
        return
    } else if (VoiceRoomDataSourceManager.getInstance().isDiscoDancingRoom()) {
        switchPagersTo(DJ_PAGERS)
        return
    }

    // mShowType is kept on the view, and VoiceRoomMessageObserver.handleIghVisible reads it: in
    // the three-page layout it shows the container only when the value is 0.
    mShowType = gameStateAction.showType
    // For example, showType 1 with gameType "x" switches to HIG_PAGERS, while showType 1 with an
    // empty or null gameType falls through to the visibility branch.
    if (mShowType == 1 && !TextUtils.isEmpty(gameStateAction.gameType)) {
        switchPagersTo(HIG_PAGERS)
        return
    } else {
        // Only a layout left on HIG_PAGERS or KTV_PAGERS is moved back to THREE_PAGERS; any other
        // current layout is kept.
        if (mCurPagerType == HIG_PAGERS || mCurPagerType == KTV_PAGERS) {
            mCurPagerType = NONE_PAGER
            switchPagersTo(THREE_PAGERS)
        }
        if (gameStateAction.inGame) {
            if (gameStateAction.showWebView) {
                setRoomGameContainerVISIBLE()
            } else {
                setRoomGameContainerGone()
            }
        } else {
            setRoomGameContainerGone()
        }
    }
}
