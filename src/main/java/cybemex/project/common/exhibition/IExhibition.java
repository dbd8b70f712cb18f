package cybemex.project.common.exhibition;

import java.util.List;

/**
 * Accessors and setters shared by exhibition entries.
 */
public interface IExhibition {
    String getId();
    int getType();
    String getTitle();
    String getName();
    String getIcon();
    String getImageUrl();
    String getDescription();
    int getPrice();
    String getCurrency();
    boolean isNew();
    int getQuantity();
    int getStatus();
    boolean isEnabled();
    boolean isOwned();
    void setId(String id);
    void setName(String name);
    void setIcon(String icon);
    void setDescription(String desc);
    String getPackageName();
    /**
     * getGifts and getItems return raw lists with no element type.
     */
    List getGifts();
    void setPackage(ExhibitionPackage object);
    int getCount();
    void setCount(int count);
    List getItems();
    void setItems(List items);
    /**
     * Returns a boxed Boolean, so unboxing a null result throws.
     */
    Boolean isFavorite();
    boolean isSelected();

    void setPosition(int pos);
    int getPosition();

    /**
     * The type key that is sent and reported for the item, and the name shown for it.
     */
    default String getRealType() {
        return getName();
    }

    default String getExhibitionName() {
        return getTitle();
    }

    // The souvenir-side accessors. Souvenir answers them from its own fields; every other entry
    // takes these answers, built from the members above where one fits.

    default int getAmount() {
        return getCount();
    }

    default void setPriceCount(int priceCount) {
    }

    default int getStock() {
        return getQuantity();
    }

    default int getPriceCount() {
        return getPrice();
    }

    default String getPriceType() {
        return getCurrency();
    }

    default void setPriceType(String value) {
    }

    default String getItemKey() {
        return getId();
    }

    default void setTags(List tags) {
    }

    default List getTags() {
        return null;
    }

    default List getMultiOptions() {
        return null;
    }

    default int getSortWeight() {
        return 0;
    }

    default String getCategory() {
        return getRealType();
    }

    default String getTypeName() {
        return getPackageName();
    }

    default void setLabel(String label) {
    }

    default Boolean getNeedConfirm() {
        return null;
    }

    default void setSecondaryText(String text) {
    }

    default boolean isLocked() {
        return false;
    }

    default boolean isSpecial() {
        return false;
    }

    default int getPopularity() {
        return 0;
    }

    default boolean isGraffitiEnabled() {
        return false;
    }

    default boolean hasMultiOptions() {
        List options = getMultiOptions();
        return options != null && !options.isEmpty();
    }

    /**
     * Below 0 the entry may not be sent to a couple or relationship target; 0 (no limit) unless
     * the entry says otherwise.
     */
    default int getRelationLimit() {
        return 0;
    }

    default String getExtraInfo() {
        return "";
    }

    /**
     * The main type a graffiti send carries as main_type; none unless the entry says otherwise.
     */
    default String getMainType() {
        return null;
    }

    default void setOtherInfo(String info) {
    }

    /**
     * Posts nothing unless the entry overrides it.
     */
    default void postMainPageEvent(ExhibitionPackage exhibitionPackage) {
    }
}
