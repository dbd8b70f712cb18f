// Stand-in for the Facebook Audience Network SDK (an ad service, not served here and not rebuilt):
// a rewarded video ad. It keeps its placement, reward data and listener; no ad is ever served, so
// it never loads and calls no listener.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd implements Ad {
    private final Context context;
    private final String placementId;
    public RewardData rewardData;
    public S2SRewardedVideoAdListener listener;
    public boolean loadRequested;
    private boolean destroyed;

    public RewardedVideoAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    public void loadAd() {
        loadRequested = !destroyed;
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean isAdInvalidated() {
        return destroyed;
    }

    public boolean show() {
        return false;
    }

    @Override
    public void destroy() {
        destroyed = true;
        listener = null;
    }

    public class LoadConfigBuilder {
        public LoadConfigBuilder withRewardData(RewardData data) {
            rewardData = data;
            return this;
        }

        public LoadConfigBuilder withAdListener(S2SRewardedVideoAdListener adListener) {
            listener = adListener;
            return this;
        }
    }
}
