/*
 * Callback contract through which room state changes reach a listener, each method carrying only
 * the new value. A direct implementer must supply all nine methods, a burden the adapter class
 * removes.
 */
package cybemex.werewolf;

import cybemex.werewolf.model.WereWolfRoomMatchState;

public interface WereWolfGameProcessObserver {
    void onCountDownUpdate(long reaTime);
    void onRoleChanged(int role);
    void onTipChanged(String content);
    void onMuteStateChanged(boolean isMute);
    void onTimeUpdate(long leftSeconds);
    void onOwnerStateChanged(boolean isRoomOwner);
    void onGamingStateChanged(boolean isGaming);
    void onPlayerCountChanged(int count);
    void onMatchStateChanged(WereWolfRoomMatchState state);
}
