/*
 * Implements every observer callback with an empty body, so a listener can subclass it and
 * override only what it needs. It also adds three callbacks that are not part of the interface.
 */
package cybemex.werewolf;

import cybemex.werewolf.model.WereWolfRoomMatchState;

public class WereWolfGameProcessObserverAdapter implements WereWolfGameProcessObserver {
    @Override
    public void onCountDownUpdate(long countDown) {

    }

    @Override
    public void onRoleChanged(int role) {

    }

    @Override
    public void onTipChanged(String content) {

    }

    @Override
    public void onMuteStateChanged(boolean isMaster) {

    }

    @Override
    public void onTimeUpdate(long time) {

    }

    @Override
    public void onOwnerStateChanged(boolean owner) {

    }

    @Override
    public void onGamingStateChanged(boolean gaming) {

    }

    @Override
    public void onPlayerCountChanged(int count) {

    }

    @Override
    public void onMatchStateChanged(WereWolfRoomMatchState state) {

    }

    /**
     * Not declared in WereWolfGameProcessObserver, so a caller holding only the interface type
     * cannot invoke this method or the two that follow it.
     */
    public void onObserverModeChanged(boolean isObserver) {

    }

    public void onCanCutSpeakChanged(boolean canCut) {

    }

    public void onPlayerMessageSwitchChanged(boolean turnDayState) {

    }
}
