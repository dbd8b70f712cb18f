package unnamed;

import androidx.lifecycle.MutableLiveData;

import com.garteria.RxToolKit;

import cybemex.project.common.event.SmallWindowEvent;
import cybemex.project.common.union.UnifiedBridgeHelper;
import cybemex.project.hig.championships.action.ChampionshipsInFo;
import cybemex.project.hig.championships.action.ChampionshipsRegisterAction;
import cybemex.project.hig.sud.context.SudPracticeContextImpl;

/**
 * Runnable for the practice game context. Mode 0 refreshes the practice manager, 1 marks the
 * championship as in game, and any other value leaves the game.
 */
public final class SudPracticeRunnable implements Runnable {

    public final int mode;

    public final SudPracticeContextImpl impl;

    public SudPracticeRunnable(SudPracticeContextImpl impl, int mode) {
        this.mode = mode;
        this.impl = impl;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                impl.practiceManager.refresh();
                break;
            case 1:
                // mark the championship as being in game and publish it again
                MutableLiveData<ChampionshipsInFo> data = impl.getChampionshipsInfoLiveData();
                ChampionshipsInFo info = data.getValue();
                // A null value means no championship info is held yet, so nothing is changed or
                // passed on.
                if (info != null) {
                    info.game_status = ChampionshipsRegisterAction.GAMEING;
                }
                if (info != null) {
                    data.setValue(info);
                }
                break;
            default:
                // The bridge status and leave-audio-room messages go out before inGame is cleared
                // and finishGame runs. The small window destroy event is emitted last.
                UnifiedBridgeHelper.sendChampionshipStatusStatusRN(0);
                UnifiedBridgeHelper.SendLeaveAudioRoomAction();
                impl.inGame = false;
                impl.finishGame();
                RxToolKit.emit(new SmallWindowEvent.NotifyDesTorySW());
                break;
        }
    }
}
