/*
 * Public Keepable data for one bless card theme: frame and image references, word lists,
 * background, and a nested Price holding a type and a count.
 */
package cybemex.project.common.effect.blesscard;

import com.mirezo.action.Keepable;

import java.util.List;

public class BlessCardItem implements Keepable {

    public List<String> frames;
    public Price price;
    public String name;
    public String image;
    public String type;
    public String animate;
    public String opened;
    public List<String> words;
    public List<String> words_tw;
    public String background;
    public String name_tw;

    /**
     * 价格
     */
    public static class Price implements Keepable {
        public String type;
        public int count;
    }
}
