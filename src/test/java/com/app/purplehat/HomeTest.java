/*
 * Starts Home and taps each row of its list in order, checking the folder that Home creates and
 * the screen that each row opens.
 */
package com.app.purplehat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.app.purplehat.video.VideoCourses;
import com.app.purplehat.video.VideoMainCourse;

import java.io.File;

import org.junit.Test;

/** J4: Home opens every section and makes the app_data folder. */
public class HomeTest extends AppTestBase {

    @Test
    public void homeOpensEachSectionAndMakesTheAppFolder() {
        Home home = start(Home.class);
        // Home creates app_data on external storage as soon as it starts.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "app_data").isDirectory());
        Class<?>[] screens = {Semister.class, QsnMainCourse.class, Syllabus.class, VideoMainCourse.class,
                VideoCourses.class, UpcomingBatches.class, Timetable.class};
        ListView list = home.findViewById(R.id.list);
        assertEquals(screens.length, list.getAdapter().getCount());
        // The empty view is hidden because the list has rows.
        assertEquals(View.GONE, home.findViewById(R.id.nothinghere).getVisibility());
        for (int i = 0; i < screens.length; i++) {
            // Row i has to open screens[i]; next fails if the started class differs.
            list.performItemClick(null, i, i);
            next(home, screens[i].asSubclass(android.app.Activity.class));
        }
    }
}
