// Stand-in for the social SDK's FacebookSdk: sdkInitialize keeps the application context,
// getApplicationContext gives it back.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        // Null before sdkInitialize here, where the SDK throws because it was not initialized.
        return applicationContext;
    }
}
