/*
 * Lists the video subjects of the main course saved in MyPref under vdo_course_id and uses the
 * saved vdo_course text as the toolbar title. GetDetails fetches with request id "20" and that
 * course id, keeps entries whose vdo_subject_status is "0", and binds them through SubjectAdapter.
 * A tap on a subject saves its id and title and opens VideoViewUploads. The reload button starts a
 * new instance of this activity instead of running the task again.
 */
package com.app.purplehat.video;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.purplehat.CommonCode;
import com.app.purplehat.R;
import com.app.purplehat.adapter.SubjectAdapter;
import com.app.purplehat.items.CommonItems;
import com.app.purplehat.jsonparser.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class VideoSubjects extends AppCompatActivity {
    ListView List;
    JSONArray jsonArray = null;
    JSONObject jsonObject = null, checkJsonObject = null;
    CommonCode commonCode;
    /**
     * Subjects in list order; tap positions index into it, so it must be the list the adapter
     * holds.
     */
    ArrayList<CommonItems> Data = new ArrayList<CommonItems>();
    CommonItems item;
    ProgressDialog pd;
    SubjectAdapter campAdapter;
    EditText sub1, sub2, sub3, sub4;
    Toolbar toolbar;
    String sub, maincourse_id, course, title;
    TextView tv_loading;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Dialog d;
    int totalsize;
    String download_file_url;
    ArrayList<String> pdfarrayname = new ArrayList<String>();
    String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE"};
    private int PICK_PDF_REQUEST = 1;
    int permsRequestCode = 200;
    String login = "", sem_id, user_id;
    ArrayList<String> semidarray = new ArrayList<>();
    ArrayList<String> maincidarray = new ArrayList<>();
    ArrayList<String> subarray = new ArrayList<>();
    ArrayList<String> pdfnamearray = new ArrayList<String>();
    int downloadedSize = 0;
    String semister, folder_main = "app_data";
    float per = 0;
    int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maincourse);

        List = findViewById(R.id.list);
        commonCode = new CommonCode(this);
        List.setEmptyView(findViewById(R.id.nothinghere));
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();

        // With no saved course both reads give an empty string, and the empty course id is then
        // sent as vdo_mc_id.
        maincourse_id = pref.getString("vdo_course_id", "");
        course = pref.getString("vdo_course", "");
        title = course;
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
            toolbar.setTitle(title);
            setSupportActionBar(toolbar);
            // The two-argument getDrawable exists only from API 21 on, so older devices use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.left, null));
            } else {

                getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.left));
            }

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        pdfnamearray.clear();
        subarray.clear();
        semidarray.clear();
        maincidarray.clear();
        new GetDetails().execute();
        FloatingActionButton reload = findViewById(R.id.reload);
        reload.setVisibility(View.VISIBLE);
        // Starting a fresh instance and finishing this one runs onCreate again, so the preferences
        // are read again and Data starts empty in the new instance.
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VideoSubjects.this, VideoSubjects.class);
                startActivity(intent);
                finish();
            }
        });
        List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sub = Data.get(position).getSubid();
                // commit writes the id and title synchronously, so both are stored before
                // VideoViewUploads is started.
                editor.putString("vdo_sub_id", Data.get(position).getSubid());
                editor.putString("vdo_sub_title", Data.get(position).getSub());
                editor.commit();
                startActivity(new Intent(VideoSubjects.this, VideoViewUploads.class));

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The toolbar's up arrow behaves the same as the back button.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Runs the single subject request and fills Data and the list; it starts once per onCreate.
     */
    private class GetDetails extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(VideoSubjects.this);
            pd.setMessage("Loading...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                if (commonCode.checkInternet()) {
                    JSONParser jsonParser = new JSONParser();
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                    // The same request id is used in VideoMainCourse with vdo_branch_id; here the
                    // subjects are selected by vdo_mc_id.
                    nameValuePairs.add(new BasicNameValuePair("req_id", "20"));
                    nameValuePairs.add(new BasicNameValuePair("vdo_mc_id", maincourse_id));
                    jsonObject = jsonParser.makeHttpRequest("GET", nameValuePairs);
                    System.out.println("filtered json objjjjjj : " + jsonObject);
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
        protected void onPostExecute(final Void result) {
            super.onPostExecute(result);

            // The progress dialog is dismissed before parsing, so it closes even when parsing
            // throws.
            pd.dismiss();
            try {
                // Getting JSON Array node
                jsonArray = jsonObject.getJSONArray("Sub_details");
                if (jsonArray.length() != 0) {

                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Only entries whose status string is exactly "0" are kept, in response
                        // order; with statuses "1", "0", only the second subject is added.
                        if (jsonArray.getJSONObject(i).getString("vdo_subject_status").equals("0")) {
                            item = new CommonItems();
                            item.setSubid(jsonArray.getJSONObject(i).getString("vdo_subject_id"));
                            item.setSub(jsonArray.getJSONObject(i).getString("vdo_subject_title"));
                            Data.add(item);
                        }
                    }
                }
                // The adapter is set even when no subject passed the status check, so an empty
                // result shows the empty view.
                campAdapter = new SubjectAdapter(VideoSubjects.this, Data);
                List.setAdapter(campAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
