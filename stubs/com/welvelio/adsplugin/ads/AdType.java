// Stand-in for the ad plugin's AdType: 5 banner, 6 native, 7 interstitial, 8 native full, 20 video.
package com.welvelio.adsplugin.ads;

public class AdType {

    public final int type;

    public AdType(int type) {
        this.type = type;
    }
}
