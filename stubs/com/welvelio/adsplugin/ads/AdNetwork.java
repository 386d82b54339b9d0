// Stand-in for the ad plugin's AdNetwork: a mask of ad networks; a is every network.
package com.welvelio.adsplugin.ads;

public class AdNetwork {

    public static final AdNetwork a = new AdNetwork(0xffffff);
    public static final AdNetwork FACEBOOK = new AdNetwork(2);

    private final int mask;

    public AdNetwork(int mask) {
        this.mask = mask;
    }

    public boolean includes(AdNetwork network) {
        return (mask & network.mask) != 0;
    }
}
