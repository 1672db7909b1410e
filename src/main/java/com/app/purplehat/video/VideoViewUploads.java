/*
 * Shows the uploaded videos of the subject saved in MyPref, and opens a video's link when its row
 * is tapped. onCreate reads vdo_sub_id and vdo_sub_title from preferences, sets an empty view and
 * the click listener, then starts GetDetails. GetDetails sends req_id 21 with that id in the
 * background, then on the main thread keeps the entries with status "0" in Data and sets the
 * adapter. The click listener relies on Data holding the rows in adapter order.
 */
package com.app.purplehat.video;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.purplehat.CommonCode;
import com.app.purplehat.R;
import com.app.purplehat.adapter.VdoViewAdapter;
import com.app.purplehat.items.CommonItems;
import com.app.purplehat.jsonparser.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The videos of the subject stored under "vdo_sub_id" (req_id 21); a tapped row opens its link.
 */
public class VideoViewUploads extends AppCompatActivity {

    /**
     * Filled only in onPostExecute; the click listener reads the link of the tapped row from it.
     */
    ArrayList<CommonItems> Data = new ArrayList<CommonItems>();
    CommonItems item;
    /**
     * The list view. The field is named List, the same as the java.util type used in
     * doInBackground.
     */
    ListView List;
    CommonCode commonCode;
    ProgressDialog pd;
    JSONObject jsonObject;
    JSONArray jsonArray;
    SharedPreferences pref;
    /**
     * Read once in onCreate and sent as the vdo_sub_id parameter.
     */
    String sub_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maincourse);
        List = findViewById(R.id.list);
        // ListView shows this view while it has no adapter or an empty one. It therefore stays
        // visible during the load, after a failed load, and when no entry has status "0".
        List.setEmptyView(findViewById(R.id.nothinghere));
        commonCode = new CommonCode(this);
        pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        // Defaults to "" when the key is absent; the request then carries an empty vdo_sub_id.
        sub_id = pref.getString("vdo_sub_id", "");
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        // The toolbar shows the stored subject title, or no title if none was saved.
        toolbar.setTitle(pref.getString("vdo_sub_title", ""));
        setSupportActionBar(toolbar);
        List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // The stored link is handed to whichever app handles ACTION_VIEW for that URI.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Data.get(pos).getVdo_upload_link())));
            }
        });
        new GetDetails().execute();
    }

    private class GetDetails extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(VideoViewUploads.this);
            pd.setMessage("Loading...");
            pd.setCancelable(false);
            // The dialog cannot be cancelled, so the list cannot be tapped until onPostExecute
            // dismisses it.
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // When offline, no request is made and jsonObject stays null, so parsing fails
                // later and no adapter is set.
                if (commonCode.checkInternet()) {
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("req_id", "21"));
                    // Builds the query "?req_id=21&vdo_sub_id=<sub_id>".
                    params.add(new BasicNameValuePair("vdo_sub_id", sub_id));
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
            // The dialog is dismissed before parsing, so it closes whatever the response is.
            pd.dismiss();
            try {
                jsonArray = jsonObject.getJSONArray("Vdo_details");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Entries whose vdo_upload_status is not "0" are skipped. A missing field
                    // throws and stops the loop before the adapter is set.
                    if (jsonArray.getJSONObject(i).getString("vdo_upload_status").equals("0")) {
                        item = new CommonItems();
                        item.setVdo_upload_id(jsonArray.getJSONObject(i).getString("vdo_upload_id"));
                        item.setVdo_upload_title(jsonArray.getJSONObject(i).getString("vdo_upload_title"));
                        item.setVdo_upload_link(jsonArray.getJSONObject(i).getString("vdo_upload_link"));
                        item.setVdo_upload_date(jsonArray.getJSONObject(i).getString("vdo_upload_date"));
                        Data.add(item);
                    }
                }
                // Setting the adapter hides the empty view, as long as Data has at least one row.
                List.setAdapter(new VdoViewAdapter(VideoViewUploads.this, Data));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
