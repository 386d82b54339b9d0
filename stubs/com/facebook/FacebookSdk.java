// Stand-in for the social SDK's FacebookSdk: a(context) keeps the application context, f() gives it back.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static Context applicationContext;

    public static void a(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context f() {
        return applicationContext;
    }
}
