/*
 * Lists timetable entries by inflating one item_listmenu row per CommonItems entry and setting
 * only its course text to the entry's timetable title. The Offline and Online views are looked up,
 * but this adapter attaches no click listeners to them.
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
import android.widget.TextView;

import com.app.purplehat.CommonCode;
import com.app.purplehat.R;
import com.app.purplehat.items.CommonItems;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimetablepdfAdapter extends BaseAdapter {

    ArrayList<CommonItems> Data = new ArrayList<>();
    Activity context;
    CommonCode commonCode;
    String user_id, sub, brand, prodId;
    String applied, training_applied, training_id, quantity;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    ProgressDialog pd;
    JSONArray jsonArray;
    JSONObject jsonObject;
    Dialog d;
    String perms[] = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private int PICK_PDF_REQUEST = 1;
    int permsRequestCode = 200;

    public TimetablepdfAdapter(Activity context, ArrayList<CommonItems> Data) {
        this.context = context;
        this.Data = Data;
        commonCode = new CommonCode(context);

    }


    @Override
    public int getCount() {
        return Data.size();
    }

    @Override
    public Object getItem(int i) {
        return Data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id equals the position, so it is not stable when entries are added or removed before
        // a row.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = context.getLayoutInflater();
        // Each call inflates a new row, so the recycled view passed in is discarded.
        view = inflater.inflate(R.layout.item_listmenu, null);

        pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        // Read on every getView; no step in this adapter consumes user_id afterwards.
        user_id = pref.getString("user_id", "");

        TextView tvCourse = view.findViewById(R.id.course);
        TextView tvOffline = view.findViewById(R.id.Offline);
        TextView tvOnline = view.findViewById(R.id.Online);

        // The course view shows the timetable title; the other two views keep whatever text the
        // layout defines.
        tvCourse.setText(Data.get(position).getTimetable_title());
        return view;
    }


}
