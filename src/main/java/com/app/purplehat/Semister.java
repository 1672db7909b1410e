/*
 * A two-level picker: a spinner of main courses and, below it, the semesters of the selected
 * course. Both are loaded from the server by AsyncTasks that share the jsonObject, jsonArray and
 * pd fields. GetCourse fills items and itemdepid. Setting the spinner adapter then reports a
 * selection for the first course, which starts GetSemister for it, and each later selection does
 * the same. GetSemister fills semlist and semidlist for the list. Tapping a semester writes the
 * course and semester names and ids to preferences, opens Subjects and closes this screen.
 */
package com.app.purplehat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.app.purplehat.jsonparser.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Courses in a spinner (req_id 2) and the chosen course's semesters in the list (req_id 3). A
 * tapped semester is stored in "MyPref" with its course, and Subjects opens.
 */
public class Semister extends AppCompatActivity {

    CommonCode commonCode;
    JSONObject jsonObject;
    JSONArray jsonArray;
    ProgressDialog pd;
    Spinner spinnerdepartment;
    ListView listcourse;
    /**
     * items and itemdepid are parallel: index k holds a course's title and id, which are added
     * together, so one spinner position indexes both.
     */
    ArrayList<String> items = new ArrayList<>();
    ArrayList<String> itemdepid = new ArrayList<>();
    /**
     * semlist and semidlist are parallel in the same way, and a list row position indexes both.
     */
    ArrayList<String> semlist = new ArrayList<>();
    ArrayList<String> semidlist = new ArrayList<>();
    String course, course_id;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vdo_maincourse);
        spinnerdepartment = findViewById(R.id.spinnerdepartment);
        findViewById(R.id.editsearch).setVisibility(View.GONE);
        commonCode = new CommonCode(this);
        pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();
        listcourse = findViewById(R.id.listcourse);
        listcourse.setEmptyView(findViewById(R.id.nothinghere));
        listcourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The course fields come from the last spinner selection, which was set before
                // that selection's semester load started.
                editor.putString("course_id", course_id);
                editor.putString("course", course);
                editor.putString("sem_id", semidlist.get(i));
                editor.putString("semister", semlist.get(i));
                editor.commit();
                startActivity(new Intent(Semister.this, Subjects.class));
                finish();
            }
        });
        spinnerdepartment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The lists are cleared before the fetch so that the new course's semesters are
                // not appended to the previous course's.
                course = items.get(position);
                course_id = itemdepid.get(position);
                semlist.clear();
                semidlist.clear();
                new GetSemister().execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        new GetCourse().execute();
    }

    private class GetCourse extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(Semister.this);
            pd.setMessage("Loading...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                if (commonCode.checkInternet()) {
                    List<NameValuePair> params1 = new ArrayList<NameValuePair>();
                    params1.add(new BasicNameValuePair("req_id", "2"));
                    jsonObject = new JSONParser().makeHttpRequest("GET", params1);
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
            pd.dismiss();
            try {
                // If the request failed, jsonObject is null and this line throws. The catch then
                // leaves the spinner without an adapter, so no semester load starts.
                jsonArray = jsonObject.getJSONArray("Course_details");
                for (int j = 0; j < jsonArray.length(); j++) {
                    // Only entries with status "0" are kept. For example, statuses "0", "1", "0"
                    // give two spinner items at positions 0 and 1, mapped to the first and third
                    // ids.
                    if (jsonArray.getJSONObject(j).getString("maincourse_status").equals("0")) {
                        items.add(jsonArray.getJSONObject(j).getString("maincourse_title"));
                        itemdepid.add(jsonArray.getJSONObject(j).getString("maincourse_id"));
                    }
                }
                spinnerdepartment.setAdapter(new ArrayAdapter<String>(Semister.this, android.R.layout.simple_spinner_dropdown_item, items));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class GetSemister extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reset so that a failed fetch leaves null and reaches the catch, instead of rereading
            // the course response left by GetCourse.
            jsonObject = null;
            pd = new ProgressDialog(Semister.this);
            pd.setMessage("Loading...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                if (commonCode.checkInternet()) {
                    List<NameValuePair> params1 = new ArrayList<NameValuePair>();
                    params1.add(new BasicNameValuePair("req_id", "3"));
                    params1.add(new BasicNameValuePair("maincourse_id", course_id));
                    jsonObject = new JSONParser().makeHttpRequest("GET", params1);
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
            pd.dismiss();
            try {
                // For example, with Sem_details of [{sem_status "0", sem_title "Sem 1", sem_id
                // "11"}, {sem_status "1", ...}], semlist becomes ["Sem 1"] and semidlist ["11"],
                // and a tap on row 0 stores sem_id "11".
                jsonArray = jsonObject.getJSONArray("Sem_details");
                for (int j = 0; j < jsonArray.length(); j++) {
                    if (jsonArray.getJSONObject(j).getString("sem_status").equals("0")) {
                        semlist.add(jsonArray.getJSONObject(j).getString("sem_title"));
                        semidlist.add(jsonArray.getJSONObject(j).getString("sem_id"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This is outside the try, so the list is rebuilt even on failure and shows the empty
            // view when semlist is empty.
            listcourse.setAdapter(new ArrayAdapter<String>(Semister.this, android.R.layout.simple_list_item_1, semlist));
        }
    }
}
