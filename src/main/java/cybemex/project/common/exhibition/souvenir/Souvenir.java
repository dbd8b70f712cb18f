/*
 * Models a souvenir, identified by its key and held count, as an IExhibition so that exhibition
 * code can treat it like its other entries. The first constructor fills the display fields from
 * the gift manifest entry for the key: name, popularity, options, graffiti, tags, confirmation
 * flag and price. The second constructor takes the name and description directly and leaves every
 * other field at its default. Both constructors turn a raw type of "gift" into a finer category
 * through resolveGiftType, which getCategory then returns. Most interface methods read or write
 * these public fields, several return fixed values, and postMainPageEvent and setPackage publish a
 * wrapper event for main-page packages.
 */
package cybemex.project.common.exhibition.souvenir;

import android.text.TextUtils;

import com.garteria.RxToolKit;

import java.util.List;

import cybemex.project.chat.event.ConversationMainTypeContext;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.exhibition.ExhibitionPackage;
import cybemex.project.common.exhibition.IExhibition;
import cybemex.project.common.exhibition.gift.model.GiftManifestItem;

public class Souvenir implements IExhibition {

    public final String key;
    public int count;

    /**
     * Final and set once in a constructor, either as passed in or as resolved from the key when
     * the passed type is "gift".
     */
    public final String type;
    public String name;
    public String description;
    /**
     * A Boolean rather than a boolean, so it stays null unless the manifest supplies need_confirm;
     * callers of getNeedConfirm must allow for null.
     */
    public Boolean needConfirm;

    public int priceCount;
    public String priceType;

    public String graffitiIcon;
    public boolean graffitiEnabled;
    public List multiOptions;
    public List tags;
    public int popularity = 0;
    public String label = "";
    public String extra = "";
    public List items;
    public int position;

    //礼物
    public Souvenir(String key, int count, String type) {
        this.key = key;
        this.count = count;
        // TextUtils.equals is null-safe, so a null type is stored unchanged rather than resolved.
        if (TextUtils.equals(type, "gift")) {
            this.type = resolveGiftType(key);
        } else {
            this.type = type;
        }
        // When the key has no manifest entry, only key, count and type are set, so name stays null
        // and the price and option fields keep their defaults.
        GiftManifestItem manifestItem = EffectsManager.getGiftManifestItem(key);
        if (manifestItem != null) {
            this.name = manifestItem.getNameNew();
            this.popularity = manifestItem.popular;
            if (manifestItem.option != null) {
                this.multiOptions = manifestItem.option.multi;
                // Graffiti settings are read only when an option block exists, so a manifest entry
                // without options leaves graffiti disabled with no icon.
                if (manifestItem.option.graffiti != null) {
                    this.graffitiEnabled = manifestItem.option.graffiti.enabled;
                    this.graffitiIcon = manifestItem.option.graffiti.icon;
                }
            }
            if (manifestItem.tag != null) {
                this.tags = manifestItem.tag;
            }
            if (manifestItem.need_confirm != null) {
                this.needConfirm = manifestItem.need_confirm;
            }
            // Only the first price entry is used. For example, a list whose first entry has count
            // 50 gives priceCount 50 and that entry's type, and any later entries are ignored. A
            // null or empty list leaves priceCount at 0 and priceType null.
            if (manifestItem.price != null && !manifestItem.price.isEmpty()) {
                this.priceCount = manifestItem.price.get(0).count;
                this.priceType = manifestItem.price.get(0).type;
            }
        }
    }

    /**
     * Skips the manifest lookup entirely, so popularity, options, graffiti, tags, needConfirm and
     * price keep their defaults unless they are set later.
     */
    public Souvenir(String key, int count, String name, String description, String type) {
        this.key = key;
        this.count = count;
        this.name = name;
        this.description = description;
        if (TextUtils.equals(type, "gift")) {
            this.type = resolveGiftType(key);
        } else {
            this.type = type;
        }
    }


    /**
     * Tries each lookup in turn and keeps the first non-empty answer. Because type starts empty,
     * the pet_egg check always runs: a key containing "pet_egg" gives "pet_decor", and otherwise
     * the result of isCatType is used. A key that no lookup matches falls through to "gift". The
     * key must be non-null because contains is called on it.
     */
    public static String resolveGiftType(String key) {
        String type = "";
        if (TextUtils.isEmpty(type)) {
            type = key.contains("pet_egg") ? "pet_decor" : EffectsManager.isCatType(key);
        }
        if (TextUtils.isEmpty(type)) {
            type = ConversationMainTypeContext.resolveCategory(key);
        }
        if (TextUtils.isEmpty(type) && EffectsManager.SupportThisCard(key)) {
            type = "tool";
        }
        if (TextUtils.isEmpty(type)) {
            type = "gift";
        }
        return type;
    }


    @Override
    public final int getAmount() {
        return count;
    }

    @Override
    public final void setCount(int count) {
        this.count = count;
    }

    @Override
    public final void setPriceCount(int priceCount) {
        this.priceCount = priceCount;
    }

