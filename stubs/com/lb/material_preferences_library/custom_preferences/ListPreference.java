// Stand-in for the material preferences library's ListPreference: the framework one.
package com.lb.material_preferences_library.custom_preferences;

import android.content.Context;
import android.util.AttributeSet;

public class ListPreference extends android.preference.ListPreference {

    public ListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
