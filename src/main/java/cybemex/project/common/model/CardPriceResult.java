/*
 * Maps string keys to lists of price options, where each option gives a type, a count and a title.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

import java.util.HashMap;
import java.util.List;

public class CardPriceResult implements Keepable {

    public HashMap<String, List<CardPriceResultItem>> prices;

    public static class CardPriceResultItem implements Keepable {
        public String type;
        public int count;
        public String title;
    }
}
