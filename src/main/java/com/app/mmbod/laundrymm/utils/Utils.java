/*
 * Static helpers for screens: a network check, short and long toasts, a one-button dialog, price
 * formatting and a redirect lookup. None of them keeps state. The toast and dialog helpers need
 * the main thread, while getDirectURL opens a network connection and so must run off it.
 */
package com.app.mmbod.laundrymm.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.net.HttpURLConnection;
import java.net.URL;

public class Utils {

    public static boolean isNetworkOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and having no active network both count as offline.
        NetworkInfo networkInfo = cm == null ? null : cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void showToastShort(Activity activity, int resId) {
        Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToastLong(Activity activity, int resId) {
        Toast.makeText(activity, resId, Toast.LENGTH_LONG).show();
    }

    public static void showToastShortFrag(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToastShortString(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * method used to display dialog success: the message with an OK button that only closes it
     */
    public static void displayDialogSuccess(Activity activity, String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        alertDialogBuilder.create().show();
    }

    /**
     * Whole values without decimals (2625), others as they are (3937.5).
     */
    public static String ConvertFloat(float d) {
        // A float that equals its long cast has no fraction. For example, 2625.0 passes the test
        // and prints as 2625 through %d, while 3937.5 fails it and prints through %s.
        if (d == (long) d)
            return String.format("%d", (long) d);
        else
            return String.format("%s", d);
    }

    /**
     * Follows one redirect of the url (the Graph picture answers with the image's address); on any
     * error the url itself is kept.
     */
    public static String getDirectURL(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Redirects are not followed, so the Location header of the first answer stays
            // readable.
            connection.setInstanceFollowRedirects(false);
            // Only connecting is bounded, at 3000 ms; no read timeout is set.
            connection.setConnectTimeout(3000);
            // Reading a header makes the request. With no Location header, the url comes back
            // unchanged.
            String location = connection.getHeaderField("Location");
            connection.disconnect();
            return location != null ? location : url;
        } catch (Exception e) {
            return url;
        }
    }
}
