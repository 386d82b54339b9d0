// Stand-in for FirebaseApp: one app per process, nothing to connect to.
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public class FirebaseApp {

    private static FirebaseApp instance;

    public static FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
            Log.i("FirebaseApp", "initialized for " + context.getPackageName());
        }
        // Never null here; the real call returns null when it cannot read options from resources.
        return instance;
    }
}
