package com.app.purplehat;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Checks shared by every screen: the connection, and the messages shown when a load can't be made.
 * The messages are called from doInBackground, so they post their toast to the main thread.
 */
public class CommonCode {

    Context context;

    public CommonCode(Context context) {
        this.context = context;
    }

    public boolean checkInternet() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void showNoInternetConnection() {
        showToast("No Internet Connection!");
    }

    public void showWebserviceErrorMessage() {
        showToast("Server not responding, please try again!");
    }

    private void showToast(final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
