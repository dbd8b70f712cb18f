/*
 * Looks up the temporary room message records for two string keys and hands the list to a callback
 * action.
 */
package unnamed;

import com.mirezo.action.Action;

import java.util.List;

import cybemex.project.common.db.RoomTempMsgDaoHelper;
import cybemex.project.voice.msg.RoomTempManager;

public final class RoomTempMsgListQueryTask implements Runnable {
    public final int kind;
    public final Action action;
    public final String first;
    public final String second;

    public RoomTempMsgListQueryTask(Action action, String str, String str2) {
        // The kind is always 1, and run has only a default branch, so the value never changes what
        // runs.
        this.kind = 1;
        this.action = action;
        this.first = str;
        this.second = str2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            default:
                RoomTempMsgDaoHelper daoHelper = RoomTempManager.getDaoHelper();
                // When the manager has no DAO helper, the action still runs, with null in place of
                // a list, so the action must accept null.
                List list = daoHelper != null ? daoHelper.getRoomTempMsgListRecords(this.first, this.second) : null;
                this.action.func(list);
                return;
        }
    }
}
