// Stand-in for the Facebook Audience Network SDK (an ad service, not served here and not rebuilt):
// the callbacks of a rewarded video with server-side rewards.
package com.facebook.ads;

public interface S2SRewardedVideoAdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();

    void onRewardServerFailed();

    void onRewardServerSuccess();
}
