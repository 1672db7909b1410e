/*
 * Exercises the course screens from Home to the PDF files, against the test API server and
 * Robolectric's external storage. Tests seed MyPref directly or through subject(), start a screen,
 * and follow the intents it fires with next and nextIntent. The file checks read appData, where
 * the screens save the downloaded PDFs.
 */
package com.app.purplehat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import stub.ApiServer;

/** J5 to J9: courses, subjects and their PDFs, online and offline. */
public class CoursesTest extends AppTestBase {

    /**
     * The folder where the screens save PDFs under the file name without ".pdf", for example
     * appData/maths_unit1.
     */
    private final File appData = new File(Environment.getExternalStorageDirectory(), "app_data");

    /**
     * Stores the course, semester and subject keys, so a subject screen can start as if it had
     * been reached through Semister.
     */
    private void subject(String subId, String view) {
        pref.edit().putString("course_id", "1").putString("sem_id", "1").putString("sub_id", subId)
                .putString("sub_title", "Engineering Mathematics").putString("view", view).commit();
    }

    @Test
    public void semesterTapStoresTheCourseAndOpensSubjects() {
        Home home = start(Home.class);
        ((ListView) home.findViewById(R.id.list)).performItemClick(null, 0, 0);
        Semister semister = next(home, Semister.class);
        Spinner courses = semister.findViewById(R.id.spinnerdepartment);
        ListView semesters = semister.findViewById(R.id.listcourse);
        // With course 0 selected, the server returns two semesters for the two courses in the
        // spinner.
        assertEquals(2, rows(semesters));
        assertEquals(2, courses.getCount());
        // another course while offline lists none of the first one's semesters
        offline();
        // Loading course 1 offline leaves the semester list empty rather than showing course 0's
        // rows.
        select(courses, 1);
        waitForLoads();
        assertEquals(0, semesters.getAdapter().getCount());
        online();
        select(courses, 0);
        waitForLoads();
        // Tapping the second semester stores course 1 "Engineering" and semester 2 under the four
        // keys asserted below.
        semesters.performItemClick(null, 1, 1);
        assertEquals("1", pref.getString("course_id", ""));
        assertEquals("Engineering", pref.getString("course", ""));
        assertEquals("2", pref.getString("sem_id", ""));
        assertEquals("Semester 2", pref.getString("semister", ""));
        next(semister, Subjects.class);
        // Semister finishes itself when it opens Subjects.
        assertTrue(semister.isFinishing());
    }

    @Test
    public void subjectRowOpensViewUploadsAndOfflineOpensDownloadpdf() {
        subject("", "");
        // Permission is denied at first, to check that a row tap asks for it instead of
        // navigating.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Subjects subjects = start(Subjects.class);
        ListView list = subjects.findViewById(R.id.list);
        assertEquals(2, rows(list));
        // nothing opens until storage may be written
        list.performItemClick(null, 1, 1);
        // Robolectric records the permission request as a started activity with the
        // REQUEST_PERMISSIONS action.
        assertEquals(200, shadowOf(subjects).getLastRequestedPermission().requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextIntent(subjects).getAction());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once the permission is granted, the same tap stores sub_id "2" and view "Online" and
        // opens ViewUploads.
        list.performItemClick(null, 1, 1);
        next(subjects, ViewUploads.class);
        assertEquals("2", pref.getString("sub_id", ""));
        assertEquals("Online", pref.getString("view", ""));

        // Row 0's Offline button stores sub_id "1" with view "Offline" and opens Downloadpdf.
        list.getAdapter().getView(0, null, list).findViewById(R.id.Offline).performClick();
        assertEquals(Downloadpdf.class.getName(), nextIntent(subjects).getComponent().getClassName());
        assertEquals("1", pref.getString("sub_id", ""));
        assertEquals("Offline", pref.getString("view", ""));

        // Reload restarts Subjects, and the back key opens Semister explicitly.
        subjects.findViewById(R.id.reload).performClick();
        assertEquals(Subjects.class.getName(), nextIntent(subjects).getComponent().getClassName());
        subjects.onBackPressed();
        assertEquals(Semister.class.getName(), nextIntent(subjects).getComponent().getClassName());
    }

