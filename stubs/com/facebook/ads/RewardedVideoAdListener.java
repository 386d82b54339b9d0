// Stand-in for the audience ads SDK's RewardedVideoAdListener: adds b() completed, a() closed.
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {

    void b();

    void a();
}
