/*
 * Payload that null-checks its callback on prepare and, in parse, fills cards with one CardEntry
 * per element of the required cardList array.
 */
package payload;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LongPayload extends core.BasePayload {

    public CardEntry[] cards;

    @Override
    public final void prepare() {
        callback.getClass();
        super.prepare();
    }

    @Override
    public final void parse(JSONObject extras) throws JSONException {
        JSONArray cardList = extras.getJSONArray("cardList");
        if (cardList != null) {
            cards = new CardEntry[cardList.length()];
            for (int index = 0; index < cardList.length(); index++) {
                JSONObject cardObj = cardList.getJSONObject(index);
                CardEntry card = new CardEntry();
                // Each card needs both cardId and code. A missing one throws JSONException partway
                // through the loop, and cards is left holding null in that slot and every later
                // slot.
                String cardId = cardObj.getString("cardId");
                String code = cardObj.getString("code");
                cards[index] = card;
            }
        }
    }

    public static class CardEntry {
    }
}
