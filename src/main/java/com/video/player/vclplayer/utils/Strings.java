package com.video.player.vclplayer.utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class Strings {

    public static String formatDuration(long duration) {
        return formatDuration(duration, true);
    }

    /**
     * Input is milliseconds. The sign is set aside and the magnitude is split by repeated
     * division, so 3725000 gives seconds 5, minutes 2 and hours 1. That produces "1h02min" with
     * showHours and "1:02:05" without; under an hour, showHours falls back to minutes only, or to
     * seconds when minutes are zero.
     */
    static String formatDuration(long duration, boolean showHours) {
        boolean negative = duration < 0L;
        duration = Math.abs(duration);
        duration /= 1000L;
        int seconds = (int)(duration % 60L);
        duration /= 60L;
        int minutes = (int)(duration % 60L);
        duration /= 60L;
        int hours = (int)duration;
        // The US locale keeps the two-digit padding in ASCII digits whatever the device locale is.
        DecimalFormat format = (DecimalFormat)NumberFormat.getInstance(Locale.US);
        format.applyPattern("00");
        return showHours?(duration > 0L?(negative?"-":"") + hours + "h" + format.format(minutes) + "min":(minutes > 0?(negative?"-":"") + minutes + "min":(negative?"-":"") + seconds + "s")):(duration > 0L?(negative?"-":"") + hours + ":" + format.format(minutes) + ":" + format.format(seconds):(negative?"-":"") + minutes + ":" + format.format(seconds));
    }

    /**
     * Input is seconds: 3725 gives "01:02:05" and 125 gives "00:02:05". Hours are only padded up
     * to two digits, so 360000 gives "100:00:00".
     */
    public static String formatHms(long time) {
        long hours = 0L;
        long minutes = 0L;
        long seconds = 0L;
        long remainder = time % 3600L;
        if(time >= 3600L) {
            hours = time / 3600L;
            if(remainder != 0L) {
                if(remainder >= 60L) {
                    minutes = remainder / 60L;
                    seconds = remainder % 60L;
                } else {
                    seconds = remainder;
                }
            }
        } else {
            hours = 0L;
            minutes = time / 60L;
            seconds = time % 60L;
        }

        String hms = "";
        String hourStr = "";
        if(hours < 10L) {
            hourStr = "0" + hours;
        } else {
            hourStr = hours + "";
        }

        if(minutes < 10L) {
            hms = hourStr + ":" + "0" + minutes;
        } else {
            hms = hourStr + ":" + minutes + "";
        }

        if(seconds < 10L) {
            hms = hms + ":" + "0" + seconds;
        } else {
            hms = hms + ":" + seconds + "";
        }

        return hms;
    }

    public static String stripFileScheme(String url) {
        if(url == null) {
            return null;
        } else if(url.startsWith("file://")) {
            return url.substring("file://".length());
        } else {
            return url;
        }
    }
}
