/*
 * Walks the question-paper and syllabus screens: choosing a course and branch, a subject from a
 * dialog, paper lists in Online and Offline view modes, the in-semester list, and the syllabus
 * list with its per-branch dialog. Screens hand choices on through shared preferences, so tests
 * either seed them before starting a screen or assert what a click stored. Search boxes are
 * checked by typing and reading the adapter count, and the offline tests check that a failed load
 * leaves an empty or absent list instead of earlier rows.
 */
package com.app.purplehat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J10 to J12: question papers by course, branch and subject, and the syllabus. */
public class QuestionPaperTest extends AppTestBase {

    /**
     * Base of every expected paper URL; a file name such as ds_dec2023.pdf is appended to it.
     */
    private static final String QSN_URL = "http://www.qsnportal.example/docs/qsn/";
    /**
     * Base of the expected syllabus URLs; the names appended include spaces and parentheses, and
     * the expected Uri is parsed from that raw string.
     */
    private static final String SYLLABUS_URL = "http://www.edu-portal.example/portal/syllabus/";

    @Test
    public void branchSearchAndSubjectDialogOpenThePapers() {
        QsnMainCourse course = start(QsnMainCourse.class);
        ListView branches = course.findViewById(R.id.listcourse);
        // Two branches for the first course, and two courses in the spinner.
        assertEquals(2, rows(branches));
        assertEquals(2, ((Spinner) course.findViewById(R.id.spinnerdepartment)).getCount());
        ((EditText) course.findViewById(R.id.editsearch)).setText("MECH");
        // Typing filters the adapter at once: only the branch matching MECH remains, so position 0
        // below is that branch.
        assertEquals(1, branches.getAdapter().getCount());
        branches.performItemClick(null, 0, 0);
        // Subjects open in a dialog, not a new screen; its single row is clicked to move on.
        ListView subjects = dialogList();
        assertEquals(1, subjects.getAdapter().getCount());
        subjects.performItemClick(null, 0, 0);
        next(course, QsnViewUploads.class);
        // The chosen subject is stored for the papers screen: id 3, title Thermodynamics.
        assertEquals("3", pref.getString("qsn_sub_id", ""));
        assertEquals("Thermodynamics", pref.getString("qsn_sub_title", ""));

        // The first back press only warns and leaves the screen open; the second finishes it.
        course.onBackPressed();
        assertEquals("Press Back again to Exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(course.isFinishing());
        course.onBackPressed();
        assertTrue(course.isFinishing());
    }

    /**
     * Seeds the subject and view mode, and commit writes them synchronously so they are in place
     * when the screen starts.
     */
    private QsnViewUploads papers(String subId, String view) {
        pref.edit().putString("qsn_sub_id", subId).putString("qsn_sub_title", "Data Structures")
                .putString("view", view).commit();
        return start(QsnViewUploads.class);
    }

    @Test
    public void papersSearchOpenOnlineAndInsemLink() {
        QsnViewUploads papers = papers("1", "Online");
        ListView list = papers.findViewById(R.id.list);
        assertEquals(2, rows(list));
        // For subject 1 the in-semester link row is visible.
        assertEquals(View.VISIBLE, papers.findViewById(R.id.linearid).getVisibility());
        ((EditText) papers.findViewById(R.id.editsearch)).setText("december");
        // The lowercase query leaves one of the two papers.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        // In Online mode a paper row opens an ACTION_VIEW intent on QSN_URL plus the file name,
        // handing the file to an outside viewer.
        Intent open = nextIntent(papers);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse(QSN_URL + "ds_dec2023.pdf"), open.getData());

        // The title opens the in-semester list for the same subject, whose single row opens
        // ds_insem2023.pdf the same way.
        papers.findViewById(R.id.title).performClick();
        QsnViewUploadsInsem insem = next(papers, QsnViewUploadsInsem.class);
        ListView insemList = insem.findViewById(R.id.list);
        assertEquals(1, rows(insemList));
        insemList.performItemClick(null, 0, 0);
        assertEquals(Uri.parse(QSN_URL + "ds_insem2023.pdf"), nextIntent(insem).getData());

        // Reload starts a new QsnViewUploads and finishes the current one.
        papers.findViewById(R.id.reload).performClick();
        assertEquals(QsnViewUploads.class.getName(), nextIntent(papers).getComponent().getClassName());
        assertTrue(papers.isFinishing());
    }

