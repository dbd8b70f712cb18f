/*
 * Plain holder for the style JSON parsed by VipNameViewManager.setStyle.
 */
package cybemex.project.common.bridge.vipNameViewPackage;

import com.mirezo.action.Keepable;

public class RNVipNameStyle implements Keepable {
    /**
     * Accepted with or without a leading #.
     */
    public String color;
    /**
     * Size in dip; 0 keeps the current text size.
     */
    public float fontSize;
}
