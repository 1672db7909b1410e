/*
 * Lists the uploads for the subject saved in the "MyPref" preferences, fetched with a different
 * request id from QsnViewUploads, and lets the user filter and open them. onCreate reads the
 * subject id, title and view mode, hides linearid and the home button, sets up the toolbar, then
 * starts GetDetails. GetDetails fetches the rows in the background, then fills Data and builds the
 * ViewAdapter on the UI thread. The search box and item clicks act only on what GetDetails has
 * already loaded, and they open files the same way QsnViewUploads does.
 */
package com.app.purplehat;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.purplehat.adapter.ViewAdapter;
import com.app.purplehat.items.CommonItems;
import com.app.purplehat.jsonparser.JSONParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class QsnViewUploadsInsem extends AppCompatActivity {

    /**
     * Filled only in GetDetails.onPostExecute and handed to ViewAdapter; item clicks read entries
     * from it by list position.
     */
    ArrayList<CommonItems> Data = new ArrayList<CommonItems>();
    CommonItems item;
    ListView List;
    ViewAdapter campAdapter;
    CommonCode commonCode;
    Toolbar toolbar;
    ProgressDialog pd;
    JSONObject jsonObject;
    JSONArray jsonArray;

    /**
     * Read from the preference key "view": "Offline" sends taps to OpenPdf, and any other value,
     * including the empty default, opens the file with another app.
     */
    String view_pdf;
    String login="";
    TextView title;
    EditText editsearch;
    String sub_id,user_id,sub;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    LinearLayout linearid;
    /**
     * Runtime permission requested when a list item is tapped without it being granted, sent with
     * request code 200.
     */
    String[] perms={"android.permission.WRITE_EXTERNAL_STORAGE"};
    private int PICK_PDF_REQUEST = 1;
    int permsRequestCode = 200;

    FloatingActionButton fab;
    Dialog d;
    JSONObject checkJsonObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Prevent screenshots and screen recording
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        // Uses the same layout as QsnViewUploads, so the parts this screen does not use are hidden
        // below.
        setContentView(R.layout.qsnview_uploadfiles);

        List=findViewById(R.id.list);
        editsearch = findViewById(R.id.editsearch);
        editsearch.setVisibility(View.VISIBLE);

        commonCode=new CommonCode(this);
        List.setEmptyView(findViewById(R.id.nothinghere));

        title = findViewById(R.id.title);
        linearid=findViewById(R.id.linearid);
        // linearid is always hidden here, whereas QsnViewUploads hides it only when a kept row
        // reports qsn_insem "1".
        linearid.setVisibility(View.GONE);

        //For getting values
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();
        // These are the same keys QsnViewUploads reads, so both screens show the same subject; an
        // empty sub_id is sent if none was saved.
        sub_id=pref.getString("qsn_sub_id","");
        sub=pref.getString("qsn_sub_title","");
        view_pdf=pref.getString("view","");

        //Set Toolbar Title
        toolbar=findViewById(R.id.toolbar);
        // Action bar setup runs only if the layout has a toolbar; the themed getDrawable call
        // exists only from Lollipop on.
        if (toolbar != null) {
            toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
            toolbar.setTitle(sub);
            setSupportActionBar(toolbar);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.left, null));
            } else {
                getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.left));
            }
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        //Get Data From Server
        new GetDetails().execute();

        // When Floating Button Clicked
        FloatingActionButton reload = findViewById(R.id.reload);
        reload.setVisibility(View.VISIBLE);

        // Reload starts a fresh copy of this screen and finishes the current one, so rows are
        // fetched again into a new, empty Data.
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(QsnViewUploadsInsem.this,QsnViewUploadsInsem.class);
                startActivity(i);
                finish();
            }
        });


        // When Floating Button Clicked
        FloatingActionButton home = findViewById(R.id.home);
        // The home button is hidden, so its click handler below cannot be triggered from the
        // screen while it stays hidden.
        home.setVisibility(View.GONE);

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                onBackPressed();
                onBackPressed();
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
                // The search text is lower-cased with the device locale before filtering; text
                // typed before loading finishes is ignored because campAdapter is still null.
                String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                if (campAdapter != null) {
                    campAdapter.filter(text);
                }
            }
        });

   List.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
            {
                // Offline mode writes the chosen file's name and URL to preferences, and commit
                // writes them synchronously before OpenPdf starts.
                if(view_pdf.equals("Offline")){

                    // Above Lollipop a missing storage permission makes the tap only raise the
                    // request, and nothing opens until a later tap.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                        if (ActivityCompat.checkSelfPermission(QsnViewUploadsInsem.this,android.Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED)
                        {
                            requestPermissions(perms,permsRequestCode);
                        }
                        else
                        {
                            // replace removes every ".pdf" in the name, e.g. "notes.v2.pdf"
                            // becomes "notes.v2"; the URL appends the trimmed file name to the
                            // fixed documents path.
                            editor.putString("filename", Data.get(pos).getPdf().replace(".pdf",""));
                            editor.putString("myPdfUrl", "http://www.qsnportal.example/docs/qsn/" + Data.get(pos).getPdf().trim());
                            editor.putString("CheckDown","");
                            editor.commit();
                            startActivity(new Intent(QsnViewUploadsInsem.this, OpenPdf.class));
                            finish();
                        }


                    } else {

                        // Lollipop and below skip the runtime check, and only this branch also
                        // stores checkback as "0".
                        editor.putString("filename", Data.get(pos).getPdf().replace(".pdf",""));
                        editor.putString("myPdfUrl", "http://www.qsnportal.example/docs/qsn/" + Data.get(pos).getPdf().trim());
                        editor.putString("CheckDown","");
                        editor.putString("checkback","0");
                        editor.commit();
                        startActivity(new Intent(QsnViewUploadsInsem.this, OpenPdf.class));
                        finish();
                    }

                }
                else{


                    // Online mode hands the file URL to an ACTION_VIEW intent, so another
                    // installed app opens it.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                        if (ActivityCompat.checkSelfPermission(QsnViewUploadsInsem.this,android.Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED)
                        {
                            requestPermissions(perms,permsRequestCode);
                        }
                        else
                        {
                            Uri path = Uri.parse("http://www.qsnportal.example/docs/qsn/" + Data.get(pos).getPdf().trim());
                            Intent intent = new Intent(Intent.ACTION_VIEW, path);
                            startActivity(intent);
                        }

                    } else {
                        Uri path = Uri.parse("http://www.qsnportal.example/docs/qsn/" + Data.get(pos).getPdf().trim());
                        Intent intent = new Intent(Intent.ACTION_VIEW, path);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow acts like the back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //GET DETAILS FROM SERVER
    private class GetDetails extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            pd = new ProgressDialog(QsnViewUploadsInsem.this);
            pd.setMessage("Loading...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                if (commonCode.checkInternet()) {
                    JSONParser jParser = new JSONParser();
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    // Request id "71" plus the subject id selects this list; without a connection
                    // jsonObject stays null and parsing fails in onPostExecute.
                    params.add(new BasicNameValuePair("req_id", "71"));
                    params.add(new BasicNameValuePair("sub_id", sub_id));
                    jsonObject = jParser.makeHttpRequest("GET", params);
                    System.out.println("filtered json objjjjjj : "+jsonObject);
                } else {
                    commonCode.showNoInternetConnection();
                }

        } catch (Exception e) {
                e.printStackTrace();
                commonCode.showWebserviceErrorMessage();
            }

            return null;
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismissing before parsing means the dialog closes even if the parsing below throws.
            pd.dismiss();
            try {
                // A null or malformed reply throws here, and the catch only logs it, so no adapter
                // is set and the empty view remains.
                jsonArray = jsonObject.getJSONArray("Qsn_details");

                if(jsonArray.length() != 0)
                {
                    for(int i=0; i<jsonArray.length(); i++)
                    {
                        // Only rows whose qsn_upload_status is "0" are listed; unlike
                        // QsnViewUploads, qsn_insem is not read here.
                        if(jsonArray.getJSONObject(i).getString("qsn_upload_status").equals("0"))
                        {
                            item=new CommonItems();
                            item.setPdf_id(jsonArray.getJSONObject(i).getString("qsn_upload_id"));
                            item.setPdf(jsonArray.getJSONObject(i).getString("qsn_uploadfiles_name"));
                            item.setPdf_date(jsonArray.getJSONObject(i).getString("qsn_upload_date"));
                            item.setTitle(jsonArray.getJSONObject(i).getString("qsn_upload_title"));
                            Data.add(item);
                        }
                    }
                }
                // The adapter is built even when no rows were kept, so search and clicks then work
                // on an empty list.
                campAdapter=new ViewAdapter(QsnViewUploadsInsem.this,Data);
                List.setAdapter(campAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
