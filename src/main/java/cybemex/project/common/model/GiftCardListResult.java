/*
 * Holds a list of gift cards and looks one up by its id.
 */
package cybemex.project.common.model;

import android.text.TextUtils;

import com.mirezo.action.Keepable;

import java.util.List;

public class GiftCardListResult implements Keepable {

    public List<GiftCardItem> datas;

    /**
     * Scans datas in order and returns the first item whose _id matches by TextUtils.equals, or
     * null when datas is null or nothing matches. A null _id argument matches an item whose _id is
     * also null.
     */
    public GiftCardItem find(String _id) {
        if (datas != null) {
            for(GiftCardItem item : datas) {
                if(TextUtils.equals(item._id, _id)) {
                    return item;
                }
            }
        }
        return null;
    }
}
