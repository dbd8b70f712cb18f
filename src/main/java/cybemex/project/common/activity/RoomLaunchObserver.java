/*
 * Turns launch outcomes into screen teardown and global user state. Interrupt and error both
 * finish the screen, clear gaming and restore the game type captured at creation; error also shows
 * a toast first. Completion only finishes the screen and clears the action block, and
 * onServerGetDone records the game type a server reply chose.
 */
package cybemex.project.common.activity;

import com.garteria.PLog;
import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;

class RoomLaunchObserver implements RoomLaunchActivity.LaunchObserver {
    final RoomLaunchActivity owner;
    /**
     * Game type held before the launch. It is restored on interrupt or error, so a failed launch
     * leaves the type as it was.
     */
    final String oldType;

    public RoomLaunchObserver(RoomLaunchActivity owner, String oldType) {
        this.owner = owner;
        this.oldType = oldType;
    }

    @Override
    public void onInterrupt() {
        PLog.logInfo("LaunchActivity", "RoomLaunchActivity-onInterrupt");
        owner.dismissLoading();
        owner.finish();
        GlobalUserState userState = GlobalUserState.getGlobalState();
        userState.setGaming(false);
        userState.setCurGameType(oldType);
        GlobalUserState.getGlobalState().setActionBlock(false);
    }

    @Override
    public void onComplete() {
        PLog.logInfo("LaunchActivity", "RoomLaunchActivity-onComplete");
        owner.dismissLoading();
        owner.finish();
        // Completion keeps whatever game type the launch set, such as one from onServerGetDone.
        GlobalUserState.getGlobalState().setActionBlock(false);
    }

    @Override
    public void onError(String error) {
        PLog.logInfo("LaunchActivity", "RoomLaunchActivity-onError");
        owner.dismissLoading();
        // The toast is checked before finish sets destroyed, so the first error is shown and any
        // later one is not.
        if (!owner.destroyed) {
            ToastToolKit.showSafe(error);
        }
        owner.finish();
        GlobalUserState userState = GlobalUserState.getGlobalState();
        userState.setGaming(false);
        userState.setCurGameType(oldType);
        GlobalUserState.getGlobalState().setActionBlock(false);
    }

    public void onServerGetDone(String type) {
        PLog.logInfo("LaunchActivity", "onServerGetDone, old type is:" + oldType + " new type is:" + type);
        GlobalUserState.getGlobalState().setCurGameType(type);
    }
}
