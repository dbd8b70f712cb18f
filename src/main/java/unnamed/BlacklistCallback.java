/*
 * Adapts a socket reply for the werewolf blacklist screen: onCallBack wraps the reply string in a
 * JsCommandTask tagged 12 and hands it to the activity's runOnUiThreadSafely, so the task runs
 * there rather than on the calling thread.
 */
package unnamed;

import cybemex.werewolf.WerewolfBlacklistActivity;

public final class BlacklistCallback implements cybemex.werewolf.adapter.WerewolfBlacklistAdapter.OnItemRemoveClickListener, cybemex.project.common.engine.task.SocketCallBack {
    public final WerewolfBlacklistActivity activity;

    public BlacklistCallback(WerewolfBlacklistActivity werewolfBlacklistActivity) {
        this.activity = werewolfBlacklistActivity;
    }

    public void onCallBack(int i, String str) {
        int i2 = WerewolfBlacklistActivity.DEFAULT_INT;
        this.activity.runOnUiThreadSafely(new JsCommandTask(str, 12));
    }
}
