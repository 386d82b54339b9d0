package com.video.player.vclplayer;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.video.player.vclplayer.bean.VideoBean;
import com.video.player.vclplayer.ui.activity.PlayerActivity;
import com.video.player.vclplayer.ui.activity.VideoFolderDetailActivity;
import com.video.player.vclplayer.utils.ad.AdFullControl;
import com.video.player.vclplayer.utils.ad.AdNativeControl;
import com.welvelio.adsplugin.ads.AdAppHelper;
import com.welvelio.adsplugin.ads.FacebookAd;
import com.welvelio.adsplugin.ads.entity.AppAdUnitMetrics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private AdAppHelper helper;

    @Before
    public void setUp() throws Exception {
        Phone.boot();
        helper = AdAppHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    private Boolean gate(AdFullControl control) {
        Boolean[] shown = {null};
        control.showFullAd(result -> shown[0] = result);
        return shown[0];
    }

    /** J16: with no ad units, every gate calls back at once and the screen behind it opens; no native view. */
    @Test
    public void gatesOpenTheScreensBehindThem() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        VideoBean video = new VideoBean();
        video.setPath("/sdcard/Movies/a.mp4");
        video.setName("a.mp4");
        ArrayList<VideoBean> videos = new ArrayList<>();
        videos.add(video);

        VideoFolderDetailActivity.launch(host, "Movies", videos);
        Intent folder = shadowOf(host).getNextStartedActivity();
        VideoFolderDetailActivity detail = Robolectric.buildActivity(VideoFolderDetailActivity.class, folder).setup().get();
        assertEquals("Movies", detail.getSupportActionBar().getTitle());

        PlayerActivity.start(host, video, videos);
        Intent player = shadowOf(host).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(0, player.getIntExtra("position", -1));

        for (AdFullControl control : AdFullControl.values()) {
            assertEquals(control.name(), Boolean.FALSE, gate(control));
        }
        assertNull(AdNativeControl.HomeNative.getNativeView());
        assertNull(AdNativeControl.PlayVideoNative.getNativeView());
        assertTrue(helper.getFacebookAd().getAdStatuses().isEmpty());
    }

    /** J16: a configured interstitial unit fails with no fill; the failure is recorded, retried, and the gate still passes. */
    @Test
    public void noFillIsRecordedAndTheGateStillPasses() {
        helper.a((String) null);
        helper.a("{\"fullConfigs\":[{\"adIds\":[\"full-1\"]}]}");
        FacebookAd ad = helper.getFacebookAd();
        assertEquals(1, ad.getAdStatuses().size());
        idleMainLooper();
        AppAdUnitMetrics metrics = helper.getAdUnitMetrics("full-1");
        assertEquals(1, metrics.requests);
        assertEquals(0, metrics.fills);
        assertFalse(ad.getAdStatuses().get(0).loaded);
        assertEquals(Boolean.FALSE, gate(AdFullControl.PlayEnterFullAd));

        idleMainLooper(31, TimeUnit.SECONDS);
        assertEquals(2, metrics.requests);
    }
}
