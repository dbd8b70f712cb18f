/*
 * One page of room users, together with its page number, page size and whether the list has
 * reached its end.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

import java.util.List;

import cybemex.project.common.model.EnterRoomResult;

public class ServerActionRoomUserList implements Keepable {

    public List<EnterRoomResult.EnterRoomUserItem> userList;
    public int page;
    public int pageSize;
    public boolean isEnd;
    /**
     * 下次请求 会带上新的token
     */
    public String httpQueryToken;
}
