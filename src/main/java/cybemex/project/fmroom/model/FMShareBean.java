/*
 * Holds the list of share items shown in the share pager. Each item's nameId and imageId are used
 * as string and drawable resource ids when bound.
 */
package cybemex.project.fmroom.model;

import com.mirezo.action.Keepable;

import java.util.List;

public class FMShareBean implements Keepable {


    /**
     * The list is kept as passed, and getShares returns that same reference.
     */
    public FMShareBean(List<ShareItem> list) {
        this.shares = list;
    }

    private List<ShareItem> shares;


    public List<ShareItem> getShares() {
        return shares;
    }


    public static class ShareItem implements Keepable {
        public int nameId;
        public int imageId;

        public ShareItem(int name, int image) {
            this.nameId = name;
            this.imageId = image;
        }
    }

}
