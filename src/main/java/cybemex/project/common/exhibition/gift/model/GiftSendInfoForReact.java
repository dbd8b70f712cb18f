/*
 * The id, name, image and type strings default to empty; sex is an int that defaults to 0.
 */
package cybemex.project.common.exhibition.gift.model;

import com.mirezo.action.Keepable;

public class GiftSendInfoForReact implements Keepable {

    public String id = "";
    public String name = "";
    public String image = "";
    public String type = "";
    public int sex;

}
