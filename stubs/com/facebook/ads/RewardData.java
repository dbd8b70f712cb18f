// Stand-in for the Facebook Audience Network SDK (an ad service, not served here and not rebuilt):
// the user and currency that a server-side reward names.
package com.facebook.ads;

public class RewardData {
    private final String userID;
    private final String currency;

    public RewardData(String userID, String currency) {
        this.userID = userID;
        this.currency = currency;
    }

    public String getUserID() {
        return userID;
    }

    public String getCurrency() {
        return currency;
    }
}
