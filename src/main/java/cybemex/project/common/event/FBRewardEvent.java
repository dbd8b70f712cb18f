/*
 * Carries either a currency and an amount or a show flag. Fields that the chosen constructor skips
 * keep their Java defaults.
 */
package cybemex.project.common.event;

public class FBRewardEvent {

    public String currency;
    public int amount;
    public boolean show;

    public FBRewardEvent(String currency, int amount) {
        this.currency = currency;
        this.amount = amount;
    }

    public FBRewardEvent(boolean show) {
        this.show = show;
    }

}
