package unnamed;

import androidx.lifecycle.MutableLiveData;

import cybemex.project.hig.championships.action.ChampionshipsInFo;
import cybemex.project.hig.championships.action.ChampionshipsRegisterAction;
import cybemex.project.hig.sud.context.SudPracticeContextImpl;

/**
 * Runnable for the practice game context. Mode 0 refreshes the practice manager, 1 marks the
 * championship as in game, and any other value leaves the game.
 * Mode 0 and the leave stand in SudPracticeRunnableAside: no caller constructs those modes.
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
        }
    }
}
