/*
 * Follows the video screens: choosing a branch and then a subject from a dialog, the course list
 * reached from Home, a course's subject list, and a subject's videos with their download icon.
 * Screens hand on the chosen course and subject through preferences, which tests assert after each
 * click or seed before starting VideoViewUploads. The offline test checks that a failed course or
 * branch load shows none of the earlier rows.
 */
package com.app.purplehat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.app.purplehat.video.VideoCourses;
import com.app.purplehat.video.VideoMainCourse;
import com.app.purplehat.video.VideoSubjects;
import com.app.purplehat.video.VideoViewUploads;

import org.junit.Test;

/** J13 to J15: videos by branch, by course, and a subject's videos. */
public class VideoTest extends AppTestBase {

    @Test
    public void branchSearchAndSubjectDialogOpenTheVideos() {
        VideoMainCourse course = start(VideoMainCourse.class);
        ListView branches = course.findViewById(R.id.listcourse);
        assertEquals(2, rows(branches));
        ((EditText) course.findViewById(R.id.editsearch)).setText("comp");
        assertEquals(1, branches.getAdapter().getCount());
        branches.performItemClick(null, 0, 0);
        ListView subjects = dialogList();
        assertEquals(1, subjects.getAdapter().getCount());
        subjects.performItemClick(null, 0, 0);
        next(course, VideoViewUploads.class);
        // The subject picked in the dialog is stored for the video list: id 1, Data Structures.
        assertEquals("1", pref.getString("vdo_sub_id", ""));
        assertEquals("Data Structures", pref.getString("vdo_sub_title", ""));
    }

    @Test
    public void offlineCourseOrBranchShowsNothingOfThePreviousOne() {
        VideoMainCourse course = start(VideoMainCourse.class);
        ListView branches = course.findViewById(R.id.listcourse);
        Spinner courses = course.findViewById(R.id.spinnerdepartment);
        assertEquals(2, rows(branches));
        offline();
        // Offline, the second course's load fails and the branch list must be empty instead of
        // showing the first course's rows.
        select(courses, 1);
        waitForLoads();
        assertEquals(0, branches.getAdapter().getCount());

        online();
        select(courses, 0);
        waitForLoads();
        branches.performItemClick(null, 0, 0);
        ListView subjects = dialogList();
        assertEquals(1, subjects.getAdapter().getCount());
        subjects.getRootView().findViewById(R.id.close).performClick();
        offline();
        // Offline, the second branch's subject dialog opens but its list has no adapter.
        branches.performItemClick(null, 1, 1);
        assertNull(dialogList().getAdapter());
    }

    @Test
    public void courseSearchOpensItsSubjectsThenTheVideos() {
        Home home = start(Home.class);
        ((ListView) home.findViewById(R.id.list)).performItemClick(null, 4, 4);
        VideoCourses courses = next(home, VideoCourses.class);
        ListView list = courses.findViewById(R.id.listcourse);
        assertEquals(2, rows(list));
        ((EditText) courses.findViewById(R.id.editsearch)).setText("pharm");
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertEquals("2", pref.getString("vdo_course_id", ""));
        assertEquals("Pharmacy Videos", pref.getString("vdo_course", ""));
        VideoSubjects subjects = next(courses, VideoSubjects.class);
        ListView subjectList = subjects.findViewById(R.id.list);
        assertEquals(1, rows(subjectList));
        subjectList.performItemClick(null, 0, 0);
        next(subjects, VideoViewUploads.class);
        // The course's only subject has id 4, stored for the video list.
        assertEquals("4", pref.getString("vdo_sub_id", ""));
    }

    @Test
    public void videoRowOpensItsLinkAndTheIconTheDownloadPage() {
        // Subject 1 is committed before start so the screen opens with a subject chosen.
        pref.edit().putString("vdo_sub_id", "1").putString("vdo_sub_title", "Data Structures").commit();
        VideoViewUploads videos = start(VideoViewUploads.class);
        ListView list = videos.findViewById(R.id.list);
        assertEquals(2, rows(list));
        // Row 1's link opens in an outside viewer through ACTION_VIEW.
        list.performItemClick(null, 1, 1);
        Intent open = nextIntent(videos);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse("https://videos.example/watch?v=trees"), open.getData());
        // The download icon of row 0 is reached through a view built by the adapter, because
        // clicking the row would open the video instead.
        list.getAdapter().getView(0, null, list).findViewById(R.id.download).performClick();
        // The video link is percent-encoded as a query value of the download page: ":", "/", "?"
        // and "=" become %3A, %2F, %3F and %3D.
        assertEquals(Uri.parse("https://bitdownloader.com/download?video=https%3A%2F%2Fvideos.example%2Fwatch%3Fv%3Dlists"),
                nextIntent(videos).getData());
    }
}
