/*
 * Lists the available syllabi and opens a chosen syllabus PDF through an ACTION_VIEW intent on its
 * web address. onCreate starts getdetails, which sends req_id 72 and fills Data from the
 * syllabus_details array for listcourse; the search box filters that list through its adapter.
 * Tapping a syllabus stores its id and title in MyPref. Id "1" opens one fixed PDF address, and
 * any other id opens a dialog whose GetSubDetails task sends req_id 73 with that id and lists the
 * PDF files in SubData. Both tasks share the jsonObject, jsonArray and pd fields, and a tap in the
 * dialog builds the PDF address from the chosen file name.
 */
package com.app.purplehat;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.purplehat.adapter.SyllabusListViewAdapter;
import com.app.purplehat.adapter.SyllabuspdfAdapter;
import com.app.purplehat.items.CommonItems;
import com.app.purplehat.jsonparser.JSONParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Syllabus extends AppCompatActivity{

	DrawerLayout mDrawerLayout;
	ListView listcourse,listsub;
	EditText editsearch;
	CommonCode commonCode;
	Toolbar toolbar;
	Dialog d;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	JSONObject jsonObject;
	JSONArray jsonArray;
	ProgressDialog pd;
	ArrayList<CommonItems> Data=new ArrayList<>();
	ArrayList<CommonItems> SubData=new ArrayList<>();

	CommonItems item;
	SyllabusListViewAdapter orgAdapter;
	SyllabuspdfAdapter campAdapter;
	String[] perms = {
			"android.permission.WRITE_EXTERNAL_STORAGE"
	};
	private int PICK_PDF_REQUEST = 1;
	int permsRequestCode = 200;
	String sub,syllabus_id;
	NavigationView mNavigationView;
	String cust_name,cust_email,supportnub="0000000000";
	TextView txtName,txtEmail;
	ImageView  profile_image;

	/* Location */
	LocationManager mlocManager;
	Double latitude,longitude;
	public static String Address;
	ArrayList<String> name = new ArrayList<String>();
	String social_image,muteoptions;
	public Integer[] mThumbIds = new Integer[]{};
	List<String> vendors = new ArrayList<>();
	String user_id;
	CommonItems customerDetails;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FLAG_SECURE keeps this screen out of screenshots and screen recordings.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		setContentView(R.layout.syllabus);
		editsearch = findViewById(R.id.editsearch);
		commonCode=new CommonCode(this);
		pref = getSharedPreferences("MyPref", MODE_PRIVATE);
		editor = pref.edit();
		listcourse=findViewById(R.id.listcourse);
		toolbar = findViewById(R.id.toolbar);
		if (toolbar != null)
		{
			toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
			toolbar.setTitle("Syllabus");
			setSupportActionBar(toolbar);
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.left, null));
			} else {
				getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.left));
			}
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}
		// The syllabus list is loaded once here; search and taps only act on what getdetails has
		// put into Data.
		new getdetails().execute();
		listcourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Syllabus rows are stored in the main-course fields of CommonItems (see
				// getdetails), so getMaincourseid returns the syllabus id here.
				editor.putString("syllabus_id", Data.get(i).getMaincourseid());
				editor.putString("syllabus", Data.get(i).getMaincourse());
				editor.commit();
				// The syllabus_id field must be set before openDialog, because GetSubDetails sends
				// it as its request parameter.
				syllabus_id=Data.get(i).getMaincourseid();
				// Syllabus id "1" skips the dialog and opens a single fixed PDF address, after the
				// same runtime storage-permission check the dialog uses.
				if (syllabus_id.equals("1")) {
					// From API 22 up, a missing permission only triggers the request, and the tap
					// must be repeated once the permission is granted.
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
						if (ActivityCompat.checkSelfPermission(Syllabus.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
							requestPermissions(perms, permsRequestCode);
						} else {
							Intent i1 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.edu-portal.example/portal/syllabus/FE Syllabus 2019 Pattern(Common).pdf"));
							startActivity(i1);
						}
					} else {
						Intent i1 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.edu-portal.example/portal/syllabus/FE Syllabus 2019 Pattern(Common).pdf"));
						startActivity(i1);
					}
				}
				else
				{
					openDialog();
				}
			}
		});
		/*reload */
		FloatingActionButton fab = findViewById(R.id.fab);
		fab.setVisibility(View.GONE);
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Data is cleared before refetching because getdetails appends to it rather than
				// replacing it.
				Data.clear();
				new getdetails().execute();
			}
		});
		editsearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence s, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The query is lowercased with the default locale before filtering; orgAdapter
				// stays null until getdetails finishes, so typing before then has no effect.
				String txt = editsearch.getText().toString().toLowerCase(Locale.getDefault());
				if (orgAdapter != null) {
					orgAdapter.filter(txt);
				}
			}
		});
	}
	/**
	 * Shows a non-cancelable, untitled dialog with a transparent background for the PDFs of the
	 * syllabus in syllabus_id, then starts GetSubDetails to fill it; only the close icon dismisses
	 * it.
	 */
	public void openDialog()
	{
		d = new Dialog(Syllabus.this);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		d.setContentView(R.layout.dialogselectsub);
		d.setCancelable(false);
		d.show();
		// listsub is reassigned on every call, so GetSubDetails binds its adapter to the list in
		// the dialog now showing.
		listsub = d.findViewById(R.id.list);
		ImageView close = d.findViewById(R.id.close);
		listsub.setEmptyView(d.findViewById(R.id.nothinghere));
		listsub.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
					if (ActivityCompat.checkSelfPermission(Syllabus.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						requestPermissions(perms, permsRequestCode);
					} else {
						// Position i indexes SubData, the list the dialog's adapter shows; the
						// file name is trimmed and appended to the syllabus base path, so "a.pdf "
						// becomes ".../syllabus/a.pdf".
						Intent i1 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.edu-portal.example/portal/syllabus/" + SubData.get(i).getSyllabus_pdf_file().trim()));
						startActivity(i1);
					}
				} else {
					Intent i1 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.edu-portal.example/portal/syllabus/" + SubData.get(i).getSyllabus_pdf_file().trim()));
					startActivity(i1);
				}
			}
		});
		// SubData is cleared before the fetch because GetSubDetails appends rows; otherwise a
		// second dialog would also list the previous syllabus's files.
		SubData.clear();
		new GetSubDetails().execute();
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				d.dismiss();
			}
		});
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
			case android.R.id.home: {
				onBackPressed();
				return true;
			}
			default:
				return super.onOptionsItemSelected(menuItem);
		}
	}
	private Boolean exit = false;
	boolean doubleBackToExitPressedOnce = false;
	/**
	 * Fetches the PDF rows for one syllabus with req_id 73 and binds them to the dialog's list,
	 * behind a non-cancelable progress dialog.
	 */
	private class GetSubDetails extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// jsonObject is reset so that a failed or skipped request leaves no earlier response
			// to parse; onPostExecute then throws into its catch and sets no adapter.
			jsonObject = null;
			pd = new ProgressDialog(Syllabus.this);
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
					params.add(new BasicNameValuePair("req_id", "73"));
					params.add(new BasicNameValuePair("syllabus_id", syllabus_id));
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
				jsonArray = jsonObject.getJSONArray("syllabus_details");
				// Each row must hold all three string fields; getString throws on a missing one,
				// which ends the loop in the catch and leaves the rows added so far unbound.
				if (jsonArray.length() != 0) {
					for (int i = 0; i < jsonArray.length(); i++)
					{	item = new CommonItems();
						item.setSyllabus_pdf_id(jsonArray.getJSONObject(i).getString("syllabus_pdf_id"));
						item.setSyllabus_pdf_title(jsonArray.getJSONObject(i).getString("syllabus_pdf_title"));
						item.setSyllabus_pdf_file(jsonArray.getJSONObject(i).getString("syllabus_pdf_file"));
						SubData.add(item);
					}
				}
				// An empty syllabus_details array still gets an adapter, so the dialog shows its
				// nothinghere view.
				campAdapter = new SyllabuspdfAdapter(Syllabus.this, SubData);
				listsub.setAdapter(campAdapter);
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fetches the list of syllabi with req_id 72 and no other parameters, behind a non-cancelable
	 * progress dialog.
	 */
	private class getdetails extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(Syllabus.this);
			pd.setMessage("Loading...");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				if (commonCode.checkInternet()) {

					JSONParser jsonParser = new JSONParser();
					List<NameValuePair> params1 = new ArrayList<>();
					params1.add(new BasicNameValuePair("req_id", "72"));
					jsonObject = jsonParser.makeHttpRequest("GET", params1);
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
				// If the first load fails, jsonObject is null, so getJSONArray throws into the
				// catch and listcourse gets no adapter.
				jsonArray = jsonObject.getJSONArray("syllabus_details");
				if (jsonArray.length() != 0) {
					for (int i = 0; i < jsonArray.length(); i++)
					{	customerDetails = new CommonItems();
						// syllabus_id goes into the main-course id and syllabus_title into the
						// main-course title, which the click handler reads back as the syllabus id
						// and title.
						customerDetails.setMaincourseid(jsonArray.getJSONObject(i).getString("syllabus_id"));
						customerDetails.setMaincourse(jsonArray.getJSONObject(i).getString("syllabus_title"));
						Data.add(customerDetails);
					}
				}
				// Assigning orgAdapter here is what turns on the search box's filtering.
				orgAdapter = new SyllabusListViewAdapter(Syllabus.this, Data);
				listcourse.setAdapter(orgAdapter);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
