package cybemex.project.couple.data;

import com.core.base.DataModel;

import java.util.ArrayList;

public class CoupleCommentListResult implements DataModel {
    /**
     * Starts null and nothing here sets it, so check before iterating.
     */
    public ArrayList<CoupleCommentListItem> datas;
}
