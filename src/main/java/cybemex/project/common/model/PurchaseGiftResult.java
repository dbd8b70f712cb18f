/*
 * Holds the outcome of sending a gift as public fields with no logic: popularity, gift-card use
 * and remaining count, pet data, rebate and a text to send, with empty-string, false or zero
 * defaults.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

import cybemex.project.common.exhibition.gift.model.ExhibitionCollectInfo;
import cybemex.project.gdx.model.PetInfoEntity;

public class PurchaseGiftResult implements Keepable {

    public ExhibitionCollectInfo.ExhibitionCollection gift_upgrade;
    public long newPopular;
    public String nexus_relation;
    public String ticket = "";
    /**
     * 礼物卡字段
     */
    public boolean isUseGiftCard = false;

    public String pet_event;
    public PetInfoEntity pet;
    public int giftCardLeft = 0;
    public String sendTextMessage = "";
    public RoomGiftRebate rebate;
}
