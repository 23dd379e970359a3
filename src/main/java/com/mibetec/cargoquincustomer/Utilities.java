/*
 * Static helpers shared across the app: string and boolean settings kept in one private
 * preferences file, short toasts, number formatting, keyboard hiding and a connectivity check,
 * plus two static fields read across screens. Every preference helper opens the same named file,
 * so a value stored with savePref is what getPref later returns for that key.
 */
package com.mibetec.cargoquincustomer;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.text.DecimalFormat;

public class Utilities {

    /**
     * Single file shared by all four preference helpers; renaming it leaves values saved earlier
     * behind in the old file.
     */
    private static final String PREF_NAME = "CargoQuinCustomer";

    // height of the screen, used to size the search popups
    public static int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

    // 0 = trailer list, 1 = requirement list (see TrailerAdapter)
    public static int callback = 0;

    /**
     * Returns defaultValue when the key was never saved.
     */
    public static String getPref(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void savePref(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getPref right after this already sees the new value.
        editor.apply();
    }

    public static boolean getbooleanPref(Context context, String key, boolean defaultValue) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static void savebooleanPref(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static String getFormatedFloatNumber(float value) {
        // Groups thousands and keeps at most two decimals, dropping trailing zeros, so 1234.5f
        // gives 1,234.5 where the default locale uses comma and dot.
        return new DecimalFormat("#,###,###.##").format(value);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network is treated as offline rather than as an error.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