    /**
     * Always 0; souvenirs carry no stock figure.
     */
    @Override
    public final int getStock() {
        return 0;
    }

    @Override
    public final int getPriceCount() {
        return priceCount;
    }

    @Override
    public final String getPriceType() {
        return priceType;
    }

    @Override
    public final void setPriceType(String value) {
        this.priceType = value;
    }

    @Override
    public final int getCount() {
        return count;
    }

    @Override
    public final String getItemKey() {
        return key;
    }

    @Override
    public final void setTags(List tags) {
        this.tags = tags;
    }

    @Override
    public final List getTags() {
        return tags;
    }

    @Override
    public final List getMultiOptions() {
        return multiOptions;
    }

    /**
     * Always 0, so a souvenir adds no weight of its own to any ordering by this value.
     */
    @Override
    public final int getSortWeight() {
        return 0;
    }

    @Override
    public final String getCategory() {
        return type;
    }

    @Override
    public final String getName() {
        return name;
    }

    /**
     * The souvenir's key is its type; name is what is shown.
     */
    @Override
    public String getRealType() {
        return key;
    }

    @Override
    public String getExhibitionName() {
        return name;
    }

    @Override
    public final String getDescription() {
        return description;
    }

    /**
     * getIcon and getImageUrl both return graffitiIcon, so setIcon changes what both return.
     */
    @Override
    public final String getIcon() {
        return graffitiIcon;
    }

    @Override
    public final String getTypeName() {
        return "SOUVENIR";
    }

    @Override
    public final void setLabel(String label) {
        this.label = label;
    }

    @Override
    public final Boolean getNeedConfirm() {
        return this.needConfirm;
    }

    @Override
    public final void setSecondaryText(String text) {
        this.extra = text;
    }

    @Override
    public final boolean isLocked() {
        return false;
    }

    @Override
    public final boolean isSpecial() {
        return false;
    }

    @Override
    public final int getPopularity() {
        return popularity;
    }

    @Override
    public final boolean isGraffitiEnabled() {
        return graffitiEnabled;
    }

    /**
     * Null-safe: a souvenir built without manifest options reports false instead of throwing.
     */
    @Override
    public final boolean hasMultiOptions() {
        return multiOptions != null && multiOptions.size() > 0;
    }

    @Override
    public final String getExtraInfo() {
        return "";
    }

    @Override
    public final void setOtherInfo(String info) {
    }

    @Override
    public final void postMainPageEvent(ExhibitionPackage mExhibitionPackage) {
        // Posts only when the package comes from the main page. TextUtils.equals tolerates a null
        // title, but the package itself must be non-null.
        if (TextUtils.equals(mExhibitionPackage.title, "FROM_MAIN_PAGE"))
            RxToolKit.post(new SouvenirEvent.SouvenirForMainPageWrapperEvent(this, mExhibitionPackage));
    }

    // The IExhibition accessors, answered from the souvenir's own fields.

    /**
     * The key is the souvenir's id; it is fixed at construction, so setId leaves it alone.
     */
    @Override
    public final String getId() {
        return key;
    }

    @Override
    public final void setId(String id) {
    }

    /**
     * Souvenirs have no numeric kind of their own (their type is a string), so this is always 0.
     */
    @Override
    public final int getType() {
        return 0;
    }

    @Override
    public final String getTitle() {
        return name;
    }

    @Override
    public final void setName(String name) {
        this.name = name;
    }

    @Override
    public final String getImageUrl() {
        return graffitiIcon;
    }

    @Override
    public final void setIcon(String icon) {
        this.graffitiIcon = icon;
    }

    @Override
    public final void setDescription(String desc) {
        this.description = desc;
    }

    @Override
    public final int getPrice() {
        return priceCount;
    }

    @Override
    public final String getCurrency() {
        return priceType;
    }

    @Override
    public final boolean isNew() {
        return false;
    }

    @Override
    public final int getQuantity() {
        return count;
    }

    @Override
    public final int getStatus() {
        return 0;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    /**
     * Owned while at least one is held.
     */
    @Override
    public final boolean isOwned() {
        return count > 0;
    }

    @Override
    public final String getPackageName() {
        return getTypeName();
    }

    /**
     * Always null, so callers must handle a null list for souvenirs.
     */
    @Override
    public final List getGifts() {
        return null;
    }

    /**
     * Same routing as postMainPageEvent: only a main-page package posts anything.
     */
    @Override
    public final void setPackage(ExhibitionPackage object) {
        postMainPageEvent(object);
    }

    @Override
    public final List getItems() {
        return items;
    }

    @Override
    public final void setItems(List items) {
        this.items = items;
    }

    @Override
    public final Boolean isFavorite() {
        return Boolean.FALSE;
    }

    @Override
    public final boolean isSelected() {
        return false;
    }

    @Override
    public final void setPosition(int pos) {
        this.position = pos;
    }

    @Override
    public final int getPosition() {
        return position;
    }
}
