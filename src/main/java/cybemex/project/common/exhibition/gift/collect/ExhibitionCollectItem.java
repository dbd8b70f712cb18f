/*
 * Plain data holder for one collected exhibition gift entry: image, name, price, level values,
 * counts and type.
 */
package cybemex.project.common.exhibition.gift.collect;

import com.mirezo.action.Keepable;

import cybemex.project.common.exhibition.gift.model.GiftManifestItem;

public class ExhibitionCollectItem implements Keepable {
    public String img;
    public String name;
    public GiftManifestItem.GiftManifestItemPrice price;
    public int level;
    public int count;
    public int level_count;
    public String type;
}
