package unnamed;

import com.mirezo.action.Action;
import cybemex.project.chat.ConversationDownloadHelper;

/**
 * Kind 0 of RoomTempMsgListQueryTask, moved aside with the string-first constructor that sets it: every
 * caller uses the action-first constructor (kind 1), and it calls ConversationDownloadHelper, a class
 * that exists nowhere in the program.
 */
final class RoomTempMsgListQueryTaskAside {
    public final int kind;
    public final Action action;
    public final String first;
    public final String second;

    void cases() {
        switch (this.kind) {
            case 0:
                ConversationDownloadHelper.download(this.action, this.first, this.second);
                return;
        }
    }


    /**
     * String-first order means kind 0, the conversation download.
     */
    public RoomTempMsgListQueryTaskAside(String str, String str2, Action action) {
        this.kind = 0;
        this.first = str;
        this.second = str2;
        this.action = action;
    }
}
