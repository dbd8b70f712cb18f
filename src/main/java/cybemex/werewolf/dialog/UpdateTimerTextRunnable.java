/*
 * Runnable that shows a fixed count of seconds in the countdown text of the owner's this$0 dialog.
 */
package cybemex.werewolf.dialog;

import com.R;

import cybemex.project.common.utils.MessageUtils;

public final class UpdateTimerTextRunnable implements Runnable {

    public final WereWolfSystemMsgDialog$1 owner;
    /**
     * Fixed when the runnable is built, so each tick of a countdown needs its own instance.
     */
    public final int seconds;

    public UpdateTimerTextRunnable(WereWolfSystemMsgDialog$1 owner, int seconds) {
        this.owner = owner;
        this.seconds = seconds;
    }

    @Override
    public final void run() {
        WereWolfSystemMsgDialog$1 receiver = this.owner;
        // The number is turned into a string and put into the room_timer_second resource text.
        WereWolfSystemMsgDialog.getCountDown(receiver.this$0).setText(MessageUtils.getString(R.string.room_timer_second, Integer.toString(seconds)));
    }
}