    @Test
    public void uploadsSearchAndOpenOnline() {
        subject("1", "Online");
        ViewUploads uploads = start(ViewUploads.class);
        ListView list = uploads.findViewById(R.id.list);
        assertEquals(2, rows(list));
        ((EditText) uploads.findViewById(R.id.editsearch)).setText("UNIT 2");
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        Intent open = nextIntent(uploads);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse(Config.MY_PDF_URL + "maths_unit2.pdf"), open.getData());
    }

    @Test
    public void uploadOfflineOpensTheDownloadedCopy() {
        subject("1", "Offline");
        ViewUploads uploads = start(ViewUploads.class);
        ListView list = uploads.findViewById(R.id.list);
        rows(list);
        // In the Offline view, a row tap stores the file name and its URL for OpenPdf rather than
        // opening a viewer.
        list.performItemClick(null, 0, 0);
        next(uploads, OpenPdf.class);
        assertEquals("maths_unit1", pref.getString("filename", ""));
        assertEquals(Config.MY_PDF_URL + "maths_unit1.pdf", pref.getString("myPdfUrl", ""));
    }

    @Test
    public void downloadpdfFetchesEveryPdfThenOpensViewUploads() throws Exception {
        // no Home first: Downloadpdf makes the app_data folder itself
        subject("1", "Offline");
        Downloadpdf download = start(Downloadpdf.class);
        assertEquals(ViewUploads.class.getName(), nextIntent(download).getComponent().getClassName());
        for (String name : new String[]{"maths_unit1", "maths_unit2", "maths_draft"}) {
            // Each saved file starts with "%PDF", so the server's PDF bytes were written and not
            // an error page.
            assertTrue(new String(Files.readAllBytes(new File(appData, name).toPath())).startsWith("%PDF"));
        }
        // a second visit finds the files and goes straight on, downloading nothing
        File last = new File(appData, "maths_draft");
        // Overwriting the last file with "kept" shows whether the second visit downloads it again.
        Files.write(last.toPath(), "kept".getBytes());
        download = start(Downloadpdf.class);
        assertEquals(ViewUploads.class.getName(), nextIntent(download).getComponent().getClassName());
        assertEquals("kept", new String(Files.readAllBytes(last.toPath())));
    }

    @Test
    public void failedDownloadSaysSoAndLeavesNoPartFile() throws Exception {
        // a stub that has all but the last PDF of the subject
        File stub = Files.createTempDirectory("stub").toFile();
        new File(stub, "pdf").mkdir();
        Files.copy(new File("stubs/data.json").toPath(), new File(stub, "data.json").toPath());
        for (String name : new String[]{"maths_unit1.pdf", "maths_unit2.pdf"}) {
            Files.copy(new File("stubs/pdf", name).toPath(), new File(stub, "pdf/" + name).toPath());
        }
        server.stop();
        server = new ApiServer(stub, 0);
        // The proxy port must follow the new server, or requests would go to the one just stopped.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        subject("1", "Offline");
        Downloadpdf download = start(Downloadpdf.class);
        // Reads the screen's status text directly, until it shows the failure message.
        waitFor(() -> download.tv_loading.getText().toString().equals("Download failed, please try again!"));
        // The partly downloaded file is removed, and no next screen is started.
        assertFalse(new File(appData, "maths_draft").exists());
        assertNull(shadowOf(download).getNextStartedActivity());
    }

    @Test
    public void subjectWithoutPdfsIsComingSoon() {
        // Home is started first because it creates appData, as HomeTest checks.
        start(Home.class);
        // Subject "4" has no PDFs in the test data, so the screen reports "Comming Soon!" as the
        // app spells it and returns to Subjects.
        subject("4", "Offline");
        Downloadpdf download = start(Downloadpdf.class);
        waitForToast("Comming Soon!");
        assertEquals(Subjects.class.getName(), nextIntent(download).getComponent().getClassName());
        assertFalse(new File(appData, "maths_unit1").exists());
    }

    @Test
    public void openPdfDownloadsAMissingFileThenHandsItToAViewer() throws Exception {
        start(Home.class);
        // physics_notes is not yet in appData, so OpenPdf has to download it before opening a
        // viewer.
        pref.edit().putString("filename", "physics_notes")
                .putString("myPdfUrl", Config.MY_PDF_URL + "physics_notes.pdf").commit();
        OpenPdf open = start(OpenPdf.class);
        Intent viewer = nextIntent(open);
        File pdf = new File(appData, "physics_notes");
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        // The viewer gets a file URI of the saved copy with type application/pdf, and OpenPdf
        // finishes.
        assertEquals(Uri.fromFile(pdf), viewer.getData());
        assertTrue(new String(Files.readAllBytes(pdf.toPath())).startsWith("%PDF"));
        assertTrue(open.isFinishing());
    }

    @Test
    public void openPdfFailedDownloadShowsTheErrorAndLeavesNoFile() {
        start(Home.class);
        // The server has no missing.pdf, so the download fails with the server error toast.
        pref.edit().putString("filename", "missing")
                .putString("myPdfUrl", Config.MY_PDF_URL + "missing.pdf").commit();
        OpenPdf open = start(OpenPdf.class);
        waitForToast("Server not responding, please try again!");
        waitFor(open::isFinishing);
        assertFalse(new File(appData, "missing").exists());
        assertNull(shadowOf(open).getNextStartedActivity());
    }
}
