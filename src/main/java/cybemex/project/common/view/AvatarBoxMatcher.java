/*
 * Equality checks for decoration boxes that compare only chosen fields, treating two null fields
 * as equal. A null box argument always makes the result false, even when both arguments are null.
 * isSameAvatarBox compares type, gpu() and a string key built from the text settings. When either
 * box has no text_color, both must lack one. textColorKey flattens text, position, font and
 * colours into one string. Text that is null or empty yields an empty key, so such items match
 * whatever their other fields are. isSameUpSeatBox compares the type alone.
 */
package cybemex.project.common.view;

import com.nornedex.AvatarBox;
import com.nornedex.OwnerBox;

/**
 * 判断两个 AvatarBox 是否等价：只比较 avatar_box_type / gpu / text_color 这几个字段。
 */
public final class AvatarBoxMatcher {

    private AvatarBoxMatcher() {
    }

    public static boolean isSameAvatarBox(AvatarBox box1, AvatarBox box2) {
        if (box1 == null || box2 == null) {
            return false;
        }
        // This guard runs before textColorKey, which reads item fields without a null check.
        if (box1.text_color == null || box2.text_color == null) {
            return box1.text_color == null && box2.text_color == null
                    && strEquals(box1.avatar_box_type, box2.avatar_box_type)
                    && strEquals(box1.gpu(), box2.gpu());
        }
        return strEquals(box1.avatar_box_type, box2.avatar_box_type)
                && strEquals(box1.gpu(), box2.gpu())
                && strEquals(textColorKey(box1.text_color), textColorKey(box2.text_color));
    }

    // OwnerBox 只比较 decor_type 与 gpu。
    public static boolean isSameOwnerBox(OwnerBox box, OwnerBox myBox) {
        if (box == null || myBox == null) {
            return false;
        }
        return strEquals(box.decor_type, myBox.decor_type) && strEquals(box.gpu(), myBox.gpu());
    }

    public static boolean isSameUpSeatBox(AvatarBox avatarBox, AvatarBox svipBox) {
        if (avatarBox == null || svipBox == null) {
            return false;
        }
        return strEquals(avatarBox.avatar_box_type, svipBox.avatar_box_type);
    }

    private static boolean strEquals(String left, String right) {
        // Two null strings count as equal; null never equals a non-null string.
        if (left == null) {
            return right == null;
        }
        return left.equals(right);
    }

    private static String textColorKey(AvatarBox.AvatarText itemTextColor) {
        AvatarBox.AvatarText item = itemTextColor;
        // Every item with null or empty text maps to the same empty key, whatever its position,
        // font or colours.
        if (item.text == null || item.text.isEmpty()) {
            return "";
        }
        return item.text + "|x=" + item.centerX + "|y=" + item.centerY + "|size="
                + item.fontSize + "|style=" + item.fontStyle + "|color="
                + item.color + "|strokeColor=" + item.strokeColor
                + "|strokeWidth=" + item.strokeWidth;
    }

    /**
     * Exposes the private key builder so tests can check its exact format.
     */
    public static String textColorKeyForTest(AvatarBox.AvatarText itemTextColor) {
        return textColorKey(itemTextColor);
    }
}
