/*
 * Maps string card keys to an entry holding that card's count and a list of long expires values.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

import java.util.ArrayList;
import java.util.HashMap;

public class CardListResult implements Keepable {

    public HashMap<String, CardListResultItem> cards;

    public static class CardListResultItem implements Keepable {
        public int count;
        public ArrayList<Long> expires;
    }
}
