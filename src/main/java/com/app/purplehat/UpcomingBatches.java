/*
 * Loads the upcoming batches once in onCreate and shows those with status "0" through
 * UpcomingBatchAdapter. GetDetails runs the request in the background. On the main thread it turns
 * each kept JSON entry into a CommonItems holding the id, detail and location. This screen sets no
 * click handler of its own.
 */
package com.app.purplehat;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.app.purplehat.adapter.UpcomingBatchAdapter;
import com.app.purplehat.items.CommonItems;
import com.app.purplehat.jsonparser.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The upcoming batches (req_id 31). Checkinquiry holds the batch ids already asked about, so
 * UpcomingBatchAdapter sends one inquiry a batch.
 */
public class UpcomingBatches extends AppCompatActivity {

    /**
     * Because it is static, the list lives as long as the process and outlasts this activity. It
     * is never cleared in this class, so a batch already asked about stays recorded when the
     * screen is reopened.
     */
    public static ArrayList<String> Checkinquiry = new ArrayList<String>();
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
        toolbar.setTitle("Upcoming Batches");
        setSupportActionBar(toolbar);
        new GetDetails().execute();
    }

    private class GetDetails extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(UpcomingBatches.this);
            pd.setMessage("Loading...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                if (commonCode.checkInternet()) {
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("req_id", "31"));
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
                // A null jsonObject from a failed or offline request throws here and is caught.
                // The list is left with no adapter, so the empty view shows.
                jsonArray = jsonObject.getJSONArray("Batch_details");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Rows are kept only when upcomingbatch_status is "0". For example, statuses
                    // "0", "1" give one row, holding the first entry's id, detail and location.
                    if (jsonArray.getJSONObject(i).getString("upcomingbatch_status").equals("0")) {
                        item = new CommonItems();
                        item.setUpcomingbatch_id(jsonArray.getJSONObject(i).getString("upcomingbatch_id"));
                        item.setUpcomingbatch_detail(jsonArray.getJSONObject(i).getString("upcomingbatch_detail"));
                        item.setUpcomingbatch_location(jsonArray.getJSONObject(i).getString("upcomingbatch_location"));
                        Data.add(item);
                    }
                }
                // The adapter is set after the loop, so rows appear only once every entry is
                // parsed. A bad entry partway through throws and leaves no rows at all.
                List.setAdapter(new UpcomingBatchAdapter(UpcomingBatches.this, Data));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
