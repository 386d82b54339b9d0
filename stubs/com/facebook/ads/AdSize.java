// Stand-in for the audience ads SDK's AdSize: the banner size FacebookAd asks for.
package com.facebook.ads;

public class AdSize {

    /**
     * Carries no width or height here, unlike the SDK's 50 dp banner size.
     */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
