package com.vellaren.WomenWinterOutfitSuits;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * State and helpers shared by the activities. user_image carries the picked photo from the home
 * screen to the editor; height is the screen height in pixels, read from the display itself so it
 * is right whichever activity runs first.
 */
public class Constants {
    public static Bitmap user_image;
    public static int height = Resources.getSystem().getDisplayMetrics().heightPixels;

    /**
     * True only while an active network reports itself connected; with no active network at all it
     * is false, which is how the home screen hides the banner offline.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * A progress dialog showing the message, which the user cannot cancel; the caller shows and
     * dismisses it.
     */
    public static Dialog getDialog(Context context, String message) {
        // The dialog is not shown here, so each caller must call show() and later dismiss() it.
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        return dialog;
    }
}
