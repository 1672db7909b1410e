/*
 * Shows the subjects for the course, and for the semester when one is set, as stored in the MyPref
 * preferences, and passes the chosen subject on to ViewUploads. onCreate reads course_id, sem_id,
 * course and semister from preferences, sets the toolbar title and starts GetDetails. GetDetails
 * sends a GET request with req_id 4, turns the Sub_details array into CommonItems in Data, and
 * binds Data through SubjectAdapter. A list tap writes the subject's id and title into preferences
 * before starting ViewUploads, and going back reopens Semister unless sem_id is "0".
 */
package com.app.purplehat;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.purplehat.adapter.SubjectAdapter;
import com.app.purplehat.items.CommonItems;
import com.app.purplehat.jsonparser.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Subjects extends AppCompatActivity {

	ListView List;
	CommonCode commonCode;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	JSONObject jsonObject, checkJsonObject;
	JSONArray jsonArray;
	ProgressDialog pd;
	String title, course, semister;
	ArrayList<CommonItems> Data = new ArrayList<>();
	CommonItems item;
	SubjectAdapter campAdapter;
	String maincourse_id, sem_id;

	EditText sub1, sub2, sub3, sub4;

	String sub;
	String download_file_url;
	ArrayList<String> pdfarrayname = new ArrayList<>();
	int totalsize;
	int downloadedSize = 0;
	String folder_main = "app_data";
	float per = 0.0F;
	int flag = 0;
	Dialog d;
	Toolbar toolbar;
	TextView tv_loading;
	String[] perms = {
			"android.permission.WRITE_EXTERNAL_STORAGE"
	};
	private int PICK_PDF_REQUEST = 1;
	int permsRequestCode = 200;
	String user_id;
	String login = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// FLAG_SECURE blocks screenshots of this window and keeps its content out of screen
		// recordings and non-secure displays.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		setContentView(R.layout.maincourse);
		List = findViewById(R.id.list);
		commonCode=new CommonCode(this);
		List.setEmptyView(findViewById(R.id.nothinghere));
		pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
		editor = pref.edit();
		maincourse_id = pref.getString("course_id", "");
		// sem_id defaults to "0" when absent, and "0" is read throughout as no semester chosen:
		// the title then shows the course name, and onBackPressed does not reopen Semister.
		sem_id = pref.getString("sem_id", "0");
		course = pref.getString("course", "");
		semister = pref.getString("semister", "");
		if (sem_id.equals("0")) {
			title = course;
		} else {
			title = semister;
		}
		toolbar = findViewById(R.id.toolbar);
		if (toolbar != null) {
			toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
			toolbar.setTitle(title);
			setSupportActionBar(toolbar);
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.left, null));
			} else {
				getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.left));
			}
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);

		}
		// These lists are declared further down, but as field initializers they already exist when
		// onCreate runs.
		pdfnamearray.clear();
		subarray.clear();
		semidarray.clear();
		maincidarray.clear();
		new GetDetails().execute();
		FloatingActionButton reload = findViewById(R.id.reload);
		reload.setVisibility(View.VISIBLE);

		// Reloading restarts the activity rather than rerunning GetDetails, so the new instance
		// refetches into an empty Data; rerunning in place would append duplicate rows, because
		// onPostExecute never clears Data.
		reload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(Subjects.this, Subjects.class));
				finish();
			}
		});
		List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Only above API 21 is the storage permission checked at runtime; if it is
				// missing, the tap just requests it and this handler stops, so the user must tap
				// the row again.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
					if (ActivityCompat.checkSelfPermission(Subjects.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
					{
						requestPermissions(perms, permsRequestCode);
					} else {
						// Position i indexes Data directly, which matches the rows because the
						// adapter is built over the same Data list.
						sub = Data.get(i).getSubid();
						editor.putString("sub_id", Data.get(i).getSubid());
    					editor.putString("sub_title", Data.get(i).getSub());
						editor.putString("view", "Online");
						// commit() writes synchronously, so sub_id, sub_title and view are already
						// in MyPref when ViewUploads starts.
						editor.commit();
						Intent myIntent = new Intent(Subjects.this, ViewUploads.class);
						startActivity(myIntent);
					}
				}else{
						sub = Data.get(i).getSubid();
						editor.putString("sub_id", Data.get(i).getSubid());
						editor.putString("sub_title", Data.get(i).getSub());
						editor.putString("view", "Online");
						editor.commit();
					Intent myIntent = new Intent(Subjects.this, ViewUploads.class);
					startActivity(myIntent);
				}
			}
		});
	}

	
	ArrayList<String> semidarray = new ArrayList<>();
	ArrayList<String> maincidarray = new ArrayList<>();
	ArrayList<String> subarray = new ArrayList<>();
	ArrayList<String> pdfnamearray = new ArrayList<>();

	/**
	 * Fetches the subject list on a background thread while a non-cancelable progress dialog
	 * covers the screen; onPreExecute and onPostExecute run on the main thread.
	 */
	private class GetDetails extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(Subjects.this);
			pd.setMessage("Loading...");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				if (commonCode.checkInternet()) {
					JSONParser jsonParser = new JSONParser();
					List<NameValuePair> params = new ArrayList<>();
					params.add(new BasicNameValuePair("req_id", "4"));
					params.add(new BasicNameValuePair("maincourse_id", maincourse_id));
					params.add(new BasicNameValuePair("sem_id", sem_id));
					// Without a connection jsonObject stays null, so getJSONArray in onPostExecute
					// throws into its catch, no adapter is set, and the list shows its empty view.
					jsonObject = jsonParser.makeHttpRequest("GET", params);
					System.out.println("filtered json objjjjjj : " + jsonObject);
				} else {
					commonCode. showNoInternetConnection();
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
				jsonArray = jsonObject.getJSONArray("Sub_details");
				if (jsonArray.length() != 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						// Only rows whose subject_status is "0" are kept; for statuses "0", "1",
						// "0", Data gets two items, the first and third rows.
						if(jsonArray.getJSONObject(i).getString("subject_status").equals("0"))
						{
							item = new CommonItems();
							item.setSubid(jsonArray.getJSONObject(i).getString("subject_id"));
							item.setSub(jsonArray.getJSONObject(i).getString("subject_title"));
							Data.add(item);
						}
					}
				} 

				// The adapter is built even for an empty Sub_details array, so the nothinghere
				// view appears in that case.
				campAdapter = new SubjectAdapter(Subjects.this, Data);
				List.setAdapter(campAdapter);
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home: {
				onBackPressed();
				return true;
			}
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {
		// Both branches call super.onBackPressed, which finishes this screen; when a semester was
		// selected, Semister is also started explicitly with a slide-right transition.
		if (sem_id.equals("0"))
		{
			super.onBackPressed();
		} else {
			super.onBackPressed();
			startActivity(new Intent(getApplicationContext(), Semister.class));
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}
}
