/*
 * Applies a chosen gift-animation mode by storing it in VoiceRoomDataSourceManager and updating
 * the UI's gift icon. It then posts a GiftAnimSwitchEvent on both RxToolKit and EventBus, so
 * subscribers on either bus learn of the switch, and it posts a FunctionBoxEvent.Dismiss.
 */
package cybemex.project.voice.video

import com.garteria.RxToolKit
import cybemex.project.common.dialog.GiftAnimSelectDialog
import cybemex.project.common.effect.AnimationEvent
import cybemex.project.common.functionbox.FunctionBoxEvent
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import org.greenrobot.eventbus.EventBus

class GiftAnimConfirmListener(ui: VideoViewUI) : GiftAnimSelectDialog.GiftAnimSelectListener {

    private var mUI: VideoViewUI? = ui

    override fun onConfirm(giftAnim: Int) {
        VoiceRoomDataSourceManager.getInstance().setGiftAnimState(giftAnim)
        mUI?.setGiftIcon(giftAnim)
        RxToolKit.post(AnimationEvent.GiftAnimSwitchEvent(giftAnim))
        RxToolKit.post(FunctionBoxEvent.Dismiss())
        EventBus.getDefault().post(AnimationEvent.GiftAnimSwitchEvent(giftAnim))
    }

}
