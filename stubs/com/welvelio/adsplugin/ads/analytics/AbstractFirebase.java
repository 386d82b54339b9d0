// Stand-in for the ad plugin's analytics hook: the app's Firebase implements it and AdAppHelper.f holds it.
package com.welvelio.adsplugin.ads.analytics;

import android.os.Bundle;

public abstract class AbstractFirebase {

    public abstract void logEvent(String name, String action);

    public abstract void logEvent(String name, String paramName, String value);

    public abstract void logEvent(String name, String paramName, long value);

    public abstract void logEvent(String eventName, Bundle bundle);

    // Sets a user property.
    public abstract void b(String key, String value);
}
