/*
 * Holds one page of blocked users as FriendItem entries, with total, limit and skip paging values.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

import java.util.ArrayList;

public class BlockListResult implements Keepable {

    public int total;
    public int limit;
    public int skip;
    public ArrayList<FriendItem> users;

}
