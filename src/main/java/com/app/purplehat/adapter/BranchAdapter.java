/*
 * Backs a list of branch rows with a search box. getView inflates an item_course row for the
 * position and fills its course text from the item's branch name. filter rebuilds Data from
 * arraylist and calls notifyDataSetChanged so the list redraws. Each getView call also reloads
 * user_id from the MyPref preferences.
 */
package com.app.purplehat.adapter;

import android.app.Activity;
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
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * List adapter that shows each item's branch name in an item_course row. Data is the caller's list
 * itself, not a copy, so changes to it appear after notifyDataSetChanged, and filter narrows it in
 * place against the copy taken at construction.
 */
public class BranchAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this with the caller's list, so this initial empty list is
	 * discarded; getCount, getItem and getView all read Data.
	 */
	ArrayList<CommonItems> Data = new ArrayList<CommonItems>();
	Activity context;
	CommonCode commonCode;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	String user_id;
	JSONObject jsonObject;
	ProgressDialog pd;
	JSONArray jsonArray;
	String subjecttitle, from;
	Dialog d;
	String quantity;
	String prodId;
	String brand;
 EditText name;
	String hide;
	String branch_id;
	/**
	 * Holds the items as they were at construction. filter always starts from this copy, so items
	 * added to Data afterwards drop out on the next filter call.
	 */
	ArrayList<CommonItems> arraylist = new ArrayList<CommonItems>();

	public BranchAdapter(Activity context, ArrayList<CommonItems> data) {
		super();
		this.context = context;
		Data = data;
		// The copy is taken before any filter runs, which is what lets an empty query bring every
		// row back later.
		arraylist.addAll(data);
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
		// The position doubles as the id, so ids shift whenever filter changes Data.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = context.getLayoutInflater();
		// A fresh row is inflated on each call and filled from scratch.
		View row = inflater.inflate(R.layout.item_course, null);
		pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		editor = pref.edit();
		// Falls back to an empty string when MyPref has no user_id entry, and is read again for
		// every row.
		user_id=pref.getString("user_id","");
		TextView course = row.findViewById(R.id.course);
		course.setText(Data.get(position).getBranch_name());

		return row;
	}

	// Filters the list by branch name
	public void filter(String charText) {
		// Matching is case-insensitive in the default locale: the query "CI" becomes "ci" and
		// keeps "Civil". Every item must have a non-null branch name, because its lowercase form
		// is taken.
		charText = charText.toLowerCase(Locale.getDefault());
		Data.clear();
		// Data was cleared just above, so copying arraylist back restores each item once, with no
		// duplicates.
		if (charText.length() == 0) {
			Data.addAll(arraylist);
		} else {
			for (CommonItems branch : arraylist) {
				if (branch.getBranch_name().toLowerCase(Locale.getDefault()).contains(charText)) {
					Data.add(branch);
				}
			}
		}
		notifyDataSetChanged();
	}
}
