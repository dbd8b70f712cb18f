/*
 * Static helpers that each make one call on the object passed in and keep no state. Most register
 * a toolbar attribute name with an android.view.inspector.PropertyMapper and return the integer id
 * it assigns. That id is the one a later PropertyReader write for that attribute uses. The rest
 * set insets on a WindowInsets.Builder or set a view's transition visibility.
 */
package unnamed;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;
import android.view.inspector.PropertyMapper;

public abstract class ToolbarPropertyMapper {
    /**
     * mapObject registers the name as an object-typed property, so its value is later written as
     * an object under the returned id.
     */
    public static int mapLogo(PropertyMapper propertyMapper, int propertyId) {
        int mapObject;
        mapObject = propertyMapper.mapObject("logo", propertyId);
        return mapObject;
    }

    public static int mapLogoDescription(PropertyMapper propertyMapper, int propertyId) {
        int mapObject;
        mapObject = propertyMapper.mapObject("logoDescription", propertyId);
        return mapObject;
    }

    public static int mapCollapseContentDescription(PropertyMapper propertyMapper, int propertyId) {
        int mapObject;
        mapObject = propertyMapper.mapObject("collapseContentDescription", propertyId);
        return mapObject;
    }

    public static int mapMenu(PropertyMapper propertyMapper, int propertyId) {
        int mapObject;
        mapObject = propertyMapper.mapObject("menu", propertyId);
        return mapObject;
    }

    /**
     * mapInt registers the name as an int-typed property, so its value is later written as a plain
     * integer under the returned id.
     */
    public static int mapContentInsetEnd(PropertyMapper propertyMapper, int propertyId) {
        int mapInt;
        mapInt = propertyMapper.mapInt("contentInsetEnd", propertyId);
        return mapInt;
    }

    /**
     * Sets the visibility value directly on the view. The value is expected to be View.VISIBLE,
     * View.INVISIBLE or View.GONE.
     */
    public static void applyTransitionVisibility(int value, View viewAttribute) {
        viewAttribute.setTransitionVisibility(value);
    }

    /**
     * The builder's returned reference is discarded. The change applies to the passed builder, and
     * build() must still be called on it to get the insets.
     */
    public static void setSystemWindowInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemWindowInsets(insets);
    }

    public static int mapContentInsetEndWithActions(PropertyMapper propertyMapper, int propertyId) {
        int mapInt;
        mapInt = propertyMapper.mapInt("contentInsetEndWithActions", propertyId);
        return mapInt;
    }

    /**
     * Like the system window setter, this changes the passed builder in place and returns nothing.
     */
    public static void setStableInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setStableInsets(insets);
    }

    public static int mapNavigationContentDescription(PropertyMapper propertyMapper, int propertyId) {
        int mapObject;
        mapObject = propertyMapper.mapObject("navigationContentDescription", propertyId);
        return mapObject;
    }

    public static int mapNavigationIcon(PropertyMapper propertyMapper, int propertyId) {
        int mapObject;
        mapObject = propertyMapper.mapObject("navigationIcon", propertyId);
        return mapObject;
    }

    /**
     * mapResourceId registers popupTheme as a resource-id property, so its value is written as a
     * resource id rather than as an ordinary int.
     */
    public static int mapPopupTheme(PropertyMapper propertyMapper, int propertyId) {
        int mapResourceId;
        mapResourceId = propertyMapper.mapResourceId("popupTheme", propertyId);
        return mapResourceId;
    }

    public static int mapSubtitle(PropertyMapper propertyMapper, int propertyId) {
        int mapObject;
        mapObject = propertyMapper.mapObject("subtitle", propertyId);
        return mapObject;
    }

    public static int mapTitle(PropertyMapper propertyMapper, int propertyId) {
        int mapObject;
        mapObject = propertyMapper.mapObject("title", propertyId);
        return mapObject;
    }

    public static int mapTitleMarginBottom(PropertyMapper propertyMapper, int propertyId) {
        int mapInt;
        mapInt = propertyMapper.mapInt("titleMarginBottom", propertyId);
        return mapInt;
    }

    public static int mapContentInsetLeft(PropertyMapper propertyMapper, int propertyId) {
        int mapInt;
        mapInt = propertyMapper.mapInt("contentInsetLeft", propertyId);
        return mapInt;
    }

    /**
     * Gesture insets go onto the same builder in place, so they are included only if this runs
     * before build().
     */
    public static void setSystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemGestureInsets(insets);
    }

    public static int mapContentInsetRight(PropertyMapper propertyMapper, int propertyId) {
        int mapInt;
        mapInt = propertyMapper.mapInt("contentInsetRight", propertyId);
        return mapInt;
    }

    public static int mapContentInsetStart(PropertyMapper propertyMapper, int propertyId) {
        int mapInt;
        mapInt = propertyMapper.mapInt("contentInsetStart", propertyId);
        return mapInt;
    }

    public static int mapContentInsetStartWithNavigation(PropertyMapper propertyMapper, int propertyId) {
        int mapInt;
        mapInt = propertyMapper.mapInt("contentInsetStartWithNavigation", propertyId);
        return mapInt;
    }
}
