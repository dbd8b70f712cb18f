package unnamed;

import com.garteria.RxToolKit;

import cybemex.project.common.event.SmallWindowEvent;
import cybemex.project.common.union.UnifiedBridgeHelper;
import cybemex.project.hig.sud.context.SudPracticeContextImpl;

/**
 * Mode 0 and the default case of SudPracticeRunnable, moved aside: no caller constructs these
 * modes (SudPracticeEventHandler builds mode 1 only), and they read SudPracticeContextImpl.practiceManager,
 * inGame and finishGame(), which exist nowhere in the program.
 */
final class SudPracticeRunnableAside {
    private SudPracticeRunnableAside() {
    }

    static void cases(int mode, SudPracticeContextImpl impl) {
        switch (mode) {
            case 0:
                impl.practiceManager.refresh();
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
