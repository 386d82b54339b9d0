// Stand-in for the ad plugin's AdConfig: ad unit groups per kind (none by default), control values,
// config values, disabled units and test devices.
package com.welvelio.adsplugin.ads;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Every field starts non-null. Gson builds this class through its no-argument constructor, so a
 * field that the JSON leaves out keeps the default given here, such as empty ad groups.
 */
public class AdConfig {

    public ArrayList<AdGroup> bannerConfigs = new ArrayList<>();
    public ArrayList<AdGroup> fullConfigs = new ArrayList<>();
    public ArrayList<AdGroup> nativeConfigs = new ArrayList<>();
    public ArrayList<AdGroup> nativeFullConfigs = new ArrayList<>();
    public ArrayList<AdGroup> videoConfigs = new ArrayList<>();
    public AdSeqCtrl fullAdSeqCtrl = new AdSeqCtrl();
    public AdSeqCtrl nativeAdSeqCtrl = new AdSeqCtrl();
    public AdControl adControl = new AdControl();
    public HashMap<String, String> values = new HashMap<>();
    public ArrayList<String> disabledAdUnits = new ArrayList<>();
    public ArrayList<String> testDevices = new ArrayList<>();

    public static class AdGroup {
        public ArrayList<String> adIds = new ArrayList<>();
    }

    // The order in which a new user's first ads are served.
    public static class AdSeqCtrl {
        public ArrayList<AdSeqItem> items = new ArrayList<>();

        public static class AdSeqItem {
            public int network;
            public int position;
            public int index;
        }
    }

    public static class AdControl {
        public int bannerIntervalSeconds = 30;
        public int retryIntervalSeconds = 30;
        public int retryLimitSwitch = 1;
        public int maxRetryCount = 3;
        public int tooFrequentWaitSeconds = 60;
        public long nativeShowExpireTime = 60000;
        public int requestDelaySeconds;
        public int clickablePercent = 100;
        public int clickableViewsMode;
        public int loadingPageMode;
        public int loadingPagePercent;
        public int loadingOnClickMode;
        public double highValueThreshold;
        public int highValueFlagSwitch;
        public int highValueFlagPercent;
    }
}
