/*
 * Card decoration effects manifest with a rev. getItem returns the first entry whose
 * card_effect_type matches by TextUtils.equals, so two nulls match. It returns null for an empty
 * list or when nothing matches.
 */
package cybemex.project.common.effect.carddecor;

import android.text.TextUtils;

import com.mirezo.ToolKit;
import com.mirezo.action.Keepable;

import java.util.List;

public class CardDecorManifest implements Keepable {

    public List<CardDecorManiFestItem> card_effects;
    public int rev = 0;

    public CardDecorManiFestItem getItem(String type) {
        if (ToolKit.isCollectionEmpty(card_effects)) {
            return null;
        }
        for (CardDecorManiFestItem item : card_effects) {
            if (TextUtils.equals(item.card_effect_type, type)) {
                return item;
            }
        }
        return null;
    }

    public static class CardDecorManiFestItem implements Keepable {
        public CardDecorAnimData animate;
        public String card_effect_type;
    }
}
