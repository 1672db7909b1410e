/*
 * Loads every timetable entry from the server once in onCreate and shows them through
 * TimetablepdfAdapter. A tap sends the PDF's web address to whichever app handles it. GetDetails
 * fetches on a background thread into jsonObject and builds the Data list on the main thread. No
 * status field is checked here, so all entries are kept. The click handler reads Data by row
 * position, so it relies on Data staying in the order it was built.
 */
package com.app.purplehat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.purplehat.adapter.TimetablepdfAdapter;
import com.app.purplehat.items.CommonItems;
import com.app.purplehat.jsonparser.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The timetables (req_id 30) by title; a tap opens its PDF under Config.MY_TIMETABLE_PDF_URL.
 */
public class Timetable extends AppCompatActivity {

    ArrayList<CommonItems> Data = new ArrayList<CommonItems>();
    CommonItems item;
    ListView List;
    CommonCode commonCode;
    ProgressDialog pd;
    JSONObject jsonObject;
    JSONArray jsonArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maincourse);
        List = findViewById(R.id.list);
        List.setEmptyView(findViewById(R.id.nothinghere));
        commonCode = new CommonCode(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        toolbar.setTitle("Timetable");
        setSupportActionBar(toolbar);
        List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // The stored name is trimmed before joining: " week1.pdf" becomes
                // Config.MY_TIMETABLE_PDF_URL followed by "week1.pdf". The link opens in an
                // outside app, not in OpenPdf, so nothing is saved to app_data.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(Config.MY_TIMETABLE_PDF_URL + Data.get(pos).getTimetable_pdf().trim())));
            }
        });
        // The click listener is set first, but taps can only reach rows once onPostExecute
        // attaches the adapter.
        new GetDetails().execute();
    }

    private class GetDetails extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(Timetable.this);
            pd.setMessage("Loading...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                if (commonCode.checkInternet()) {
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("req_id", "30"));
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
                // A failed or skipped request leaves jsonObject null, so this line throws and is
                // caught. The list then has no adapter, and its empty view stays visible.
                jsonArray = jsonObject.getJSONArray("Timetable_details");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A new CommonItems is made per row, so each entry in Data is a separate
                    // object rather than the same item field overwritten.
                    item = new CommonItems();
                    item.setTimetable_id(jsonArray.getJSONObject(i).getString("timetable_id"));
                    item.setTimetable_title(jsonArray.getJSONObject(i).getString("timetable_title"));
                    item.setTimetable_pdf(jsonArray.getJSONObject(i).getString("timetable_pdf"));
                    Data.add(item);
                }
                List.setAdapter(new TimetablepdfAdapter(Timetable.this, Data));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
