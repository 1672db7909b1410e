/*
 * Shows each item's sub field in listitemsview rows and narrows the shown items by a search text.
 * The constructor keeps the caller's list as commonItemses and a copy as arraylist. filter clears
 * commonItemses, refills it from arraylist and calls notifyDataSetChanged, so the caller's list
 * itself changes too. getView reuses row views through a ViewHolder stored as each view's tag.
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
import android.widget.EditText;
import android.widget.TextView;

import com.app.purplehat.CommonCode;
import com.app.purplehat.R;
import com.app.purplehat.items.CommonItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoListViewAdapter extends BaseAdapter {
	Context mContext;
	LayoutInflater inflater;
	private List<CommonItems> commonItemses = null;
	private ArrayList<CommonItems> arraylist;
	/**
	 * Name and name are static, so every instance of this adapter shares them.
	 */
	public static String Name="";
	public static EditText name;
	String status,checkrec;
	String Upvibhag,Bhag,Bhagjansevak,Trust,orgid;
	SharedPreferences.Editor editor;
	SharedPreferences pref;
	CommonCode commonCode;
	JSONObject jsonObject;
	ProgressDialog pd;
	JSONArray jsonArray;
	Dialog d;

	public VideoListViewAdapter(Context context,
							   ArrayList<CommonItems> data) {
		mContext = context;
		this.commonItemses = data;
		inflater = LayoutInflater.from(mContext);
		this.arraylist = new ArrayList<CommonItems>();
		// The copy is taken once, so items added later to the caller's list are dropped by the
		// next filter call.
		this.arraylist.addAll(data);
	}

	/**
	 * Caches the row's TextView, so findViewById runs only when a row is first inflated.
	 */
	public class ViewHolder {
		TextView name;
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
		// Uses the application context's MyPref file, the same file name the other adapters read.
		pref = mContext.getApplicationContext().getSharedPreferences(
				"MyPref", Context.MODE_PRIVATE);
		editor = pref.edit();

		commonCode = new CommonCode(mContext);

		// A null view means the list has no recycled row to offer. Otherwise the cast below relies
		// on the tag set at inflation still holding a ViewHolder.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.listitemsview, null);

			holder.name = view.findViewById(R.id.name);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Set the results into TextViews
		holder.name.setText(commonItemses.get(position).getSub());


		return view;
	}

	// Filter Class
	public void filter(String charText) {
		// Matching is a case-insensitive substring test in the default locale: "PHY" becomes "phy"
		// and keeps a sub of "Physics". Every item needs a non-null sub.
		charText = charText.toLowerCase(Locale.getDefault());
		commonItemses.clear();
		// An empty query restores every item from the copy; commonItemses was cleared just before,
		// so nothing is doubled.
		if (charText.length() == 0) {
			commonItemses.addAll(arraylist);
		} else {
			for (CommonItems courseclassItems : arraylist) {
				if (courseclassItems.getSub().toLowerCase(Locale.getDefault())
						.contains(charText)) {
					commonItemses.add(courseclassItems);
				}
			}
		}
		notifyDataSetChanged();
	}

}
