/*
 * Wraps one decor preview item holding a card id, a type, a decor string, a dress_up_disable flag
 * and an isLoaded flag.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

public class DecorPreview implements Keepable{

    public DecorPreviewItem params;

    public static class DecorPreviewItem implements Keepable{
        public String card_id;
        public String type;
        public boolean dress_up_disable;
        public String decor;
        public boolean isLoaded;
    }
}
