/*
 * Payload that null-checks its callback on prepare and, in parse, builds one CardItem per entry of
 * the required cardList array, reading each card's cardId and cardExt.
 */
package payload;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DoPayload extends core.BasePayload {

    public CardItem[] cards;

    @Override
    public final void prepare() {
        callback.getClass();
        super.prepare();
    }

    @Override
    public final void parse(JSONObject extras) throws JSONException {
        // getJSONArray throws JSONException when cardList is missing or not an array, so parse
        // stops before cards is assigned.
        JSONArray cardList = extras.getJSONArray("cardList");
        if (cardList != null) {
            // The array matches the list length and each slot is filled by its index, so three
            // entries fill cards[0] to cards[2].
            cards = new CardItem[cardList.length()];
            for (int index = 0; index < cardList.length(); index++) {
                JSONObject cardObj = cardList.getJSONObject(index);
                CardItem card = new CardItem();
                String cardId = cardObj.getString("cardId");
                // A cardExt object is turned into its JSON text; otherwise cardExt is read with
                // getString, which throws if it is absent.
                JSONObject cardExtObj = cardObj.optJSONObject("cardExt");
                if (cardExtObj != null) {
                    String cardExt = cardExtObj.toString();
                } else {
                    String cardExt = cardObj.getString("cardExt");
                }
                cards[index] = card;
            }
        }
    }

    public static class CardItem {
    }
}
