/*
 * One page of comments: the items plus the skip offset, limit and total.
 */
package cybemex.couple.model;

import com.mirezo.action.Keepable;

import java.util.ArrayList;

public class CoupleCommentListResult  implements Keepable {
    public ArrayList<CoupleCommentListItem> datas;
    public int skip;
    public int limit;
    public int total;
}
