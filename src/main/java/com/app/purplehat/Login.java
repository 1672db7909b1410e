/*
 * Checks the typed mobile number locally, then asks the server whether it is registered. On
 * success it saves the returned customer id and moves to Home. The button runs CheckLogin, an
 * AsyncTask whose background step fills the shared jsonObject field and whose post step reads it
 * on the main thread. A missing connection or a failed request leaves jsonObject null, so the post
 * step only closes the progress dialog; CommonCode shows the toast for those cases. The register
 * link replaces this screen with CustomerRegister.
 */
package com.app.purplehat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.purplehat.jsonparser.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * The start: logs in with a registered mobile number (req_id 1). The customer id is stored in
 * "MyPref" as cust_id and userid, then Home opens.
 */
public class Login extends AppCompatActivity {

    EditText mobile;
    CommonCode commonCode;
    SharedPreferences pref;
    ProgressDialog pd;
    JSONObject jsonObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        mobile = findViewById(R.id.mobile);
        Button btnlogin = findViewById(R.id.btnlogin);
        TextView register = findViewById(R.id.register);
        commonCode = new CommonCode(this);
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);

        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty is tested first, so a blank field gets the fill message rather than the
                // length one. After that only the length is checked: 9 or 11 characters are
                // rejected, while any 10 characters pass.
                if (mobile.getText().toString().equals("")) {
                    Toast.makeText(Login.this, "Please fill all fields!", Toast.LENGTH_SHORT).show();
                } else if (mobile.getText().length() != 10) {
                    Toast.makeText(Login.this, "Mobile is not valid!", Toast.LENGTH_SHORT).show();
                } else {
                    new CheckLogin().execute();
                }
            }
        });

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish removes Login from the back stack, and overridePendingTransition, called
                // right after, gives the switch a slide animation.
                startActivity(new Intent(Login.this, CustomerRegister.class));
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    private class CheckLogin extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared before each request so that a failed attempt is not judged by the response
            // from an earlier tap.
            jsonObject = null;
            pd = new ProgressDialog(Login.this);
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
                    params.add(new BasicNameValuePair("req_id", "1"));
                    params.add(new BasicNameValuePair("mobile_number", mobile.getText().toString()));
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
            // Dismissed before any check, so the dialog closes on every outcome, including the
            // early return on null.
            pd.dismiss();
            if (jsonObject == null) {
                return;
            }
            try {
                // Success is compared as the string "true". A missing Success key throws and is
                // only logged, with no toast.
                if (jsonObject.getString("Success").equals("true")) {
                    // commit finishes the write before Home is started, and finish then drops
                    // Login from the back stack.
                    pref.edit().putString("cust_id", jsonObject.getString("cust_id"))
                            .putString("userid", jsonObject.getString("cust_id")).commit();
                    startActivity(new Intent(Login.this, Home.class));
                    finish();
                } else {
                    Toast.makeText(Login.this, "Mobile number is not registered!", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
