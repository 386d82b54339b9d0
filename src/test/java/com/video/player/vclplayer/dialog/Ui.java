/*
 * Test helpers that read a RecyclerView's laid-out rows by the id of a text view, find a row by
 * its text and tap its more button, reach the latest Robolectric dialog while it is showing, click
 * that dialog's views or AlertDialog buttons, and list the media provider's video rows. more
 * builds on row and shown, and click and press both assume shown() is not null.
 */
package com.video.player.vclplayer.dialog;

import android.app.Dialog;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.video.player.vclplayer.Phone;
import com.video.player.vclplayer.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Reads lists, dialogs and media rows as the user and the phone see them. */
final class Ui {

    /** Texts of view textId in the list's shown rows. */
    static List<String> texts(RecyclerView list, int textId) {
        List<String> out = new ArrayList<>();
        // getChildCount counts only attached child views, not adapter items, so rows scrolled out
        // of view are missing; rows without textId are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(textId);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    /** The shown row whose view textId reads text. */
    static View row(RecyclerView list, int textId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(textId);
            // The first match wins, so a later row with the same text is never returned.
            if (t != null && t.getText().toString().equals(text)) return list.getChildAt(i);
        }
        // An AssertionError fails the calling test and names the missing text.
        throw new AssertionError("no row " + text);
    }

    /** Taps the row's "more" and waits for the bottom dialog. */
    static Dialog more(RecyclerView list, int textId, String text) {
        row(list, textId, text).findViewById(R.id.iv_more).performClick();
        // Waiting for ll_lock_in tells the video bottom dialog apart from any earlier dialog that
        // may still be the latest one.
        Phone.waitFor(() -> shown() != null && shown().findViewById(R.id.ll_lock_in) != null);
        return shown();
    }

    static Dialog shown() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A latest dialog that has been dismissed reads as null, so click and press would then
        // throw NullPointerException.
        return d != null && d.isShowing() ? d : null;
    }

    static void click(int id) {
        shown().findViewById(id).performClick();
        // Settling after the tap lets work posted by the click finish before the test asserts.
        Phone.settle();
    }

    /** Presses a button of the shown AlertDialog. */
    static void press(int which) {
        ((android.support.v7.app.AlertDialog) shown()).getButton(which).performClick();
    }

    /** "_data|_display_name" of every video media row. */
    static List<String> rows() {
        List<String> out = new ArrayList<>();
        // Rows are sorted by _data, so a folder's files come in path order, for example
        // Movies/Alpha.mp4 before Movies/Beta.mp4; try-with-resources closes the cursor.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, "_data")) {
            while (c.moveToNext()) out.add(c.getString(c.getColumnIndex("_data")) + "|" + c.getString(c.getColumnIndex("_display_name")));
        }
        return out;
    }
}
