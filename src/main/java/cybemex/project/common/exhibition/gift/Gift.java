package cybemex.project.common.exhibition.gift;

import android.text.TextUtils;

import com.garteria.RxToolKit;

import java.util.List;

import cybemex.project.common.exhibition.ExhibitionPackage;
import cybemex.project.common.exhibition.IExhibition;
import cybemex.project.common.exhibition.gift.model.GiftManifestItem;

/**
 * Exhibition item for a gift. Several interface accessors read or write a field other than the one
 * their name suggests, so check which field each one uses before renaming or repurposing a field.
 */
public class Gift implements IExhibition {

    public String target;
    public String name;
    public String tag;
    public boolean visible;
    public boolean enabled;
    public int value;
    public int rank;
    public int sortIndex;
    public int rarity;
    public String category;
    public List items;
    public String link;
    public String iconUrl;
    public int quantity;
    public String title;
    public int giftKind;
    public List extraItems;
    public String source;
    public Boolean vipFlag;
    public int tabIndex;
    public int count;
    public String subtitle;

    public GiftManifestItem.GiftRingInfoItem ringInfo;

    // Filled by GiftsEffectsManager.toGift from the manifest entry (the readable names its callers
    // use; the IExhibition accessors above keep reading their own fields).
    public String senderId;
    public String receiverId;
    public String message;
    /** The manifest's own gift category (cat_type), which picks the panel tab. */
    public int catType;
    /** The manifest revision the gift was made at. */
    public int revision;
    /** The manifest revision the gift first appeared in (from_rev); equal to revision means new. */
    public int fromRev;
    /**
     * Below 0 the gift may not be sent to a couple or relationship target. The manifest carries
     * no such limit, so it stays 0 unless a caller sets it.
     */
    public int relationLimit;
    /** The manifest entry's gift_map main_type, sent with a graffiti purchase as main_type. */
    public String mainType;

    /**
     * Routes by the package title. "FROM_GAME" and "FROM_MAIN_PAGE" each post their own wrapper
     * event; any other title, including null, posts nothing.
     */
    @Override
    public final void setPackage(ExhibitionPackage exhibition) {
        String title = exhibition.title;
        if (TextUtils.equals(title, "FROM_GAME")) {
            RxToolKit.post(new GiftEvent.GiftForGameWrapperEvent(this, exhibition));
        } else {
            if (TextUtils.equals(title, "FROM_MAIN_PAGE")) {
                RxToolKit.post(new GiftEvent.GiftForMainPageWrapperEvent(this, exhibition));
            }
        }
    }

    /**
     * True for any positive quantity; getType returns the same field.
     */
    @Override
    public final boolean isNew() {
        return this.quantity > 0;
    }

    /**
     * True only when items is non-null and non-empty.
     */
    @Override
    public final boolean isSelected() {
        if (this.items != null && this.items.size() > 0)
            return this.items.size() > 0;
        return false;
    }


    /**
     * Stored in count, which getCount returns; getPosition ignores it and always returns -1.
     */
    @Override
    public final void setPosition(int pos) {
        this.count = pos;
    }

    @Override
    public String getMainType() {
        return this.mainType;
    }

    @Override
    public final String getCurrency() {
        return this.title;
    }

    @Override
    public final int getPrice() {
        return this.value;
    }

    @Override
    public final String getDescription() {
        return this.category;
    }

    /**
     * Writes target, while getName reads tag, so a name set here is not read back by getName.
     */
    @Override
    public final void setName(String name) {
        this.target = name;
    }

    @Override
    public final List getItems() {
        return this.items;
    }

    @Override
    public final List getGifts() {
        return this.extraItems;
    }

    public final void setGifts(List gifts) {
        this.extraItems = gifts;
    }

    @Override
    public final void setItems(List items) {
        this.items = items;
    }

    /**
     * Writes subtitle, while getIcon reads iconUrl.
     */
    @Override
    public final void setIcon(String icon) {
        this.subtitle = icon;
    }

    /**
     * Boxed and may be null; unboxing the result without a check throws NullPointerException.
     */
    @Override
    public final Boolean isFavorite() {
        return this.vipFlag;
    }

    @Override
    public final int getCount() {
        return this.count;
    }

    @Override
    public final int getPosition() {
        return -1;
    }

    @Override
    public final int getStatus() {
        return this.rarity;
    }

    /**
     * Returns a type label, not a URL. giftKind 11 gives "constellation"; kind 2 gives "gift" when
     * ringInfo is set and "tool" otherwise; every other kind gives "gift".
     */
    @Override
    public final String getImageUrl() {
        if (this.giftKind == 11) {
            return "constellation";
        } else if (this.giftKind == 2) {
            if (this.ringInfo != null) {
                return "gift";
            } else {
                return "tool";
            }
        } else {
            return "gift";
        }
    }

    @Override
    public final String getPackageName() {
        return "GIFT";
    }

    @Override
    public final String getId() {
        return this.link;
    }

    @Override
    public final String getIcon() {
        return this.iconUrl;
    }

    /**
     * Writes value, which getPrice returns, not count.
     */
    @Override
    public final void setCount(int count) {
        this.value = count;
    }

    @Override
    public final String getName() {
        return this.tag;
    }

    @Override
    public final void setDescription(String description) {
        this.category = description;
    }

    /**
     * Writes source, while getId reads link.
     */
    @Override
    public final void setId(String id) {
        this.source = id;
    }

    @Override
    public final int getType() {
        return this.quantity;
    }

    @Override
    public final int getQuantity() {
        return this.rank;
    }

    @Override
    public final String getTitle() {
        return this.name;
    }

    @Override
    public final boolean isOwned() {
        return this.enabled;
    }

    /**
     * The gift type key, which toGift keeps in name, and the shown title.
     */
    /**
     * The gift's own category field, not the type key the interface would fall back to.
     */
    @Override
    public int getRelationLimit() {
        return this.relationLimit;
    }

    @Override
    public String getCategory() {
        return this.category;
    }

    @Override
    public String getRealType() {
        return this.name;
    }

    @Override
    public String getExhibitionName() {
        return this.title;
    }

    @Override
    public final boolean isEnabled() {
        return this.visible;
    }
}
