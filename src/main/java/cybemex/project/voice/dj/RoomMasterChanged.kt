/*
 * Runs when the room master changes: it refreshes the disco view's user item and the title's DJ.
 * It then turns the app's common background music off while a master item exists, and back on when
 * the item is null.
 */
package cybemex.project.voice.dj

import cybemex.project.common.model.EnterRoomResult

/**
 * 房间的主人发生了变化
 */
internal fun DiscoInteractionUiView.onRoomMasterChanged(
        item: EnterRoomResult.EnterRoomUserItem?,
) {
    mainDiscoView.setUpDataRoomUserItem()
    titleView.upDataDj()
    if (item != null) {
        //说明现在是动感空间主播，则关闭系统自带
        gameViewModel.sudFSTAPPDecorator.notifyAPPCommonOpenBgMusic(false)
    } else {
        //说明现在不是动感空间主播，则打开系统自带
        gameViewModel.sudFSTAPPDecorator.notifyAPPCommonOpenBgMusic(true)

    }
}
