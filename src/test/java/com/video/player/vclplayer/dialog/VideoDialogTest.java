/*
 * Robolectric tests for the bottom dialog that opens from a video's more button in the main list.
 * setUp boots the phone, grants storage, sets the sort type and adds two videos to Movies:
 * Alpha.mp4 with 3000 bytes and Beta.mp4 with 2000 bytes. It then starts MainActivity and waits
 * until the list shows Alpha then Beta. Each test opens the dialog on Alpha through Ui.more, acts
 * through Ui.click and Ui.press, and then checks the file on disk, the media rows from Ui.rows and
 * the names in the list.
 */
package com.video.player.vclplayer.dialog;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.video.player.vclplayer.Phone;
import com.video.player.vclplayer.R;
import com.video.player.vclplayer.ui.activity.MainActivity;
import com.video.player.vclplayer.ui.lock.PreferUtils;
import com.video.player.vclplayer.ui.lock.VideoUtils;

import org.apache.commons.io.IOUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9: the video bottom dialog opened from the main list's "more". */
@RunWith(RobolectricTestRunner.class)
public class VideoDialogTest {
    private Application app;
    private File alpha;
    private String beta;
    private MainActivity main;
    private RecyclerView list;

    @Before
    public void setUp() {
        Phone.boot();
        Phone.grantStorage();
        app = RuntimeEnvironment.getApplication();
        PreferUtils.setSortListType(app, 2);
        // Both videos get a time in seconds three days (259200 s) before now.
        long old = System.currentTimeMillis() / 1000 - 3 * 86400;
        alpha = Phone.addVideo("Movies", "Alpha.mp4", 3000, old);
        // beta holds Beta's expected Ui.rows entry, "path|Beta.mp4", for later comparisons.
        beta = Phone.addVideo("Movies", "Beta.mp4", 2000, old).getPath() + "|Beta.mp4";
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = main.findViewById(R.id.rv_origin_video);
        // Tests start only after the first load is shown, so their own waits measure just the
        // change they cause.
        Phone.waitFor(() -> names().equals(Arrays.asList("Alpha.mp4", "Beta.mp4")));
    }

    private java.util.List<String> names() {
        return Ui.texts(list, R.id.tv_video_name);
    }

    @Test
    public void lockMovesFileIntoHiddenFolder() {
        Ui.more(list, R.id.tv_video_name, "Alpha.mp4");
        Ui.click(R.id.ll_lock_in);
        Ui.press(BUTTON_POSITIVE);
        Phone.waitFor(() -> names().equals(Arrays.asList("Beta.mp4")));
        assertFalse(alpha.exists());
        // The .nomedia marker is left out, so only the moved video is counted.
        File[] hidden = VideoUtils.getHiddenVideoDir(app).listFiles((d, n) -> !n.equals(".nomedia"));
        assertEquals(1, hidden.length);
        // A length of 3000 shows that the hidden file is Alpha's content.
        assertEquals(3000, hidden[0].length());
        // Alpha's media row is gone and only Beta's remains.
        assertEquals(Arrays.asList(beta), Ui.rows());
    }

    @Test
    public void shareSendsReadableContentAddress() throws Exception {
        Ui.more(list, R.id.tv_video_name, "Alpha.mp4");
        Ui.click(R.id.ll_share);
        // Sharing starts a chooser whose EXTRA_INTENT carries the actual send intent.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Without the read grant, the app that receives the share could not open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.video.player.vclplayer.fileprovider", uri.getAuthority());
        // Left open: closing a ParcelFileDescriptor needs java.io opened to Robolectric on JDK 17.
        InputStream in = app.getContentResolver().openInputStream(uri);
        // Reading through the app's resolver proves that the provider serves all 3000 bytes of
        // Alpha.
        assertEquals(3000, IOUtils.toByteArray(in).length);
    }

    @Test
    public void renameChangesFileAndRowButEmptyNameOnlyToasts() {
        Ui.more(list, R.id.tv_video_name, "Alpha.mp4");
        Ui.click(R.id.ll_rename);
        // The name field is still empty here, so OK should only show the input_name toast.
        Ui.click(R.id.tv_black_number_ok);
        assertEquals(app.getString(R.string.input_name), ShadowToast.getTextOfLatestToast());
        assertTrue(alpha.exists());
        // The media rows are unchanged and stay in _data order.
        assertEquals(Arrays.asList(alpha.getPath() + "|Alpha.mp4", beta), Ui.rows());

        ((EditText) Ui.shown().findViewById(R.id.et_black_number)).setText("Gamma.mp4");
        Ui.click(R.id.tv_black_number_ok);
        File gamma = new File(alpha.getParentFile(), "Gamma.mp4");
        assertFalse(alpha.exists());
        assertEquals(3000, gamma.length());
        // After the rename, path order puts Beta before Gamma.
        assertEquals(Arrays.asList(beta, gamma.getPath() + "|Gamma.mp4"), Ui.rows());
        // The list may refresh after the file and provider change, so the test waits for it.
        Phone.waitFor(() -> names().equals(Arrays.asList("Beta.mp4", "Gamma.mp4")));
    }

    @Test
    public void deleteOnlyAfterConfirming() {
        Ui.more(list, R.id.tv_video_name, "Alpha.mp4");
        Ui.click(R.id.ll_delete);
        Ui.press(BUTTON_NEGATIVE);
        // Settling lets any work posted by the cancel run before the test checks that nothing
        // changed.
        Phone.settle();
        assertTrue(alpha.exists());
        assertEquals(Arrays.asList("Alpha.mp4", "Beta.mp4"), names());

        // The dialog is opened again, this time to confirm the delete.
        Ui.more(list, R.id.tv_video_name, "Alpha.mp4");
        Ui.click(R.id.ll_delete);
        Ui.press(BUTTON_POSITIVE);
        Phone.waitFor(() -> names().equals(Arrays.asList("Beta.mp4")));
        assertFalse(alpha.exists());
    }
}
