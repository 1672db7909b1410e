/*
 * Loads the video courses from the API in a background task and shows them in a list that the
 * search box filters. onCreate wires the row click and the search listeners, then starts
 * GetDetails. GetDetails shows a progress dialog that cannot be cancelled, fetches the JSON off
 * the main thread into jsonObject, and then on the main thread copies the rows with status "0"
 * into Data and sets orgAdapter. Data, jsonObject and orgAdapter are fields shared by the
 * listeners and the task. The listeners only have rows to work on once that load has finished.
 */
package com.app.purplehat.video;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.app.purplehat.CommonCode;
import com.app.purplehat.R;
import com.app.purplehat.adapter.VideoListViewAdapter;
import com.app.purplehat.items.CommonItems;
import com.app.purplehat.jsonparser.JSONParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The video courses (req_id 19) in a searchable list. A tapped course is stored as vdo_course_id
 * and vdo_course, and VideoSubjects opens.
 */
public class VideoCourses extends AppCompatActivity {

    /**
     * Rows in the order they were parsed; the click listener reads this list by the tapped
     * position.
     */
    ArrayList<CommonItems> Data = new ArrayList<CommonItems>();
    CommonItems item;
    ListView listcourse;
    EditText editsearch;
    /**
     * Stays null until onPostExecute builds it, so the search listener has to check for null.
     */
    VideoListViewAdapter orgAdapter;
    CommonCode commonCode;
    ProgressDialog pd;
    /**
     * Written on the background thread and read in onPostExecute. It stays null when there is no
     * connection or the request throws.
     */
    JSONObject jsonObject;
    JSONArray jsonArray;
    SharedPreferences pref;
    /**
     * A single editor shared by all row taps. Its values are committed before the next screen
     * starts.
     */
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.syllabus);
        listcourse = findViewById(R.id.listcourse);
        editsearch = findViewById(R.id.editsearch);
        commonCode = new CommonCode(this);
        // "MyPref" is the same preferences file that the other screens and the tests read and
        // write.
        pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        toolbar.setTitle("Video Courses");
        setSupportActionBar(toolbar);
        listcourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // The id and title of the tapped row go to vdo_course_id and vdo_course. Tapping
                // row 1 stores the id and title of the second kept course.
                editor.putString("vdo_course_id", Data.get(pos).getSubid());
                editor.putString("vdo_course", Data.get(pos).getSub());
                // commit() writes the values synchronously, so they are saved before VideoSubjects
                // starts and reads them.
                editor.commit();
                startActivity(new Intent(VideoCourses.this, VideoSubjects.class));
            }
        });
        editsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing before the load has finished only changes the text. The query is
                // lowercased with the default locale first, so "UNIT 2" is passed on as "unit 2".
                if (orgAdapter != null) {
                    orgAdapter.filter(editsearch.getText().toString().toLowerCase(Locale.getDefault()));
                }
            }
        });
        // Runs after both listeners are attached, so the rows are clickable and searchable as soon
        // as they appear.
        new GetDetails().execute();
    }

    private class GetDetails extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(VideoCourses.this);
            pd.setMessage("Loading...");
            // The back key cannot dismiss the dialog; only onPostExecute closes it.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // When this check fails, no request is made and jsonObject keeps its old value,
                // which on first load is null.
                if (commonCode.checkInternet()) {
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("req_id", "19"));
                    // Sends a GET to Config.MY_URL with "?req_id=19" appended.
                    jsonObject = new JSONParser().makeHttpRequest("GET", params);
                } else {
                    commonCode.showNoInternetConnection();
                }
            } catch (Exception e) {
                e.printStackTrace();
                commonCode.showWebserviceErrorMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The dialog is dismissed before parsing, so it closes even when the parsing below
            // throws.
            pd.dismiss();
            try {
                // With a null jsonObject this throws a NullPointerException, which the catch below
                // absorbs. The list then gets no adapter.
                jsonArray = jsonObject.getJSONArray("Course_details");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Only entries with vdo_mc_status "0" become rows: statuses "0", "1", "0" give
                    // two rows. A missing key throws and ends the loop, and then no adapter is
                    // set.
                    if (jsonArray.getJSONObject(i).getString("vdo_mc_status").equals("0")) {
                        item = new CommonItems();
                        item.setSubid(jsonArray.getJSONObject(i).getString("vdo_mc_id"));
                        item.setSub(jsonArray.getJSONObject(i).getString("vdo_mc_title"));
                        Data.add(item);
                    }
                }
                // The adapter is created once, after the loop, over the same Data list that the
                // click listener indexes.
                orgAdapter = new VideoListViewAdapter(VideoCourses.this, Data);
                listcourse.setAdapter(orgAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
