// Stand-in for the audience ads SDK's AdError: a code (a()) and a message (b()).
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public class AdError {

    public static final AdError NO_FILL = new AdError(1001, "No fill");

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int a() {
        return code;
    }

    public String b() {
        return message;
    }

    // Answers a load as the network does when it has no ad: later, on the main thread.
    static void noFill(final Ad ad, final AdListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.a(ad, NO_FILL));
        }
    }
}
