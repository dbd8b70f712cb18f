/*
 * Runnable that first refreshes the card manager's counts from the held card list and then tells
 * it that the card named by cardKey changed.
 */
package cybemex.werewolf;

import cybemex.project.common.model.CardListResult;

public final class CardChangeRunnable implements Runnable {

    public final WereWolfGameCardManager cardCallback;
    public final CardListResult cards;
    public final String cardKey;

    public CardChangeRunnable(WereWolfGameCardManager context, CardListResult cards, String cardKey) {
        this.cardCallback = context;
        this.cards = cards;
        this.cardKey = cardKey;
    }

    @Override
    public void run() {
        // Counts are refreshed before the change notice, so whatever handles the notice already
        // sees the new counts.
        cardCallback.refreshCardCount(this.cards);
        cardCallback.notifyCardChange(this.cardKey);
    }
}
