/*
 * Lists upcoming batches with their detail and location, a contact view that opens the phone
 * dialer, and an inquiry button that sends an inquiry at most once per batch id. A tap on inquiry
 * records the batch id in the Checkinquiry collection of an UpcomingBatches instance, copies the
 * id into upcomingbatch_id, and runs InsertBatchInquiry. That AsyncTask shows a non-cancelable
 * progress dialog and sends request "32" with user and batch id through JSONParser on a background
 * thread. Back on the main thread, it shows a thank-you dialog when the reply's "Success" field is
 * "true". The background and main-thread steps share state only through the jsonObject and
 * upcomingbatch_id fields.
 */
package com.app.purplehat.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.app.purplehat.CommonCode;
import com.app.purplehat.R;
import com.app.purplehat.UpcomingBatches;
import com.app.purplehat.items.CommonItems;
import com.app.purplehat.jsonparser.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class UpcomingBatchAdapter extends BaseAdapter {

    ArrayList<CommonItems> Data = new ArrayList<>();
    Activity context;
    CommonCode commonCode;
    String user_id, upcomingbatch_id, brand, prodId;
    String quantity;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    ProgressDialog pd;
    JSONArray jsonArray;
    JSONObject jsonObject;
    Dialog d;
    /**
     * Created with new by this adapter; it is used here solely to reach its Checkinquiry
     * collection for the duplicate-inquiry check.
     */
    UpcomingBatches up = new UpcomingBatches();

    public UpcomingBatchAdapter(Activity context, ArrayList<CommonItems> Data) {
        this.context = context;
        this.Data = Data;
        commonCode = new CommonCode(context);

    }


    @Override
    public int getCount() {
        return Data.size();
    }

    @Override
    public Object getItem(int i) {
        return Data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = context.getLayoutInflater();
        view = inflater.inflate(R.layout.item_upcomingbatches, null);

        pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        // This key is read as "userid", and its value is sent as the userid parameter of the
        // inquiry request.
        user_id = pref.getString("userid", "");

        TextView tvTitle = view.findViewById(R.id.title);
        TextView tvLocation = view.findViewById(R.id.location);
        TextView tvContact = view.findViewById(R.id.contact);
        Button btnInquiry = view.findViewById(R.id.inquiry);

        tvTitle.setText(Data.get(position).getUpcomingbatch_detail());
        tvLocation.setText( Data.get(position).getUpcomingbatch_location());

        tvContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel: "+"5550100123"));
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    context. startActivity(intent);
                }
            }
        });

        btnInquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is added before the request is sent, so a batch whose request failed is
                // still treated as already sent on a later tap.
                if (up.Checkinquiry.contains(Data.get(position).getUpcomingbatch_id())) {
                    Toast.makeText(context, "Inquiry Already Send!", Toast.LENGTH_SHORT).show();
                } else {
                    up.Checkinquiry.add(Data.get(position).getUpcomingbatch_id());
                    // Stored in a field because doInBackground reads it later. The progress dialog
                    // shown in onPreExecute blocks further taps until onPostExecute, so another
                    // row cannot overwrite it mid-request.
                    upcomingbatch_id = Data.get(position).getUpcomingbatch_id();
                    new InsertBatchInquiry().execute();
                }
            }
        });

        return view;
    }

    private class InsertBatchInquiry extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reset so that a reply left over from an earlier inquiry cannot trigger the thank-you
            // dialog if this request fails or there is no connection.
            jsonObject = null;
            pd = new ProgressDialog(context);
            pd.setMessage("Loading...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Runs on the background thread; any result is handed over only by assigning
            // jsonObject.
            insertcustDetails();
            return null;
        }

        public void insertcustDetails() {
            try {
                // When offline, jsonObject stays null, so onPostExecute only dismisses the
                // progress dialog.
                if (commonCode.checkInternet()) {
                    JSONParser jsonParser = new JSONParser();
                    List<NameValuePair> params = new ArrayList<>();
                    params.add(new BasicNameValuePair("req_id", "32"));
                    params.add(new BasicNameValuePair("userid", user_id));
                    params.add(new BasicNameValuePair("upcomingbatch_id", upcomingbatch_id));
                    // Sends req_id, userid and upcomingbatch_id as a GET request and keeps the
                    // parsed reply for onPostExecute.
                    jsonObject = jsonParser.makeHttpRequest("GET", params);
                    System.out.println("filtered json objjjjjj : " + jsonObject);
                } else {
                    commonCode.showNoInternetConnection();
                }
            } catch (Exception e) {
                e.printStackTrace();
                commonCode.showWebserviceErrorMessage();
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismissed before any check, so the progress dialog closes on every outcome,
            // including a null reply.
            pd.dismiss();
            try {
                if (jsonObject != null) {
                    // A reply such as {"Success":"false"} takes the else branch. A reply without
                    // "Success" makes getString throw, which the catch below swallows, so neither
                    // case shows the dialog.
                    if (jsonObject.getString("Success").equals("true")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context); //Initializing Builder
                        builder.setCancelable(false);
                        builder.setTitle("Thank You!");
                        builder.setMessage("Inquiry send successfully, our team will contact you shortly!");
                        // The listener is empty; pressing OK just closes the dialog, which
                        // AlertDialog does by default for its buttons.
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.create().show();
                    } else {
                        pd.dismiss();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
