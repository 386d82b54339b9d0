// Stand-in for the audience ads SDK's NativeAdListener: adds a media downloaded.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {

    void a(Ad ad);
}