    @Test
    public void offlinePapersOpenThroughOpenPdfAndInsemPaperHidesTheLink() {
        // Offline mode sends the same row click to OpenPdf instead of an outside viewer.
        QsnViewUploads papers = papers("1", "Offline");
        ListView list = papers.findViewById(R.id.list);
        // Its count goes unchecked; what matters is that the list is filled before row 0 is
        // clicked.
        rows(list);
        list.performItemClick(null, 0, 0);
        next(papers, OpenPdf.class);
        // OpenPdf's input is in preferences: the file name without extension and the full URL with
        // it.
        assertEquals("ds_may2023", pref.getString("filename", ""));
        assertEquals(QSN_URL + "ds_may2023.pdf", pref.getString("myPdfUrl", ""));

        // Subject 3 has a single, in-semester paper, and for it the link row is GONE.
        papers = papers("3", "Online");
        assertEquals(1, rows((ListView) papers.findViewById(R.id.list)));
        assertEquals(View.GONE, papers.findViewById(R.id.linearid).getVisibility());
    }

    @Test
    public void syllabusOpensTheCommonPdfOrTheDialogOfItsPdfs() {
        Syllabus syllabus = start(Syllabus.class);
        ListView list = syllabus.findViewById(R.id.listcourse);
        // Three courses; row 0 holds one common PDF and opens it directly, while a branch with
        // several PDFs shows a dialog.
        assertEquals(3, rows(list));
        list.performItemClick(null, 0, 0);
        assertEquals(Uri.parse(SYLLABUS_URL + "FE Syllabus 2019 Pattern(Common).pdf"), nextIntent(syllabus).getData());

        ((EditText) syllabus.findViewById(R.id.editsearch)).setText("computer");
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        ListView pdfs = dialogList();
        assertEquals(2, pdfs.getAdapter().getCount());
        // Position 1 in the dialog is the second of the two PDFs, te_computer_2019.pdf.
        pdfs.performItemClick(null, 1, 1);
        Intent open = nextIntent(syllabus);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse(SYLLABUS_URL + "te_computer_2019.pdf"), open.getData());
    }

    @Test
    public void offlineCourseOrBranchShowsNothingOfThePreviousOne() {
        QsnMainCourse course = start(QsnMainCourse.class);
        ListView branches = course.findViewById(R.id.listcourse);
        Spinner courses = course.findViewById(R.id.spinnerdepartment);
        assertEquals(2, rows(branches));
        // Offline, the second course's load fails and the branch list must be empty instead of
        // keeping the first course's two rows.
        offline();
        select(courses, 1);
        waitForLoads();
        assertEquals(0, branches.getAdapter().getCount());

        // Back online, the first course reloads so a branch click can open the subject dialog
        // again.
        online();
        select(courses, 0);
        waitForLoads();
        branches.performItemClick(null, 0, 0);
        ListView subjects = dialogList();
        assertEquals(1, subjects.getAdapter().getCount());
        // The dialog's close button is found from the root view of the dialog's list.
        subjects.getRootView().findViewById(R.id.close).performClick();
        // Offline again, the next branch's subject load fails and the new dialog's list gets no
        // adapter at all.
        offline();
        branches.performItemClick(null, 1, 1);
        assertNull(dialogList().getAdapter());
    }

    @Test
    public void searchBeforeAListLoadsDoesNothing() {
        // Offline from the start, so no list load on these three screens succeeds.
        offline();
        QsnViewUploads papers = papers("1", "Online");
        papers.findViewById(R.id.title).performClick();
        QsnViewUploadsInsem insem = next(papers, QsnViewUploadsInsem.class);
        Syllabus syllabus = start(Syllabus.class);
        // Waiting for the failed loads means the typing below comes after them.
        waitForLoads();
        ((EditText) papers.findViewById(R.id.editsearch)).setText("may");
        ((EditText) insem.findViewById(R.id.editsearch)).setText("may");
        ((EditText) syllabus.findViewById(R.id.editsearch)).setText("computer");
        // Searching with no loaded list leaves each list without an adapter instead of creating an
        // empty one.
        assertNull(((ListView) papers.findViewById(R.id.list)).getAdapter());
        assertNull(((ListView) insem.findViewById(R.id.list)).getAdapter());
        assertNull(((ListView) syllabus.findViewById(R.id.listcourse)).getAdapter());
    }
}
