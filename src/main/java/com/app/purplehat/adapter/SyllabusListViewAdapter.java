/*
 * Shows main-course names in a searchable list, and filter narrows the shown entries by
 * case-insensitive substring match. The constructor copies the incoming entries into arraylist as
 * the full master set. commonItemses is the list actually displayed, and each filter call clears
 * and refills it. Because commonItemses is the caller's own list object, filtering also changes
 * the list the caller holds.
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

public class SyllabusListViewAdapter extends BaseAdapter {

    // Declare Variables
    Context mContext;
    LayoutInflater inflater;
    String status, Upvibhag, Bhag, Trust, Bhagjansevak, orgid, checkrec;
    private List<CommonItems> commonItemses = null;
    private ArrayList<CommonItems> arraylist;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    ProgressDialog pd;
    JSONArray jsonArray;
    JSONObject jsonObject;
    Dialog d;
    public static EditText name;
    public static String Name = "";
    CommonCode commonCode;

    public SyllabusListViewAdapter(Context context, ArrayList<CommonItems> commonItemses) {
        this.mContext = context;
        this.commonItemses = commonItemses;
        inflater = LayoutInflater.from(mContext);
        this.arraylist = new ArrayList<>();
        // The copy is taken once. Entries the caller adds to its list later are dropped by the
        // next filter call, which rebuilds only from this copy.
        this.arraylist.addAll(commonItemses);
    }

    /**
     * Caches the row's name TextView in the view tag, so recycled rows skip findViewById.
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

        pref = mContext.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        commonCode = new CommonCode(mContext);
        // A row is inflated only when the list offers no recycled view; otherwise the cached
        // holder is reused and only its text changes.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.listitemsview, null);

            holder.name = view.findViewById(R.id.name);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.name.setText(commonItemses.get(position).getMaincourse());


        return view;
    }

    // Filters the list by main course name
    public void filter(String charText) {
        // The query and each name are both lowercased with the default locale, so matching ignores
        // case.
        charText = charText.toLowerCase(Locale.getDefault());
        commonItemses.clear();
        // An empty query restores every master entry in its original order.
        if (charText.length() == 0) {
            commonItemses.addAll(arraylist);
        } else {
            for (CommonItems sp : arraylist) {


                // For example, the query "PH" keeps "Physics" and "Graphics", since both contain
                // "ph" once lowercased.
                if (sp.getMaincourse().toLowerCase(Locale.getDefault()).contains(charText)) {
                    commonItemses.add(sp);
                }
            }
        }
        // Tells the ListView to re-read getCount and getView for the refilled list.
        notifyDataSetChanged();
    }
}
