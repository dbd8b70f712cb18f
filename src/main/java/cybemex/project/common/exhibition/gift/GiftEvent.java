/*
 * Groups the gift event and payload classes as static nested types; GiftEvent itself holds no
 * state. The classes with no fields tell a receiver nothing beyond their own type.
 */
package cybemex.project.common.exhibition.gift;

import com.mirezo.action.Keepable;

import java.util.List;

import cybemex.project.common.exhibition.ExhibitionPackage;
import cybemex.project.common.exhibition.gift.model.GiftManifestItem;

public class GiftEvent {

    /**
     * gift_type names the gift, and new_back holds a price and a tag list, both typed from
     * GiftManifestItem.
     */
    public static class GiftUpdate implements Keepable {
        public String gift_type;
        public GiftUpdateItem new_back;
    }

    public static class GiftUpdateItem implements Keepable {
        public GiftManifestItem.GiftManifestItemPrice price;
        public List<GiftManifestItem.GiftManifestItemTag> tag;
    }

    /**
     * mType is always set by a constructor, while mName is set only by the two-argument one.
     * popular and count stay 0 until a caller assigns them.
     */
    public static class GiftShowEvent {
        public String mType;
        public String mName;
        public long popular;
        public int count;

        public GiftShowEvent(String type) {
            this.mType = type;
        }

        public GiftShowEvent(String type, String name) {
            this.mType = type;
            this.mName = name;
        }
    }

    /**
     * Posted by Gift.setPackage through RxToolKit when the package title equals FROM_GAME,
     * carrying the gift and its package.
     */
    public static class GiftForGameWrapperEvent {
        private ExhibitionPackage mExhibitionPackage;
        private Gift mGift;

        public GiftForGameWrapperEvent(Gift gift, ExhibitionPackage exhibition) {
            this.mGift = gift;
            this.mExhibitionPackage = exhibition;
        }

        public final Gift getGift() {
            return this.mGift;
        }

        public final ExhibitionPackage getExhibitionPackage() {
            return this.mExhibitionPackage;
        }
    }

    /**
     * Posted by Gift.setPackage for the FROM_MAIN_PAGE title; it stores the package too but
     * exposes only the gift.
     */
    public static class GiftForMainPageWrapperEvent {
        private ExhibitionPackage mExhibitionPackage;
        private Gift mGift;

        public GiftForMainPageWrapperEvent(Gift gift, ExhibitionPackage exhibition) {
            this.mGift = gift;
            this.mExhibitionPackage = exhibition;
        }

        public final Gift getGift() {
            return this.mGift;
        }
    }

    public static class GiftTabUpdate {
    }

    /**
     * Wraps a single GiftSendResult under gifts, which holds a count and a popular value.
     */
    public static class GiftInfo implements Keepable {
        public GiftSendResult gifts;
    }

    public static class GiftSendResult implements Keepable {
        public int count;
        public long popular;
    }

    public static class GiftLevelUpClickEvent {

        public String mType;

        public GiftLevelUpClickEvent(String type) {
            this.mType = type;
        }
    }

    /**
     * Has no constructor, so mOld and mNew stay null until the sender fills them.
     */
    public static class GiftLevelRefreshEvent {
        public String mOld;
        public String mNew;
    }

    public static class GiftLevelUpEvent {
    }

    public static class GiftSortUpdate implements Keepable {
    }

    public static class GiftSortRefresh implements Keepable {
    }

    /**
     * The click and update events carry only the gift type passed to their constructor.
     */
    public static class GiftSortItemClick implements Keepable {

        public String mType;

        public GiftSortItemClick(String type) {
            this.mType = type;
        }
    }

    public static class GiftSortItemUpdate implements Keepable {

        public String mType;

        public GiftSortItemUpdate(String type) {
            this.mType = type;
        }
    }

    public static class GiftWallEmptyItemClick implements Keepable {
    }

    public static class GiftWallRewardUpdate implements Keepable {
    }

    public static class GiftWallRewardStatusUpdate implements Keepable {
    }

}
