/*
 * Adapts a card, given by type, price type, price and count, to the IExhibition interface used for
 * displayed items. Its display name is looked up from the type once, in the constructor. Several
 * interface members are mapped onto the card's own fields, and others return fixed values.
 * setPackage turns the card into an event posted on RxToolKit instead of storing the package.
 */
package cybemex.project.common.exhibition.card;

import android.text.TextUtils;

import com.garteria.RxToolKit;

import java.util.List;

import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.exhibition.ExhibitionPackage;
import cybemex.project.common.exhibition.IExhibition;

/**
 * 道具
 */
public class Card implements IExhibition {

    public final String mCardType; // 道具类型
    public final String mCardName; // 道具名

    public String remark = "";
    public int count;

    public String mCardPriceType;  // 道具价格类型
    public int mCardPrice;         // 道具价格

    public Card(String cardType, String cardPriceType, int cardPrice, int cardCount) {
        this.mCardType = cardType;
        this.mCardPriceType = cardPriceType;
        this.mCardPrice = cardPrice;
        // The name is resolved from the type only here and the field is final, so it is never
        // looked up again.
        this.mCardName = EffectsManager.GetCardNameByType(this.mCardType);
        this.count = cardCount;
    }

    @Override
    public final String toString() {
        return "Card{" +
                "mCardType='" + mCardType + '\'' +
                ", mCardName='" + mCardName + '\'' +
                ", mCardPriceType='" + mCardPriceType + '\'' +
                ", mCardPrice=" + mCardPrice +
                ", mCardCount=" + count +
                '}';
    }

    @Override
    public final String getId() {
        return "";
    }

    @Override
    public final int getPrice() {
        return this.mCardPrice;
    }

    @Override
    public final int getType() {
        return 0;
    }

    @Override
    public final int getCount() {
        return count;
    }

    @Override
    public final int getStatus() {
        return 0;
    }

    @Override
    public final String getDescription() {
        // Paired with setDescription, which writes the same price type field this returns.
        return this.mCardPriceType;
    }

    @Override
    public final String getIcon() {
        return null;
    }

    @Override
    public final String getCurrency() {
        // getCurrency supplies the card name, while getTitle and getRealType both supply the type.
        // Callers reading these members get card fields, not separate currency or title data.
        return this.mCardName;
    }

    @Override
    public final String getTitle() {
        return this.mCardType;
    }

    @Override
    public final String getName() {
        return null;
    }

    /** The card's key, sent when it is given, is its type. */
    @Override
    public final String getRealType() {
        return this.mCardType;
    }

    @Override
    public final int getPosition() {
        // Position and count share one field: getPosition, getCount and setPosition all go through
        // count.
        return this.count;
    }
    
    @Override
    public final void setId(String id) {
        
    }
    
    @Override
    public final String getImageUrl() {
        // A fixed string, so every card returns the same value.
        return "tool";
    }

    @Override
    public final List getItems() {
        return null;
    }

    @Override
    public final void setName(String name) {
        this.remark = name;
    }

    @Override
    public final void setIcon(String icon) {
        
    }
    
    @Override
    public final void setDescription(String description) {
        this.mCardPriceType = description;
    }

    @Override
    public final void setPackage(ExhibitionPackage exhibitionPackage) {
        // Only the titles FROM_GAME and FROM_MAIN_PAGE have an effect, each posting a wrapper
        // event with this card and the package. Any other title, including null, does nothing.
        // TextUtils.equals accepts a null title, but a null package throws here.
        String packageTitle = exhibitionPackage.title;
        if (TextUtils.equals(packageTitle, "FROM_GAME")) {
            RxToolKit.post(new CardEvent.CardForGameWrapperEvent(this, exhibitionPackage));
            return;
        }
        if (TextUtils.equals(packageTitle, "FROM_MAIN_PAGE")) {
            RxToolKit.post(new CardEvent.CardForMainPageWrapperEvent(this, exhibitionPackage));
            return;
        }
    }

    @Override
    public final void setPosition(int position) {
        this.count = position;
    }

    @Override
    public final void setCount(int count) {
        this.mCardPrice = count;
    }

    @Override
    public final void setItems(List items) {

    }

    @Override
    public final String getPackageName() {
        return "CARD";
    }

    @Override
    public final List getGifts() {
        return null;
    }

    @Override
    public final boolean isSelected() {
        return false;
    }

    @Override
    public final int getQuantity() {
        return 0;
    }

    @Override
    public final boolean isOwned() {
        return false;
    }

    @Override
    public final boolean isNew() {
        return false;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final Boolean isFavorite() {
        return Boolean.FALSE;
    }
}
