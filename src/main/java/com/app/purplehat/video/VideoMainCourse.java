/*
 * Lets the user pick a video course from a spinner, then a branch from a list, then a subject in a
 * dialog, and saves the chosen subject in the "MyPref" preferences before opening
 * VideoViewUploads. Three AsyncTasks chain the steps: GetCourses fills the spinner, the spinner's
 * selection starts GetBranches for course_id, and a tap on a branch sets branchid and opens the
 * dialog that runs GetSubDetails. The tasks share the jsonObject, jsonArray, item and pd fields.
 * Each task writes jsonObject on its background thread when it makes a request and reads it in
 * onPostExecute. The loaders only append, so callers clear the target lists before starting one.
 */
package com.app.purplehat.video;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.app.purplehat.CommonCode;
import com.app.purplehat.R;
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

public class VideoMainCourse extends AppCompatActivity {
    public static String Address;
    LocationManager mlocManager;
    DrawerLayout mDrawerLayout;
    NavigationView mNavigationView;
    Double latitude, longitude;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    TextView txtName, txtEmail;
    CommonCode commonCode;
    /**
     * Branches of the selected course, in the order listcourse shows them; click positions index
     * straight into this list, so it must be the same list the adapter holds.
     */
    ArrayList<CommonItems> Data = new ArrayList<CommonItems>();
    /**
     * Subjects of the tapped branch shown in the dialog; dialog click positions index into it.
     */
    ArrayList<CommonItems> SubData = new ArrayList<CommonItems>();
    ListView listcourse, listsub;
    JSONArray jsonArray = null;
    JSONObject jsonObject = null;
    ProgressDialog pd;
    CommonItems branch;
    BranchAdapter orgAdapter;
    SubjectAdapter campAdapter;
    Spinner spinnerdepartment;
    String branchid, muteoptions, course, cust_name, cust_email, supportnub = "0000000000", social_image, batchyear, course_id, user_id;
    ImageView profile_image;
    EditText editsearch;
    CommonItems item;
    Dialog d;
    /**
     * Set by the first back press and reset by a Handler 3 seconds later; a second press while it
     * is true leaves the screen.
     */
    private Boolean exit = false;
    boolean doubleBackToExitPressedOnce = false;
    ArrayList<String> name = new ArrayList<String>();
    String batchyear_id = "";
    public Integer[] mThumbIds = new Integer[]{};
    /**
     * Course titles used as the spinner entries.
     */
    ArrayList<String> items;
    /**
     * itemdepid holds the course ids, one per entry in items.
     */
    ArrayList<String> batchyearlist, batchyearlist_id, itemdepid;
    List<String> vendors = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vdo_maincourse);
        spinnerdepartment = findViewById(R.id.spinnerdepartment);
        editsearch = findViewById(R.id.editsearch);
        commonCode = new CommonCode(this);
        pref = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        listcourse = findViewById(R.id.listcourse);
        // The empty view shows while the list has no adapter or an empty one, which covers the
        // time before GetBranches finishes.
        listcourse.setEmptyView(findViewById(R.id.nothinghere));
        items = new ArrayList<>();
        itemdepid = new ArrayList<>();
        listcourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // GetSubDetails reads branchid on its background thread, so it must be set before
                // openDialog starts that task.
                branchid = Data.get(position).getBranch_id();
                openDialog();
            }
        });
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setVisibility(View.GONE);
        // The button is hidden above, but a click still clears all four lists first. GetCourses
        // only appends, so without the clear the spinner entries would be duplicated.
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
        // The first load clears the same four lists as the button, so GetCourses starts from empty
        // lists.
        itemdepid.clear();
        items.clear();
        Data.clear();
        SubData.clear();
        new GetCourses().execute();
        spinnerdepartment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                course = arg0.getItemAtPosition(arg2).toString();
                // itemdepid lines up index by index with the spinner's items, because
                // GetCourses appends to both in the same loop step. That lets the spinner
                // position pick the course id directly.
                course_id = itemdepid.get(arg2);
                // GetBranches appends to Data, so it is cleared first or the previous course's
                // branches would stay in the list.
                Data.clear();
                SubData.clear();
                new GetBranches().execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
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
                // The search text is lower-cased with the device locale before it is handed to the
                // branch adapter, so typing "Civil" passes "civil".
                String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                // The branch list may not have been loaded yet
                if (orgAdapter != null) {
                    orgAdapter.filter(text);
                }
            }
        });
    }


    //------------------------Sub details-----------------------------------------------//
    public void openDialog() {
        d = new Dialog(VideoMainCourse.this);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        d.setContentView(R.layout.dialogselectsub);
        // Back presses and taps outside do not close the dialog; only the close icon dismisses it.
        d.setCancelable(false);
        d.show();
        // listsub must be assigned before GetSubDetails starts, because that task's onPostExecute
        // sets its adapter on this field.
        listsub = d.findViewById(R.id.list);
        ImageView close = d.findViewById(R.id.close);
        listsub.setEmptyView(d.findViewById(R.id.nothinghere));
        listsub.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The subject id and title go to MyPref under vdo_sub_id and vdo_sub_title; commit
                // writes synchronously, so both are stored before the next activity is started.
                editor.putString("vdo_sub_id", SubData.get(position).getSubid());
                editor.putString("vdo_sub_title", SubData.get(position).getSub());
                editor.commit();
                Intent intent = new Intent(VideoMainCourse.this, VideoViewUploads.class);
                startActivity(intent);

            }
        });
        // GetSubDetails appends, so without this clear a second branch tap would also list the
        // previous branch's subjects.
        SubData.clear();
        new GetSubDetails().execute();
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });
    }


    /**
     * Loads the subjects of branchid with request id "20" and shows in listsub those whose
     * vdo_subject_status is "0".
     */
    private class GetSubDetails extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Resetting jsonObject means a skipped or failed request leaves it null instead of
            // still holding the previous task's response.
            jsonObject = null;
            // pd is shared with the other tasks; each task replaces it and dismisses its own
            // dialog in onPostExecute.
            pd = new ProgressDialog(VideoMainCourse.this);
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
                    nameValuePairs.add(new BasicNameValuePair("req_id", "20"));
                    nameValuePairs.add(new BasicNameValuePair("vdo_branch_id", branchid));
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
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pd.dismiss();
            try {
                // Getting JSON Array node
                jsonArray = jsonObject.getJSONArray("Sub_details");
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Only entries whose status string is exactly "0" are kept, in response
                        // order; with statuses "0", "1", "0", the first and third subjects are
                        // added.
                        if (jsonArray.getJSONObject(i).getString("vdo_subject_status").equals("0")) {
                            item = new CommonItems();
                            item.setSubid(jsonArray.getJSONObject(i).getString("vdo_subject_id"));
                            item.setSub(jsonArray.getJSONObject(i).getString("vdo_subject_title"));
                            SubData.add(item);
                        }
                    }
                }
                // The adapter is set even when no entry passed the status check, so the dialog
                // then shows its empty view.
                campAdapter = new SubjectAdapter(VideoMainCourse.this, SubData);
                listsub.setAdapter(campAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The first press only shows a toast and arms exit; a press within the next 3 seconds runs the
     * normal back handling and finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (exit) {
            super.onBackPressed();
            moveTaskToBack(true);
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else {
            Toast.makeText(getApplicationContext(), "Press Back again to Exit.", Toast.LENGTH_SHORT).show();
            exit = true;
            // The Handler posts to the main thread, the same thread that reads exit, so a press 2
            // seconds after the first finds it true and one after 4 seconds finds it false.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exit = false;
                }
            }, 3 * 1000);
        }
    }

    //------------------------------Branches------------------------------//
    private class GetBranches extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            jsonObject = null;
            pd = new ProgressDialog(VideoMainCourse.this);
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
                    nameValuePairs.add(new BasicNameValuePair("req_id", "57"));
                    // course_id is read on the background thread; the spinner listener sets it
                    // before starting this task.
                    nameValuePairs.add(new BasicNameValuePair("vdo_mc_id", course_id));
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
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pd.dismiss();
            try {
                // Getting JSON Array node
                jsonArray = jsonObject == null ? new JSONArray() : jsonObject.getJSONArray("Branch_details");
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        if (jsonArray.getJSONObject(i).getString("vdo_branch_status").equals("0")) {
                            branch = new CommonItems();
                            branch.setBranch_id(jsonArray.getJSONObject(i).getString("vdo_branch_id"));
                            branch.setBranch_name(jsonArray.getJSONObject(i).getString("vdo_branch_title"));
                            Data.add(branch);
                        }
                    }
                }
                // A new adapter is created on each load, and orgAdapter is what the search box
                // filters, so searching always applies to the latest course's branches.
                orgAdapter = new BranchAdapter(VideoMainCourse.this, Data);
                listcourse.setAdapter(orgAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //---------------------------------get course----------------------------------------------//
    private class GetCourses extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(VideoMainCourse.this);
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
                    nameValuePairs.add(new BasicNameValuePair("req_id", "19"));
                    jsonObject = jsonParser.makeHttpRequest("GET", nameValuePairs);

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

            pd.dismiss();
            try {
                // Getting JSON Array node

                jsonArray = jsonObject.getJSONArray("Course_details");
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        if (jsonArray.getJSONObject(i).getString("vdo_mc_status").equals("0")) {

                            items.add(jsonArray.getJSONObject(i).getString("vdo_mc_title"));
                            itemdepid.add(jsonArray.getJSONObject(i).getString("vdo_mc_id"));
                        }
                    }

                    // The adapter is set only when the response has entries. Once it is set, the
                    // spinner reports its first item as selected, and that starts GetBranches for
                    // the first course without any tap.
                    spinnerdepartment.setAdapter(new ArrayAdapter<String>(VideoMainCourse.this,
                            android.R.layout.simple_spinner_dropdown_item, items));
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
