// Stand-in for the ad plugin's AdStateListener: what happens to ads of a type and group; all optional.
package com.welvelio.adsplugin.ads.listener;

import com.welvelio.adsplugin.ads.AdType;

public interface AdStateListener {

    default void onAdLoaded(AdType type, int position) {
    }

    default void onAdFailed(AdType type, int position, String error) {
    }

    default void onAdClicked(AdType type, int position) {
    }

    default void onAdShown(AdType type, int position) {
    }

    default void onAdOpened(AdType type, int position, String placement) {
    }

    default void onAdClosed(AdType type, int position) {
    }
}
