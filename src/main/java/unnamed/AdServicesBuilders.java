/*
 * Static helpers that return new Android ad-services builders and fixed signal and identifier
 * values, and that set the pending-intent background-start mode on an ActivityOptions. Each
 * builder helper returns a new builder with nothing set, so callers fill in every field
 * themselves. The two ActivityOptions helpers change the object passed in and return what the
 * platform setter returns.
 */
package unnamed;

import android.adservices.common.AdData;
import android.adservices.common.AdSelectionSignals;
import android.adservices.common.AdTechIdentifier;
import android.adservices.customaudience.CustomAudience;
import android.adservices.customaudience.JoinCustomAudienceRequest;
import android.adservices.customaudience.TrustedBiddingData;
import android.app.ActivityOptions;

public abstract class AdServicesBuilders {
    public static AdData.Builder newAdDataBuilder() {
        return new AdData.Builder();
    }

    public static AdSelectionSignals emptyAdSelectionSignals() {
        // The signals are parsed from "{}", an empty JSON object, for calls that need a signals
        // value but have nothing to send.
        return AdSelectionSignals.fromString("{}");
    }

    public static AdTechIdentifier facebookAdTechIdentifier() {
        // Parsed from a fixed domain string in the code, not from anything the caller supplies.
        return AdTechIdentifier.fromString("facebook.com");
    }

    public static CustomAudience.Builder newCustomAudienceBuilder() {
        return new CustomAudience.Builder();
    }

    public static JoinCustomAudienceRequest.Builder newJoinCustomAudienceRequestBuilder() {
        return new JoinCustomAudienceRequest.Builder();
    }

    public static TrustedBiddingData.Builder newTrustedBiddingDataBuilder() {
        return new TrustedBiddingData.Builder();
    }

    public static void stubOne() {
    }

    public static void stubTwo() {
    }

    public static void stubThree() {
    }

    public static void stubFour() {
    }

    public static ActivityOptions allowBackgroundActivityStart(ActivityOptions activityOptions) {
        // Passes mode value 3 as a literal, not through a named platform constant.
        return activityOptions.setPendingIntentBackgroundActivityStartMode(3);
    }

    public static ActivityOptions restrictBackgroundActivityStart(ActivityOptions activityOptions) {
        return activityOptions.setPendingIntentBackgroundActivityStartMode(ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED);
    }
}
