/*
 * Wraps a single result that holds the remaining count.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

public class PurchaseCardSocketResult implements Keepable {

    public PurchaseCardResult data;

    /**
     * A non-static inner class, so each instance needs an enclosing PurchaseCardSocketResult.
     */
    public class PurchaseCardResult implements Keepable{
        public int left;
    }
}
