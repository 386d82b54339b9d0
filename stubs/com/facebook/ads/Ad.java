// Stand-in for the audience ads SDK's Ad: what every ad object is to its listener.
package com.facebook.ads;

public interface Ad {
}
