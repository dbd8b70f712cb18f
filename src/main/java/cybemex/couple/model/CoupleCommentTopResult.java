/*
 * Holds a single comment list page under commentList.
 */
package cybemex.couple.model;

import com.mirezo.action.Keepable;

public class CoupleCommentTopResult implements Keepable {

    public CoupleCommentListResult commentList;

}
