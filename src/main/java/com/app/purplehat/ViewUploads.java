/*
 * Lists the uploaded PDFs of one subject and lets the user narrow the list by typing. A tapped PDF
 * opens either as a saved copy or straight from its web address. The subject id, title and view
 * mode are read from preferences once in onCreate, so they must be set before this screen starts.
 * GetDetails fetches the entries and builds Data and campAdapter, which the search box and the
 * click handler both use afterwards. For offline viewing, the file name and URL are passed to
 * OpenPdf through preferences rather than the Intent.
 */
package com.app.purplehat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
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

/**
 * The PDFs of the subject stored in "MyPref" (req_id 5). With view "Offline" a tap opens the
 * downloaded copy through OpenPdf, otherwise the PDF's URL.
 */
public class ViewUploads extends AppCompatActivity {

    ArrayList<CommonItems> Data = new ArrayList<CommonItems>();
    CommonItems item;
    ListView List;
    ViewAdapter campAdapter;
    CommonCode commonCode;
    ProgressDialog pd;
    JSONObject jsonObject;
    JSONArray jsonArray;
    String sub_id, sub, view_pdf;
    EditText editsearch;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qsnview_uploadfiles);
        List = findViewById(R.id.list);
        editsearch = findViewById(R.id.editsearch);
        findViewById(R.id.linearid).setVisibility(View.GONE);
        commonCode = new CommonCode(this);
        List.setEmptyView(findViewById(R.id.nothinghere));

        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();
        sub_id = pref.getString("sub_id", "");
        sub = pref.getString("sub_title", "");
        view_pdf = pref.getString("view", "");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        toolbar.setTitle(sub);
        setSupportActionBar(toolbar);

        // Starting the task before the listeners are set works because onPostExecute runs on the
        // main thread and cannot run until onCreate has returned.
        new GetDetails().execute();

        editsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // campAdapter is null until the load finishes, so typing before then, or after a
                // failed load, does nothing.
                if (campAdapter != null) {
                    campAdapter.filter(editsearch.getText().toString().toLowerCase(Locale.getDefault()));
                }
            }
        });

        List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // The URL uses the trimmed name but the saved file name does not. For example,
                // "notes.pdf" gives filename "notes" and a URL of Config.MY_PDF_URL followed by
                // "notes.pdf". replace removes every ".pdf", so "a.pdf.pdf" becomes "a".
                String url = Config.MY_PDF_URL + Data.get(pos).getPdf().trim();
                // Any view value other than "Offline", including the empty default, opens the web
                // link in an outside app.
                if (view_pdf.equals("Offline")) {
                    editor.putString("filename", Data.get(pos).getPdf().replace(".pdf", ""));
                    editor.putString("myPdfUrl", url);
                    // commit finishes before OpenPdf starts, and OpenPdf reads these keys in its
                    // onCreate.
                    editor.commit();
                    startActivity(new Intent(ViewUploads.this, OpenPdf.class));
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });
    }

    private class GetDetails extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(ViewUploads.this);
            pd.setMessage("Loading...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                if (commonCode.checkInternet()) {
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("req_id", "5"));
                    params.add(new BasicNameValuePair("sub_id", sub_id));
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
            pd.dismiss();
            try {
                // A failed or offline request leaves jsonObject null. The throw is caught before
                // campAdapter is made, which keeps the search inactive.
                jsonArray = jsonObject.getJSONArray("Pdf_details");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Only entries with upload_status "0" become rows. Each CommonItems holds the
                    // upload_id, file name, date and title.
                    if (jsonArray.getJSONObject(i).getString("upload_status").equals("0")) {
                        item = new CommonItems();
                        item.setPdf_id(jsonArray.getJSONObject(i).getString("upload_id"));
                        item.setPdf(jsonArray.getJSONObject(i).getString("uploadfiles_name"));
                        item.setPdf_date(jsonArray.getJSONObject(i).getString("upload_date"));
                        item.setTitle(jsonArray.getJSONObject(i).getString("upload_title"));
                        Data.add(item);
                    }
                }
                // campAdapter keeps the adapter for the search box. It is built only after every
                // entry has been parsed.
                campAdapter = new ViewAdapter(ViewUploads.this, Data);
                List.setAdapter(campAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
