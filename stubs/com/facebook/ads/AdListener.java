// Stand-in for the audience ads SDK's AdListener: a error, b loaded, c clicked, d impression.
package com.facebook.ads;

public interface AdListener {

    void a(Ad ad, AdError error);

    void b(Ad ad);

    void c(Ad ad);

    void d(Ad ad);
}
