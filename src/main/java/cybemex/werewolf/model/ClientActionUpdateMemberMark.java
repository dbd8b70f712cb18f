/*
 * Keepable carrier of a position, a mark string and a group, all public. The two-argument
 * constructor leaves group at 0, and the three-argument one sets it.
 */
package cybemex.werewolf.model;

import com.mirezo.action.Keepable;

/**
 * Game message event 更新 mark
 */
public class ClientActionUpdateMemberMark implements Keepable {
    public int position;
    public String mark;
    public int group;

    public ClientActionUpdateMemberMark(int position, String mark) {
        this.position = position;
        this.mark = mark;
    }

    public ClientActionUpdateMemberMark(int position, String mark, int group) {
        this.position = position;
        this.mark = mark;
        this.group = group;
    }
}
