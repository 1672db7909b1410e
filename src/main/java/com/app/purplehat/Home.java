/*
 * Shows a list of seven section titles, and a tap opens the matching activity. It also checks the
 * storage write permission and creates the app_data folder. The title at list position i opens
 * screens[i], so the two arrays must keep the same order and length. The folder is made at once
 * when the permission is already held, or after the user grants it in the permission prompt. If
 * the permission is refused, no folder is made.
 */
package com.app.purplehat;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.app.purplehat.video.VideoCourses;
import com.app.purplehat.video.VideoMainCourse;

import java.io.File;

/**
 * Lists the sections of the app and opens each. It also makes the app_data folder on external
 * storage, which Downloadpdf and OpenPdf write into.
 */
public class Home extends AppCompatActivity {

    /**
     * Parallel to screens: index 0 "Courses" opens Semister, and index 4 "Video Courses" opens
     * VideoCourses.
     */
    String[] sections = {"Courses", "Question Papers", "Syllabus", "Videos by Branch", "Video Courses",
            "Upcoming Batches", "Timetable"};
    Class<?>[] screens = {Semister.class, QsnMainCourse.class, Syllabus.class, VideoMainCourse.class,
            VideoCourses.class, UpcomingBatches.class, Timetable.class};
    String[] perms = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
    int permsRequestCode = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maincourse);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        toolbar.setTitle("Home");
        setSupportActionBar(toolbar);

        ListView list = findViewById(R.id.list);
        list.setEmptyView(findViewById(R.id.nothinghere));
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, sections));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                startActivity(new Intent(Home.this, screens[i]));
            }
        });

        // Only perms[0] is checked because the array holds a single permission.
        if (ActivityCompat.checkSelfPermission(this, perms[0]) == PackageManager.PERMISSION_GRANTED) {
            makeAppFolder();
        } else {
            ActivityCompat.requestPermissions(this, perms, permsRequestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is interrupted, hence the length check.
        // requestCode is not compared because this activity makes only one request.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            makeAppFolder();
        }
    }

    /**
     * The result of mkdirs is ignored. It returns false when the folder already exists, so a
     * repeat call does nothing.
     */
    void makeAppFolder() {
        new File(Environment.getExternalStorageDirectory(), "app_data").mkdirs();
    }
}
