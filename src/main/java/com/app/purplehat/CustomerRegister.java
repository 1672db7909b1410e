/*
 * Registers a new customer. The screen loads stream names from the server into one spinner; for
 * streams with id "2" or "3" it also loads a batch-year list into a second spinner. The register
 * button checks the form fields, the picked date and both spinner choices, then sends them as
 * request 10 through JSONParser, and a "Success" of "true" opens Login. Three AsyncTasks share the
 * jsonObject, jsonArray and pd fields: each writes jsonObject on its background thread and reads
 * it back in onPostExecute, so each sees whatever jsonObject holds at that moment.
 */
package com.app.purplehat;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.app.purplehat.items.CommonItems;
import com.app.purplehat.jsonparser.JSONParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerRegister extends AppCompatActivity {

    /**
     * These are the form inputs. textView_date is bound in onCreate and the rest in init, and
     * every one must be non-empty before registering.
     */
    EditText textView_ref, textView_customerName,textView_customerEmail,textView_customerphone,
            textView_city,textView_college,textView_date;
    Button updateinfo;
    public Toolbar toolbar;
    CommonCode commonCode;
    SharedPreferences pref;
    String ufrom = "";
    String customer_name, DOB;
    ProgressDialog pd;
    public JSONObject jsonObject;
    CommonItems customerDetails;
    TextView login;

    /**
     * Holds today's date as read in getDate; mMonth is 0-based, as Calendar returns it.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;
    int pickedYear,pickedMonth,pickedDay;
    Date pickedDate, today, tomorrow;
    /**
     * department and batchyear hold the selected spinner texts and are joined into the
     * "department" parameter. batchyear carries a leading "-" when it comes from the batch-year
     * spinner and is "" for streams without batch years. check_batchid is the selected stream's
     * id, sent with request 28.
     */
    String department, batchyear,cust_id = "", check_batchid,batchyear_id = "";
    int flag_date = 0;
    Spinner spinnerdepartment, spinnerbatchyear;
    /**
     * These are parallel lists: items[i] and itemdepid[i] are one stream's name and id, and
     * batchyearlist[i] and batchyearlist_id[i] are one batch year's title and id. A spinner
     * position indexes both lists of a pair.
     */
    ArrayList<String> items, itemdepid, batchyearlist,batchyearlist_id;
    public JSONArray jsonArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cust_register);
        updateinfo = findViewById(R.id.updateinfo);
        toolbar = findViewById(R.id.toolbar);
        login = findViewById(R.id.login);
        textView_date = findViewById(R.id.textView_date);
        spinnerdepartment = findViewById(R.id.spinnerdepartment);
        spinnerbatchyear = findViewById(R.id.spinnerbatchyear);

        // cust_id comes from the private "MyPref" preferences and is "" when absent.
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        cust_id = pref.getString("cust_id", "");

        Intent intent = getIntent();
        // ufrom is read only when the launching intent carries extras; otherwise it stays "".
        if (intent.getExtras() != null) {
            ufrom = intent.getExtras().getString("ufrom");
        }

        if (toolbar != null) {
            toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
            toolbar.setTitle("Register");
            setSupportActionBar(toolbar);

            // The two-argument getDrawable, which takes a theme, exists from Lollipop on; older
            // devices use the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.left, null));
            } else {
                getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.left));
            }
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        textView_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDate();
            }
        });

        // The lists are created before init and before any fetch, because the tasks and the
        // spinner listeners append to them and index into them.
        batchyearlist = new ArrayList<String>();
        batchyearlist_id = new ArrayList<String>();
        items = new ArrayList<String>();
        itemdepid = new ArrayList<String>();

        init();

        updateinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every text field, the date included, must be non-empty before the phone length
                // and spinner choices are checked. Each failed check shows one toast and sends
                // nothing.
                if (!textView_ref.getText().toString().equals("") &&
                        !textView_customerName.getText().toString().equals("") &&
                        !textView_college.getText().toString().equals("") &&
                        !textView_city.getText().toString().equals("") &&
                        !textView_customerEmail.getText().toString().equals("") &&
                        !textView_customerphone.getText().toString().equals("") &&
                        !textView_date.getText().toString().equals("")) {

                    // Only the length of the mobile number is checked, and it must be exactly 10
                    // characters.
                    if(textView_customerphone.getText().length() == 10) {
                        if(department == null || department.equals("Select Stream")){
                            Toast.makeText(CustomerRegister.this,"Select Stream First!",Toast.LENGTH_SHORT).show();
                        }
                        else if(batchyear.equals("-Select Department")) {
                            Toast.makeText(CustomerRegister.this,"Please Select Department!",Toast.LENGTH_SHORT).show();
                        }
                        else{
                            new Register().execute();
                        }
                    }
                    else {
                        Toast.makeText(CustomerRegister.this,"Mobile is not valid!",Toast.LENGTH_SHORT).show();
                    }
                }

                else {
                    Toast.makeText(CustomerRegister.this,"Please fill all fields!",Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Opening Login finishes this screen, so Back does not return to the form.
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CustomerRegister.this,Login.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        spinnerdepartment= findViewById(R.id.spinnerdepartment);
        spinnerbatchyear = findViewById(R.id.spinnerbatchyear);
        // The lists are cleared before the request so that a repeated load does not append
        // duplicates to the stream spinner.
        itemdepid.clear();
        items.clear();
        new getdepartment().execute();

        spinnerdepartment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes both the adapter and itemdepid, which getdepartment filled in
                // the same order.
                department = adapterView.getItemAtPosition(i).toString();
                check_batchid = itemdepid.get(i);
                // Stream ids "2" and "3" take the same path: show the batch-year spinner, empty
                // its lists and fetch request 28 for check_batchid.
                if (check_batchid.equals("2")) {
                    spinnerbatchyear.setVisibility(View.VISIBLE);
                    batchyearlist.clear();
                    batchyearlist_id.clear();
                    new getbatchyear().execute();
                }
                else if (check_batchid.equals("3")) {
                    spinnerbatchyear.setVisibility(View.VISIBLE);
                    batchyearlist.clear();
                    batchyearlist_id.clear();
                    new getbatchyear().execute();
                }
                else {
                    batchyearlist.clear();
                    batchyearlist_id.clear();
                    batchyear = "";
                    batchyear_id = "";
                    spinnerbatchyear.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerbatchyear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The title is stored with a leading "-" so it can be appended straight to
                // department. For example, "Science" and "First Year" become "Stream Science-First
                // Year" in the request.
                batchyear = "-"+adapterView.getItemAtPosition(i).toString();
                batchyear_id=batchyearlist_id.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Binds the remaining fields and creates the CommonCode helper that the tasks use for
     * connectivity checks and error messages. It must run before any task's doInBackground.
     */
    private void init() {
        textView_ref = findViewById(R.id.textView_ref);
        textView_customerName = findViewById(R.id.textView_customerName);
        textView_customerEmail = findViewById(R.id.textView_customerEmail);
        textView_city = findViewById(R.id.textView_city);
        textView_college = findViewById(R.id.textView_college);
        textView_customerphone = findViewById(R.id.textView_customerphone);
        commonCode = new CommonCode(CustomerRegister.this);
    }

    /**
     * Opens a date picker preset to today. The chosen date is compared with today at day
     * precision, and only a past date is written into textView_date as DOB.
     */
    public void getDate() {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

            // when a date is set in the dialog, below method will be called.
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear,
                                  int dayOfMonth) {

                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                pickedYear = year;
                pickedMonth = monthOfYear;
                pickedDay = dayOfMonth;
                try {
                    // Both dates are built in the same "dd/MM/yyyy" form, so the time of day drops
                    // out. For example, day 9 with month index 0 becomes "9/1/…" and parses to the
                    // ninth of January.
                    pickedDate = sdf.parse(String.valueOf(dayOfMonth) + "/" + String.valueOf(monthOfYear + 1) + "/" + String.valueOf(year));
                    today = sdf.parse(String.valueOf(mDay) + "/" + String.valueOf(mMonth + 1) + "/" + String.valueOf(mYear));
                    tomorrow = sdf.parse(String.valueOf(mDay + 1) + "/" + String.valueOf(mMonth + 1) + "/" + String.valueOf(mYear));
                    // month value is 0-based, so +1 is added when showing the date
                    if(pickedDate.after(today)) {
                        Toast.makeText(CustomerRegister.this,"Invalid date!",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // DOB keeps a trailing space; it is the text shown in the field and later
                        // sent as "dob".
                        DOB = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year + " ";

                        // When today itself is picked, only the current hour and minute are stored
                        // and the field keeps its previous text.
                        if (pickedDate.equals(today)) {
                            final Calendar c1 = Calendar.getInstance();
                            mHour = c1.get(Calendar.HOUR_OF_DAY);
                            mMinute = c1.get(Calendar.MINUTE);
                        } else {
                            textView_date.setText(DOB);
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        };

        // mMonth is passed unchanged because DatePickerDialog also counts months from 0.
        DatePickerDialog dpDialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
        dpDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back always leads to Login: the normal back handling runs first, then Login is started
     * explicitly and this activity finishes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), Login.class));
        finish();
    }

    /**
     * Sends the registration on a background thread under a non-cancelable progress dialog. The
     * server's reply is left in jsonObject for onPostExecute.
     */
    private class Register extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // jsonObject is cleared first so that a reply left by getdepartment or getbatchyear is
            // not read as the registration result when this request fails or is skipped.
            jsonObject = null;
            pd = new ProgressDialog(CustomerRegister.this);
            pd.setMessage("Loading...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            insertcustDetails();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pd.dismiss();
            try {
                // A null reply, from no connection or a failed request, leaves the user on the
                // form, as does any "Success" other than "true". A missing "Success" key throws,
                // and the exception is only printed.
                if (jsonObject != null) {

                    String success_msg = jsonObject.getString("Success");

                    if (success_msg.equals("true")) {
                        Toast.makeText(getApplicationContext(), "Registered Successfully!", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(CustomerRegister.this,Login.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                    }
                    else {
                        pd.dismiss();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Builds request 10 from the form. Single and double quotes are stripped from the
         * free-text fields, while the mobile number and date are sent unchanged.
         */
        public void insertcustDetails() {

            try {
                if (commonCode.checkInternet()) {

                    JSONParser jsonParser = new JSONParser();

                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("req_id", "10"));
                    // The reference text is folded into the name: name N with reference R is sent
                    // as "N\n(Ref. From : R)".
                    params.add(new BasicNameValuePair("name", textView_customerName.getText().
                            toString().replace("'","").replace("\"","")+"\n(Ref. From : "
                            +textView_ref.getText().toString().replace("'","").replace("\"","")+")"));
                    params.add(new BasicNameValuePair("email", textView_customerEmail.getText().
                            toString().replace("'","").replace("\"","")));
                    params.add(new BasicNameValuePair("city", textView_city.getText().
                            toString().replace("'","").replace("\"","")));
                    params.add(new BasicNameValuePair("college_name", textView_college.getText().
                            toString().replace("'","").replace("\"","")));
                    params.add(new BasicNameValuePair("mobile_number", textView_customerphone.getText().
                            toString()));
                    params.add(new BasicNameValuePair("department", "Stream "+department+batchyear));
                    params.add(new BasicNameValuePair("batchyear_id", batchyear_id));
                    params.add(new BasicNameValuePair("dob", textView_date.getText().
                            toString()));

                    // makeHttpRequest runs on this background thread. Any exception is caught
                    // below and reported through showWebserviceErrorMessage.
                    jsonObject = jsonParser.makeHttpRequest("GET", params);

                    System.out.println("filtered json objjjjjj : " + jsonObject);
                } else {
                    commonCode.showNoInternetConnection();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                commonCode.showWebserviceErrorMessage();
            }
        }
    }

    /**
     * Fetches the batch years for the selected stream id and fills the batch-year spinner. The
     * caller clears the lists just before starting this task, so they hold only this reply.
     */
    private class getbatchyear extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(CustomerRegister.this);
            pd.setMessage("Loading...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            try {
                if (commonCode.checkInternet()) {

                    JSONParser jsonParser = new JSONParser();

                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("req_id", "28"));
                    params.add(new BasicNameValuePair("check_batchid", check_batchid));

                    jsonObject = jsonParser.makeHttpRequest("GET", params);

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
            // With no reply, the spinner keeps whatever adapter it already had.
            if (jsonObject == null) {
                return;
            }
            try {
                // Expects a "batchyear" object whose "data" array holds items with batchyear_title
                // and batchyear_id. Titles and ids are appended in the same order, so a spinner
                // position maps to its id.
                JSONObject js_batchyear = jsonObject.getJSONObject("batchyear");
                jsonArray = js_batchyear.getJSONArray("data");
                // An empty array leaves the spinner's previous adapter in place.
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        batchyearlist.add(jsonArray.getJSONObject(i).getString("batchyear_title"));
                        batchyearlist_id.add(jsonArray.getJSONObject(i).getString("batchyear_id"));
                    }
                    // Setting the adapter makes the spinner select position 0. That fires its
                    // listener, which sets batchyear and batchyear_id to the first entry.
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(CustomerRegister.this, android.R.layout.simple_spinner_dropdown_item, batchyearlist);
                    spinnerbatchyear.setAdapter(adapter);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads all streams with request 33, reading the "department" array's department_name and
     * department_id values into items and itemdepid.
     */
    private class getdepartment extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(CustomerRegister.this);
            pd.setMessage("Loading...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            try {
                if (commonCode.checkInternet()) {
                    JSONParser jsonParser = new JSONParser();
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("req_id", "33"));
                    jsonObject = jsonParser.makeHttpRequest("GET", params);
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
            if (jsonObject == null) {
                return;
            }
            try {
                // A reply without a "department" array throws JSONException, which is printed, and
                // the stream spinner stays empty.
                jsonArray = jsonObject.getJSONArray("department");
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        items.add(jsonArray.getJSONObject(i).getString("department_name"));
                        itemdepid.add(jsonArray.getJSONObject(i).getString("department_id"));
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(CustomerRegister.this, android.R.layout.
                            simple_spinner_dropdown_item, items);
                    // Setting the adapter selects the first stream. That runs the department
                    // listener, which may start getbatchyear straight away.
                    spinnerdepartment.setAdapter(adapter);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
