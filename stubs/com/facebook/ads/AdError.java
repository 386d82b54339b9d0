// Stand-in for the audience ads SDK's AdError: a code and a message, and the codes FacebookAd names.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public class AdError {

    public static final int NETWORK_ERROR_CODE = 1000;
    public static final int NO_FILL_ERROR_CODE = 1001;
    public static final int LOAD_TOO_FREQUENTLY_ERROR_CODE = 1002;
    public static final int SERVER_ERROR_CODE = 2000;
    public static final int INTERNAL_ERROR_CODE = 2001;
    public static final int CACHE_ERROR_CODE = 2002;
    public static final int MEDIATION_ERROR_CODE = 3001;

    public static final AdError NO_FILL = new AdError(NO_FILL_ERROR_CODE, "No fill");

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }

    // Answers a load as the network does when it has no ad: later, on the main thread.
    static void noFill(final Ad ad, final AdListener listener) {
        if (listener != null) {
            // A null listener gets no callback.
            new Handler(Looper.getMainLooper()).post(() -> listener.onError(ad, NO_FILL));
        }
    }
}
