// Stand-in for the audience ads SDK's NativeAdListener.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {

    void onMediaDownloaded(Ad ad);
}
