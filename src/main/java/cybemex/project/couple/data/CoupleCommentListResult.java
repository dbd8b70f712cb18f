/*
 * Wraps a list of couple comment entries in a single datas field.
 */
package cybemex.project.couple.data;

import com.mirezo.action.Keepable;

import java.util.ArrayList;

public class CoupleCommentListResult implements Keepable {
    public ArrayList<CoupleCommentListItem> datas;
}
