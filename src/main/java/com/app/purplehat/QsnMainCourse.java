/*
 * Lets the user pick a course, then a branch, then a subject, and opens QsnViewUploads for the
 * chosen subject. Three AsyncTasks call the same JSON parser with different req_id values:
 * GetCourses fills the spinner at start, a spinner choice runs GetBranches to fill the branch
 * list, and a branch tap opens a dialog whose GetSubDetails fills the subject list. Each task
 * writes the response into the shared jsonObject on the background thread and parses it in
 * onPostExecute, keeping only entries whose status string is "0". All three also share the pd
 * field for their loading dialog and the jsonArray field for parsing.
 */
package com.app.purplehat;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.app.purplehat.adapter.BranchAdapter;
import com.app.purplehat.adapter.SubjectAdapter;
import com.app.purplehat.items.CommonItems;
import com.app.purplehat.jsonparser.JSONParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class QsnMainCourse extends AppCompatActivity {

    CommonCode commonCode;
    JSONObject jsonObject;
    JSONArray jsonArray;
    ProgressDialog pd;
    Spinner spinnerdepartment;
    ListView listsub;
    ListView listcourse;
    /**
     * items holds course titles and itemdepid their ids at matching indexes; GetCourses appends to
     * both in one step, so a spinner position indexes either list.
     */
    ArrayList<String> items;
    ArrayList<String> itemdepid;
    CommonItems item;
    CommonItems branch;
    /**
     * Set from the spinner choice and sent by GetBranches as qsn_mc_id.
     */
    String course_id;
    public static String Address;
    Double latitude;
    Double longitude;
    LocationManager mlocManager;
    DrawerLayout mDrawerLayout;
    NavigationView mNavigationView;
    TextView txtName;
    TextView txtEmail;
    ImageView profile_image;
    BranchAdapter orgAdapter;
    EditText editsearch;
    String course;
    String user_id;
    String cust_name;
    String cust_email;
    String muteoptions;
    String supportnub = "0000000000";
    ArrayList<String> name = new ArrayList<>();
    Dialog d;
    String batchyear_id = "";
    String batchyear;
    ArrayList<String> batchyearlist;
    ArrayList<String> batchyearlist_id;
    public Integer[] mThumbIds = new Integer[]{};
    List<String> vendors = new ArrayList<>();
    /**
     * Data holds the branches behind listcourse and SubData the subjects behind the dialog list;
     * the click handlers read them by the clicked position.
     */
    ArrayList<CommonItems> Data = new ArrayList<CommonItems>();
    ArrayList<CommonItems> SubData = new ArrayList<CommonItems>();
    SubjectAdapter campAdapter;
    /**
     * Set by a first back press and reset after 3000 ms; see onBackPressed.
     */
    private Boolean exit = false;
    boolean doubleBackToExitPressedOnce = false;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Id of the last tapped branch, sent by GetSubDetails as qsn_branch_id.
     */
    String branchid;
    String social_image;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window's content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_vdo_maincourse);
        spinnerdepartment = findViewById(R.id.spinnerdepartment);
        editsearch = findViewById(R.id.editsearch);
        commonCode = new CommonCode(this);
        // The same "MyPref" file carries the chosen subject to QsnViewUploads.
        pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();
        listcourse = findViewById(R.id.listcourse);
        // While the adapter has no rows, the nothinghere view is shown in place of the list.
        listcourse.setEmptyView(findViewById(R.id.nothinghere));
        items = new ArrayList<>();
        itemdepid = new ArrayList<>();
        listcourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // branchid must be set before openDialog, because GetSubDetails reads it when
                // building its request.
                branchid = Data.get(i).getBranch_id();
                openDialog();
            }
        });
        FloatingActionButton fab = findViewById(R.id.fab);
        // The button starts hidden; its handler empties all four lists before reloading, because
        // GetCourses appends rather than replaces.
        fab.setVisibility(View.GONE);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemdepid.clear();
                items.clear();
                Data.clear();
                SubData.clear();
                new GetCourses().execute();
            }
        });
        // Lists are emptied before the first load for the same reason, since GetCourses adds to
        // items and itemdepid.
        itemdepid.clear();
        items.clear();
        Data.clear();
        SubData.clear();
        new GetCourses().execute();
        spinnerdepartment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                course = parent.getItemAtPosition(position).toString();
                // The position is used directly as an index into itemdepid, which lines up because
                // the spinner adapter is built from items in the same order.
                course_id = itemdepid.get(position);
                // GetBranches appends to Data, so the previous entry's branches are cleared
                // first; SubData is emptied along with them.
                Data.clear();
                SubData.clear();
                new GetBranches().execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        editsearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // The query is lowercased with the default locale before it is handed to the
                // adapter's filter.
                String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                // the branch list may not be loaded yet
                if (orgAdapter != null) {
                    orgAdapter.filter(text);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    public void openDialog() {
        // A new Dialog is built on every branch tap and kept in d so the close icon can dismiss
        // it.
        d = new Dialog(QsnMainCourse.this);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        d.setContentView(R.layout.dialogselectsub);
        // With cancelable off, the back key does not close the dialog; the close icon is the way
        // out.
        d.setCancelable(false);
        d.show();
        // listsub comes from this dialog, and GetSubDetails binds its adapter once the subjects
        // arrive.
        listsub = d.findViewById(R.id.list);
        ImageView close = d.findViewById(R.id.close);
        listsub.setEmptyView(d.findViewById(R.id.nothinghere));
        listsub.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The subject id and title go into MyPref with commit, which writes synchronously,
                // so they are stored before QsnViewUploads starts.
                editor.putString("qsn_sub_id", SubData.get(i).getSubid());
                editor.putString("qsn_sub_title", SubData.get(i).getSub());
                editor.commit();
                startActivity(new Intent(QsnMainCourse.this, QsnViewUploads.class));
            }
        });
        // Emptied before loading because GetSubDetails appends to SubData.
        SubData.clear();
        new GetSubDetails().execute();
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });
    }

    public void onBackPressed() {
        // A second press while exit is still true leaves the activity. Example: presses at 0 ms
        // and 2500 ms exit; presses at 0 ms and 3200 ms only show the toast twice, since the
        // handler reset exit at 3000 ms.
        if (exit) {
            super.onBackPressed(); // finish activity
            // The task is moved to the back and the activity finished, with a slide transition.
            moveTaskToBack(true);
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else {
            Toast.makeText(getApplicationContext(), "Press Back again to Exit.", Toast.LENGTH_SHORT).show();
            exit = true;
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    exit = false;
                }
            }, 3000);
        }
    }

    /**
     * Loads the branches of the course in course_id into Data and rebinds the branch list.
     */
    private class GetBranches extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Here, you can display progress bar until your background task(JSON Parsing) completes.
            jsonObject = null;
            pd = new ProgressDialog(QsnMainCourse.this);
            pd.setMessage("Loading...");
            pd.setCancelable(false);
            pd.show();
        }

        protected Void doInBackground(Void... params) {
            try {
                // Without connectivity no request is made and jsonObject stays null.
                if (commonCode.checkInternet()) {
                    JSONParser jsonParser = new JSONParser();
                    List<NameValuePair> params1 = new ArrayList<NameValuePair>();
                    // This task sends 64; GetCourses sends 63 and GetSubDetails 65 to the same
                    // parser.
                    params1.add(new BasicNameValuePair("req_id", "64"));
                    // course_id is the id of the course chosen in the spinner.
                    params1.add(new BasicNameValuePair("qsn_mc_id", course_id));
                    jsonObject = jsonParser.makeHttpRequest("GET", params1);
                    System.out.println("filtered json objjjjjj : " + jsonObject);
                } else {
                    commonCode.showNoInternetConnection();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The exception is caught here, so onPostExecute still runs and dismisses the
                // loading dialog.
                commonCode.showWebserviceErrorMessage();
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // execution of result of Long time consuming operation
            pd.dismiss();
            try {
                // A null response becomes an empty array, so no branches are added but the adapter
                // is still bound and the empty view shows.
                jsonArray = jsonObject == null ? new JSONArray() : jsonObject.getJSONArray("Branch_details");
                if (jsonArray.length() != 0) {
                    for (int j = 0; j < jsonArray.length(); j++) {
                        // Only status "0" entries are kept. Example: three branches with statuses
                        // "0", "1", "0" add two items to Data.
                        if (jsonArray.getJSONObject(j).getString("qsn_branch_status").equals("0")) {
                            branch = new CommonItems();
                            branch.setBranch_id(jsonArray.getJSONObject(j).getString("qsn_branch_id"));
                            branch.setBranch_name(jsonArray.getJSONObject(j).getString("qsn_branch_title"));
                            Data.add(branch);
                        }
                    }
                }
                // A fresh adapter is made per load, and the search field filters through this
                // instance.
                orgAdapter = new BranchAdapter(QsnMainCourse.this, Data);
                listcourse.setAdapter(orgAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }


    private class GetCourses extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Here, you can display progress bar until your background task(JSON Parsing) completes.
            pd = new ProgressDialog(QsnMainCourse.this);
            pd.setMessage("Loading...");
            pd.setCancelable(false);
            pd.show();
        }

        protected Void doInBackground(Void... params) {
            try {
                if (commonCode.checkInternet()) {
                    JSONParser jsonParser = new JSONParser();
                    List<NameValuePair> params1 = new ArrayList<NameValuePair>();
                    params1.add(new BasicNameValuePair("req_id", "63"));
                    // The response is stored in the shared jsonObject for onPostExecute to read on
                    // the main thread.
                    jsonObject = jsonParser.makeHttpRequest("GET", params1);
                } else {
                    commonCode.showNoInternetConnection();
                }
            } catch (Exception e) {
                e.printStackTrace();
                commonCode.showWebserviceErrorMessage();
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // execution of result of Long time consuming operation
            pd.dismiss();
            try {
                // Here jsonObject is not checked for null; a null or a missing key throws, and the
                // catch below logs it and leaves the spinner without an adapter.
                jsonArray = jsonObject.getJSONArray("Course_details");
                if (jsonArray.length() != 0) {
                    for (int j = 0; j < jsonArray.length(); j++) {
                        // Same status filter as the other tasks: only entries with qsn_mc_status
                        // "0" reach the spinner.
                        if (jsonArray.getJSONObject(j).getString("qsn_mc_status").equals("0")) {
                            items.add(jsonArray.getJSONObject(j).getString("qsn_mc_title"));
                            itemdepid.add(jsonArray.getJSONObject(j).getString("qsn_mc_id"));
                        }
                    }
                    // The adapter is set only when the array is non-empty; once set, the spinner
                    // selects an entry, which runs onItemSelected and so GetBranches.
                    spinnerdepartment.setAdapter(new ArrayAdapter<String>(QsnMainCourse.this, android.R.layout.simple_spinner_dropdown_item, items));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    private class GetSubDetails extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Here, you can display progress bar until your background task(JSON Parsing) completes.
            jsonObject = null;
            pd = new ProgressDialog(QsnMainCourse.this);
            pd.setMessage("Loading...");
            pd.setCancelable(false);
            pd.show();
        }

        protected Void doInBackground(Void... params) {
            try {
                if (commonCode.checkInternet()) {
                    JSONParser jsonParser = new JSONParser();
                    List<NameValuePair> params1 = new ArrayList<NameValuePair>();
                    params1.add(new BasicNameValuePair("req_id", "65"));
                    // branchid was set by the branch tap just before openDialog started this task.
                    params1.add(new BasicNameValuePair("qsn_branch_id", branchid));
                    jsonObject = jsonParser.makeHttpRequest("GET", params1);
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

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // execution of result of Long time consuming operation
            pd.dismiss();
            try {
                // Unlike GetBranches, a null response is not turned into an empty array; it
                // throws, and the catch skips binding the dialog list.
                jsonArray = jsonObject.getJSONArray("Sub_details");
                if (jsonArray.length() != 0) {
                    for (int j = 0; j < jsonArray.length(); j++) {
                        // Subjects with a status other than "0" are dropped, so SubData can be
                        // shorter than the returned array.
                        if (jsonArray.getJSONObject(j).getString("qsn_subject_status").equals("0")) {
                            item = new CommonItems();
                            item.setSubid(jsonArray.getJSONObject(j).getString("qsn_subject_id"));
                            item.setSub(jsonArray.getJSONObject(j).getString("qsn_subject_title"));
                            SubData.add(item);
                        }
                    }
                }
                campAdapter = new SubjectAdapter(QsnMainCourse.this, SubData);
                // listsub belongs to the dialog opened in openDialog, so the adapter is bound once
                // the subjects arrive.
                listsub.setAdapter(campAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }
}
