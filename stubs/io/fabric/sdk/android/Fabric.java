// Stand-in for the crash reporter's Fabric: starting it with kits is written to the log.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    private static Fabric instance;

    public static Fabric with(Context context, Kit... kits) {
        if (instance == null) {
            instance = new Fabric();
            // Only logs each kit's class name here, whereas Fabric itself initializes each kit it
            // is given.
            for (Kit kit : kits) {
                Log.i("Fabric", "started " + kit.getClass().getSimpleName());
            }
        }
        return instance;
    }
}
