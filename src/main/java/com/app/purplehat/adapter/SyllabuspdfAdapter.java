/*
 * Lists syllabus PDFs, one row per CommonItems entry, each showing its syllabus PDF title with
 * Online and Offline actions. After the write-storage permission check passes, or on Lollipop and
 * earlier, a tap saves the entry's subject id and subject title, plus the mode, into the "MyPref"
 * preferences. It then starts ViewUploads for Online or Downloadpdf for Offline, passing nothing
 * in the Intent. The displayed title comes from getSyllabus_pdf_title, but the stored title comes
 * from getSub, so the saved title can differ from the text on the row.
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

public class SyllabuspdfAdapter extends BaseAdapter {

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
    /**
     * Request code handed to Activity.requestPermissions. Results arrive at the hosting Activity,
     * so a denied or pending request leaves the tap with no further effect.
     */
    int permsRequestCode = 200;

    public SyllabuspdfAdapter(Activity context, ArrayList<CommonItems> Data) {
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
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A fresh item_listmenu row is built on every call; the recycled view argument is
        // overwritten and never reused.
        view = inflater.inflate(R.layout.item_listmenu, null);

        pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        // Preferences are reopened on each getView, and the editor made here is the one both click
        // handlers of this row write through.
        user_id = pref.getString("user_id", "");

        TextView tvCourse = view.findViewById(R.id.course);
        TextView tvOffline = view.findViewById(R.id.Offline);
        TextView tvOnline = view.findViewById(R.id.Online);


        tvOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Covers API 22 and up. Before API 23 no runtime grant exists, and the nested M
                // check stops requestPermissions, which exists only from API 23, from being called
                // on API 22.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    // When permission is missing, the tap only asks for it; nothing is saved and
                    // no screen opens until a later tap finds it granted.
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            context.requestPermissions(perms, permsRequestCode);
                    } else {
                        editor.putString("sub_id", Data.get(position).getSubid());
                        editor.putString("sub_title", Data.get(position).getSub());
                        editor.putString("view", "Online");
                        // commit() is synchronous, so the stored selection is complete before
                        // startActivity runs.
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
        // Same flow as the Online handler, but it stores "Offline" as the view value and opens
        // Downloadpdf instead of ViewUploads.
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

        // Shows the PDF's title rather than the subject name.
        tvCourse.setText(Data.get(position).getSyllabus_pdf_title());
        return view;
    }


}
