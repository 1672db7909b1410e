/*
 * Lists video uploads by title in item_vdoview rows and turns each row's download icon into a
 * link. Tapping the icon takes that item's upload link, URL-encodes it into the video query
 * parameter of an external download page, and opens the page with an ACTION_VIEW intent. Data is
 * the caller's own list, so edits to it show after notifyDataSetChanged.
 */
package com.app.purplehat.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.purplehat.CommonCode;
import com.app.purplehat.R;
import com.app.purplehat.items.CommonItems;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VdoViewAdapter extends BaseAdapter {
	ArrayList<CommonItems> Data = new ArrayList<CommonItems>();
	Activity context;
	CommonCode commonCode;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	String user_id;
	JSONObject jsonObject;
	ProgressDialog pd;
	JSONArray jsonArray;
	Dialog d;
	String quantity;
	String training_applied;
	String prodId;
	String brand;
	String link;
	String applied;

	public VdoViewAdapter(Activity context, ArrayList<CommonItems> data) {
		super();
		this.context = context;
		// Keeps the caller's list reference; with no filter in this adapter, no backup copy is
		// needed.
		Data = data;
		commonCode = new CommonCode(context);

	}

	@Override
	public int getCount() {
		return Data.size();
	}

	@Override
	public Object getItem(int position) {
		return Data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = context.getLayoutInflater();
		View row = inflater.inflate(R.layout.item_vdoview, null);
		pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		editor = pref.edit();
		user_id=pref.getString("user_id","");

		TextView course = row.findViewById(R.id.title);

		ImageView imageView = row.findViewById(R.id.download);
		course.setText(Data.get(position).getVdo_upload_title());

		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 // The link is read when the icon is tapped, not when the row is bound, so it
				 // reflects Data at tap time. Each tap overwrites the shared link field.
				 link = Data.get(position).getVdo_upload_link();

				// Uri.encode escapes characters such as ampersand, equals and slash, so a link
				// with its own query string stays one parameter value: a=1&b=2 becomes
				// a%3D1%26b%3D2.
				Uri uri = Uri.parse("https://bitdownloader.com/download?video="+Uri.encode(link));
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(intent);


			}
		});
		return row;
	}
}
