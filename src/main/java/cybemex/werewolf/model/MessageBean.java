/*
 * Keepable single chat message whose type field doubles as its item type, so getItemType returns
 * the constructor's type value as is. msg_id starts at 0 rather than null.
 */
package cybemex.werewolf.model;

import com.mirezo.action.Keepable;

import cybemex.project.common.base.MultiItemEntity;

public class MessageBean implements Keepable, MultiItemEntity {
    public MessageBean(String msg, int type, String myHead) {
        this.msg = msg;
        this.type = type;
        this.myHead = myHead;
    }


    public String msg;
    public int type;
    public String myHead;
    public Long msg_id = 0L;

    @Override
    public int getItemType() {
        return type;
    }
}
