/*
 * Gift name and image pair, both defaulting to empty strings rather than null.
 */
package cybemex.project.common.exhibition.gift.model;

import com.mirezo.action.Keepable;

public class GiftInfoForReact implements Keepable {
    public String gift_name = "";
    public String gift_image = "";
}
