// Stand-in for the ad plugin's NativeStyle: StyleNull picks a native layout by height, the others by style.
package com.welvelio.adsplugin.ads;

public enum NativeStyle {
    StyleNull, Style1, Style2, Style3, StyleForTranslate
}
