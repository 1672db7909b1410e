/*
 * Shows a bold "Downloading..." label while it fetches a PDF into the app_data folder, if the file
 * is not already there. It then hands the file to a viewer app and closes itself. The file name
 * and source URL come from preferences that the caller writes before starting this activity. A
 * successful download opens the file; a failure deletes the partial file and finishes.
 */
package com.app.purplehat;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Opens app_data/"filename" from "MyPref" in a PDF viewer app. A missing file is first downloaded
 * from "myPdfUrl".
 */
public class OpenPdf extends Activity {

    TextView tv_loading;
    CommonCode commonCode;
    SharedPreferences pref;
    File pdfFile;
    String myPdfUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_loading = new TextView(this);
        tv_loading.setGravity(Gravity.CENTER);
        tv_loading.setTypeface(null, Typeface.BOLD);
        tv_loading.setTextSize(22);
        setContentView(tv_loading);
        commonCode = new CommonCode(this);
        pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        myPdfUrl = pref.getString("myPdfUrl", "");
        // The name is used exactly as stored. ViewUploads stores it without ".pdf", so the file on
        // disk has no extension, and openPdf sets the MIME type explicitly rather than relying on
        // the name.
        pdfFile = new File(new File(Environment.getExternalStorageDirectory(), "app_data"), pref.getString("filename", ""));
        if (pdfFile.exists()) {
            openPdf();
        } else {
            tv_loading.setText("Downloading...");
            new DownloadPdf().execute();
        }
    }

    void openPdf() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(pdfFile), "application/pdf");
        // FLAG_ACTIVITY_NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
        finish();
    }

    private class DownloadPdf extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                InputStream input = new URL(myPdfUrl).openStream();
                FileOutputStream output = new FileOutputStream(pdfFile);
                byte[] buffer = new byte[8192];
                int length;
                while ((length = input.read(buffer)) > 0) {
                    output.write(buffer, 0, length);
                }
                output.close();
                input.close();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                // The partial file is deleted so that the next visit does not find it existing and
                // open a truncated PDF.
                pdfFile.delete();
                commonCode.showWebserviceErrorMessage();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean downloaded) {
            if (downloaded) {
                openPdf();
            } else {
                finish();
            }
        }
    }
}
