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
}
