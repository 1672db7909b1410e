/*
 * Backs a list of subjects with one row per CommonItems entry, showing the subject name plus
 * Online and Offline actions. A tap proceeds only if write-storage permission is held, or if the
 * device runs Lollipop or earlier. It then stores the subject's id, its title and the chosen mode
 * under "sub_id", "sub_title" and "view" in the "MyPref" shared preferences. It then starts
 * ViewUploads for Online or Downloadpdf for Offline. The Intents carry no extras, so those
 * preference keys are the only channel this adapter uses to pass the selection on.
 */
package com.app.purplehat.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.purplehat.CommonCode;
import com.app.purplehat.Downloadpdf;
import com.app.purplehat.R;
import com.app.purplehat.ViewUploads;
import com.app.purplehat.items.CommonItems;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubjectAdapter extends BaseAdapter {

    /**
     * Replaced in the constructor by the caller's list itself, so later changes the caller makes
     * to that list show up here after notifyDataSetChanged.
     */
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
    /**
     * Passed to Activity.requestPermissions with request code 200. The grant result goes to the
     * hosting Activity's callback, not to this adapter, so the user must tap again after granting.
     */
    String perms[] = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private int PICK_PDF_REQUEST = 1;
    int permsRequestCode = 200;

    public SubjectAdapter(Activity context, ArrayList<CommonItems> Data) {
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
        // The id is just the position, so ids shift whenever entries are inserted or removed ahead
        // of a row.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call instead of reusing the passed-in view, so no
        // listener or text from another position carries over.
        view = inflater.inflate(R.layout.item_subject, null);

        pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // One editor is shared by both listeners of every row built afterwards; each click writes
        // all three keys before committing, so no key is left from a previous selection.
        editor = pref.edit();
        user_id = pref.getString("user_id", "");

        TextView tvCourse = view.findViewById(R.id.course);
        TextView tvOffline = view.findViewById(R.id.Offline);
        TextView tvOnline = view.findViewById(R.id.Online);


        tvOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LOLLIPOP is API 21, so this branch covers API 22 and up. On API 22 the outer
                // test passes, but the inner M check keeps requestPermissions, which exists only
                // from API 23, from being called.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            context.requestPermissions(perms, permsRequestCode);
                    } else {
                        editor.putString("sub_id", Data.get(position).getSubid());
                        editor.putString("sub_title", Data.get(position).getSub());
                        editor.putString("view", "Online");
                        // commit() writes synchronously, so the values are on disk before the next
                        // activity starts and can read them.
                        editor.commit();
                        context.startActivity(new Intent(context, ViewUploads.class));
                    }
                } else {
                    editor.putString("sub_id", Data.get(position).getSubid());
                    editor.putString("sub_title", Data.get(position).getSub());
                    editor.putString("view", "Online");
                    editor.commit();
                    context.startActivity(new Intent(context, ViewUploads.class));
                }
            }
        });
        // Mirrors the Online handler, except that it stores "Offline" as the view mode and opens
        // Downloadpdf.
        tvOffline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            context.requestPermissions(perms, permsRequestCode);
                    } else {
                        editor.putString("sub_id", Data.get(position).getSubid());
                        editor.putString("sub_title", Data.get(position).getSub());
                        editor.putString("view", "Offline");
                        editor.commit();
                        context.startActivity(new Intent(context, Downloadpdf.class));
                    }
                } else {
                    editor.putString("sub_id", Data.get(position).getSubid());
                    editor.putString("sub_title", Data.get(position).getSub());
                    editor.putString("view", "Offline");
                    editor.commit();
                    context.startActivity(new Intent(context, Downloadpdf.class));
                }
            }
        });

        tvCourse.setText(Data.get(position).getSub());
        return view;
    }


}
