/*
 * Lists uploaded items by title in item_viewuploads rows, with a search that narrows the list. The
 * caller's list is kept as commonItemses and shown directly, and arraylist holds a copy taken at
 * construction. filter rebuilds commonItemses from that copy and calls notifyDataSetChanged.
 * getView recycles rows through a ViewHolder tag and, on each bind, reads user_id, sub_title and
 * viewpdf from MyPref into fields.
 */
package com.app.purplehat.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.purplehat.CommonCode;
import com.app.purplehat.R;
import com.app.purplehat.items.CommonItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewAdapter extends BaseAdapter {
	private static final int REQUEST_CODE = 123;
	Context mContext;
	LayoutInflater inflater;
	private List<CommonItems> commonItemses = null;
	/**
	 * Copy of the items at construction; filter always rebuilds from it, so later additions to the
	 * caller's list are lost on the next filter call.
	 */
	private ArrayList<CommonItems> arraylist;
	String view_pdf;
	SharedPreferences.Editor editor;
	SharedPreferences pref;
	CommonCode commonCode;
	JSONObject jsonObject;
	ProgressDialog pd;
	JSONArray jsonArray;
	Dialog d;
	String quantity;
	String prodId;
	String brand,CheckDown;
	String user_id,sub_title;
	/**
	 * Holds the single permission name for writing external storage.
	 */
	String perms[]={"android.permission.WRITE_EXTERNAL_STORAGE"};
	private int PICK_PDF_REQUEST = 1;
	int permsRequestCode = 200;
	static final int TIME_DIALOG_ID = 1111;
	static final int TIME_DIALOG_ID1 = 1112;
	String training_applied;

	public ViewAdapter(Context context,
								    ArrayList<CommonItems> data) {
		mContext = context;
		this.commonItemses = data;
		inflater = LayoutInflater.from(mContext);
		this.arraylist = new ArrayList<CommonItems>();
		this.arraylist.addAll(data);
	}

	/**
	 * Caches both TextViews of a row; getView fills course with the item's title on every bind.
	 */
	public class ViewHolder {
		TextView name,course;
	}

	@Override
	public int getCount() {
		return commonItemses.size();
	}

	@Override
	public CommonItems getItem(int position) {
		return commonItemses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		pref = mContext.getApplicationContext().getSharedPreferences(
				"MyPref", Context.MODE_PRIVATE);
		editor = pref.edit();
		// Each of these three reads falls back to an empty string when its key is missing. Because
		// they run on every bind, a later change to MyPref is picked up by the next row drawn.
		user_id = pref.getString("user_id", "");
		sub_title = pref.getString("sub_title", "");
		view_pdf = pref.getString("viewpdf", "");



		commonCode = new CommonCode(mContext);

		// A new row is inflated and tagged only when there is no recycled view to reuse; a
		// recycled row's tag is expected to hold a ViewHolder.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_viewuploads, null);

			holder.name = view.findViewById(R.id.name);
			holder.course = view.findViewById(R.id.course);


			view.setTag(holder);
		} else {

			holder = (ViewHolder) view.getTag();
		}
		// Set the results into TextViews
		holder.course.setText(commonItemses.get(position).getTitle());



		// The title is set on every bind, for new and reused rows alike, so a recycled row never
		// keeps the previous item's text.
		return view;
	}

	// Filter Class
	public void filter(String charText) {
		// Matches on title, case-insensitive: "Notes" becomes "notes" and keeps "Unit 1 notes".
		// Each item must have a non-null title.
		charText = charText.toLowerCase(Locale.getDefault());
		commonItemses.clear();
		// With an empty query, every item from the construction-time copy comes back, in its
		// original order.
		if (charText.length() == 0) {
			commonItemses.addAll(arraylist);
		} else {
			for (CommonItems courseclassItems : arraylist) {
				if (courseclassItems.getTitle().toLowerCase(Locale.getDefault())
						.contains(charText)) {
					commonItemses.add(courseclassItems);
				}
			}
		}
		notifyDataSetChanged();
	}



}
