/*
 * Fetches the names of the PDF files for the subject id stored in preferences and makes sure they
 * are saved under app_data on external storage before opening the uploads screen. GetDetails shows
 * a blocking dialog, requests the file list as JSON off the main thread, and then fills
 * pdfarrayname on the main thread. If the last listed file is already on disk, the uploads screen
 * opens at once. Otherwise downloadAndOpenPDF starts a worker thread that runs downloadFile, which
 * saves each file in list order and reports progress through setText. Any failure to read the list
 * sends the user back to Subjects.
 */
package com.app.purplehat;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.purplehat.jsonparser.JSONParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Downloadpdf extends Activity {
	
	Button btnview;
	
	TextView tv_loading;
	int downloadedSize = 0;
	/**
	 * Filled by onPostExecute on the main thread and read by downloadFile on the worker thread,
	 * which starts only after filling is done.
	 */
	ArrayList<String> pdfarrayname = new ArrayList<String>();
	float per = 0;
	int totalsize;
	ProgressBar progressBar;
	int flag = 0, getFlag = 0;
	JSONObject jsonObject, checkJsonObject;
	JSONArray jsonArray;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	CommonCode commonCode;
	DownloadManager downloadManager;
	Thread thread = new Thread();
	ProgressDialog pd;
	String download_file_url;
	String subid;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tv_loading=new TextView(this);

		commonCode = new CommonCode(Downloadpdf.this);
		setContentView(tv_loading);

		tv_loading.setGravity(Gravity.CENTER);
		tv_loading.setTypeface(null, Typeface.BOLD);
		tv_loading.setTextSize(22);
		pref = getSharedPreferences("MyPref", MODE_PRIVATE);
		
		editor = pref.edit();
		// Becomes an empty string when no sub_id was saved, and is sent as the sub_id request
		// parameter.
		subid = pref.getString("sub_id", "").trim();

		pdfarrayname.clear();
		// The task starts before download_file_url is assigned, but onPostExecute runs on the main
		// thread only after onCreate returns, so the URL is set by the time any download starts.
		new GetDetails().execute();
		
		 // Each file name from the list is appended to this base to form its download URL.
		 download_file_url = "http://www.learning-portal.example/App/pdf/";
		 downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		
	
	}
	

    void downloadAndOpenPDF() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // downloadFile does network and disk I/O, so it runs on this thread and never on
                // the main thread.
                Uri path = Uri.fromFile(downloadFile());
            }
        }).start();
    }

    // Downloads every listed PDF into the app folder, then opens the uploads list.
    File downloadFile() {
    	
        // Holds the file currently being written, so the catch block deletes the file that was in
        // progress when the exception hit.
        File pdfFile = null;
        try {
        	
        	for(int i=0;i<pdfarrayname.size();i++){
        		
        	    URL url = new URL(download_file_url+pdfarrayname.get(i));
        	   HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            connection.setRequestMethod("GET");
            connection.setDoOutput(true);
            connection.connect();
            
            File SDCardRoot = Environment.getExternalStorageDirectory();
            File appdir=new File(SDCardRoot,"app_data");
            // mkdirs returns false when the folder already exists; the result is ignored either
            // way.
            appdir.mkdirs();
            //create a new file, specifying the path, and the filename
            //which we want to save the file as.
            pdfFile = new File(appdir,pdfarrayname.get(i).replace(".pdf", ""));
            // A name that resolves outside app_data, for example one with "../" segments, is
            // skipped; its connection is closed and the loop moves to the next name.
            if (!isInsideDir(appdir, pdfFile)) {
                connection.disconnect();
                continue;
            }
         // Open the output file stream
            FileOutputStream output = new FileOutputStream(pdfFile);
            InputStream input = connection.getInputStream();

            // This is -1 when the server sends no length.
            totalsize = connection.getContentLength();
            int buffersize = 1024 * 1024;
            byte[] buffer = new byte[buffersize];

            int length = 0;

            while ((length = input.read(buffer)) > 0) {
                output.write(buffer, 0, length);

                    // This is a running total over every file in the pass and is not reset between
                    // files.
                    downloadedSize += length;
                    per = ((float) downloadedSize / totalsize) * 100;

                    // The index is zero-based, so three files show 0/3, 1/3 and 2/3. A totalsize
                    // of 204800 bytes shows as 200 KB.
                    setText(""+i+"/"+pdfarrayname.size()+"\nDownloaded " + "\n\n File size  : " + (totalsize / 1024)+" KB");

            }

            output.close();
        	}
            setText("Download Complete. Open PDF Application installed in the device.");
            // Reached only after every file in the loop has been handled.
            startActivity(new Intent(Downloadpdf.this,ViewUploads.class));
            finish();

        } catch (final Exception e) {
            e.printStackTrace();
            // a part-written file would pass for a finished download on the next visit
            if (pdfFile != null) {
                pdfFile.delete();
            }
            setTextError("Download failed, please try again!", Color.RED);
        }


        return pdfFile;
    }

    private static boolean isInsideDir(File dir, File file) throws IOException {
        // The trailing separator keeps a sibling such as app_data2 from matching the prefix of
        // app_data.
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }


	/**
	 * Called from the worker thread, so the view is changed through runOnUiThread.
	 */
	void setTextError(final String message, final int color) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				tv_loading.setTextColor(color);
				tv_loading.setText(message);
			}
		});
	}

	void setText(final String txt) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				tv_loading.setText(txt);
			}
		});
	}
	
	private class GetDetails extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Showing progress dialog
			pd = new ProgressDialog(Downloadpdf.this);
			pd.setMessage("Loading...");
			pd.setCancelable(false);
			pd.show();

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				if (commonCode.checkInternet()) {
					JSONParser jsonParser = new JSONParser();

					// Making a request to url and getting response
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
					nameValuePairs.add(new BasicNameValuePair("req_id", "5"));
					nameValuePairs.add(new BasicNameValuePair("sub_id", subid));
					// jsonObject stays null when there is no connection or the request throws,
					// which onPostExecute then handles in its catch block.
					jsonObject = jsonParser.makeHttpRequest("GET", nameValuePairs) ;

					System.out.println("filtered json objjjjjj : "+jsonObject);

				} else {
					commonCode.showNoInternetConnection();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				commonCode.showWebserviceErrorMessage();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);		
			pd.dismiss();
			
			
			try {
				jsonArray = jsonObject.getJSONArray("Pdf_details");
				// An empty list leaves this screen on the blank text view with nothing started.
				if(jsonArray.length()!=0){
					for(int i=0;i<jsonArray.length();i++){
						pdfarrayname.add(jsonArray.getJSONObject(i).getString("uploadfiles_name"));
					}
					
					File SDCardRoot = Environment.getExternalStorageDirectory();
		            File appdir=new File(SDCardRoot,"app_data");
		            
		         // Only the last name is checked. Downloads run in list order and a failed file is
		         // deleted, so its presence is taken to mean the whole set is on disk.
		         File pdfFile = new File(appdir,pdfarrayname.get(pdfarrayname.size()-1).replace(".pdf", ""));
		            if(pdfFile.exists()){
		            	startActivity(new Intent(Downloadpdf.this,ViewUploads.class));
			            finish();	
		            }else{
		            	downloadAndOpenPDF();
		            }
		            
		        
				}
				
			} catch (Exception e) {
				
				// Reached for a null jsonObject, a missing Pdf_details or uploadfiles_name key, or
				// a failure to start either screen.
				Toast.makeText(Downloadpdf.this, "Comming Soon!", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(Downloadpdf.this,Subjects.class));
	            finish();
				e.printStackTrace();
			}
			
		}

	}
	
	}
