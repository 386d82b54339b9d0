// Stand-in for the ad plugin's RewardedListener: a rewarded video was watched to the end.
package com.welvelio.adsplugin.ads.listener;

public interface RewardedListener {

    void onRewarded();
}
