package com.video.player.vclplayer;

import com.video.player.vclplayer.utils.AnalysisUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /** J17: event names start with a letter, are cut to 40 and keep letters, digits and '_'; values are cut to 100. */
    @Test
    public void eventsReachAnalyticsWithNameAndValueRules() {
        Phone.boot();
        String digits = "0123456789012345678901234567890123456789012345";
        StringBuilder value = new StringBuilder();
        for (int i = 0; i < 12; i++) {
            value.append("value" + i + "...");
        }
        AnalysisUtils.logEvent("闪屏页", "进入");
        AnalysisUtils.logEvent("3d-view", "tap");
        AnalysisUtils.logEvent("play list", "a.b c");
        AnalysisUtils.logEvent(digits, value.toString());

        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            logged.add(item.msg);
        }
        assertEquals(Arrays.asList(
                "event 闪屏页_进入, action=进入",
                "event K3d_view_tap, action=tap",
                "event play_list_a_b_c, action=a.b c",
                "event K" + digits.substring(0, 39) + ", action=" + value.substring(0, 100)), logged);
    }
}
