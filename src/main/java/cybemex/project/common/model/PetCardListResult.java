/*
 * Holds a list of pet cards, each with an id, count, icon, name and type.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

import java.util.Collections;
import java.util.List;

public class PetCardListResult implements Keepable {

    /**
     * Starts as the shared immutable empty list, so a result without cards iterates safely but
     * cannot be added to.
     */
    public List<PetCardListResultItem> cards = Collections.emptyList();

    public static class PetCardListResultItem implements Keepable {

        /**
         * Every string field in the item defaults to "", so none are null when missing.
         */
        public String _id = "";
        public int count;
        public String icon = "";
        public String name = "";
        public String type = "";

    }

}
