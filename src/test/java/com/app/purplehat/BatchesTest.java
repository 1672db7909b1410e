/*
 * Drives UpcomingBatches and Timetable against the test API server. Each test checks the dialogs,
 * toasts and intents that the screens produce, and reads the server's inquiries table to see what
 * was recorded.
 */
package com.app.purplehat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J16 and J17: upcoming batches with inquiries, and timetables. */
public class BatchesTest extends AppTestBase {

    @Test
    public void inquiryIsRecordedOnceAndContactOpensTheDialer() throws Exception {
        // The inquiry sends this stored userid, which the assertions below find in the table.
        pref.edit().putString("userid", "1").commit();
        UpcomingBatches batches = start(UpcomingBatches.class);
        ListView list = batches.findViewById(R.id.list);
        assertEquals(2, rows(list));
        // Row 1 is the batch whose upcomingbatch_id the server records as "2".
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.inquiry).performClick();
        // the progress dialog is an AlertDialog too
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Thank You!", shadowOf(thanks).getTitle().toString());
        assertEquals(1, server.table("inquiries").length());
        assertEquals("1", server.table("inquiries").getJSONObject(0).getString("userid"));
        assertEquals("2", server.table("inquiries").getJSONObject(0).getString("upcomingbatch_id"));

        // A second inquiry for the same row only shows a toast, and the table still has one
        // record.
        row.findViewById(R.id.inquiry).performClick();
        assertEquals("Inquiry Already Send!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.table("inquiries").length());

        // The contact button fires a dial intent and does not call the server.
        row.findViewById(R.id.contact).performClick();
        assertEquals(Intent.ACTION_DIAL, nextIntent(batches).getAction());

        // a failed inquiry after a successful one thanks no one
        offline();
        // Row 0 has had no inquiry yet, so the tap goes as far as the connectivity check.
        list.getAdapter().getView(0, null, list).findViewById(R.id.inquiry).performClick();
        waitForToast("No Internet Connection!");
        waitForLoads();
        // The latest AlertDialog is still the progress dialog, so no new thanks dialog was shown.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
    }

    @Test
    public void timetableTapOpensItsPdf() {
        Timetable timetable = start(Timetable.class);
        ListView list = timetable.findViewById(R.id.list);
        assertEquals(2, rows(list));
        // Tapping row 1 opens the second timetable, whose file is summer_2025.pdf under
        // Config.MY_TIMETABLE_PDF_URL.
        list.performItemClick(null, 1, 1);
        Intent open = nextIntent(timetable);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse(Config.MY_TIMETABLE_PDF_URL + "summer_2025.pdf"), open.getData());
    }
}
