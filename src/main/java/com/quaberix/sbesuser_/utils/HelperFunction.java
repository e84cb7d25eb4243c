/*
 * Static helpers shared by the screens: short toasts, input checks and a connectivity check. None
 * of them keeps any state.
 */
package com.quaberix.sbesuser_.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.Toast;

public class HelperFunction {

    public static void toastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Blank text (spaces only) counts as empty.
     */
    public static boolean isEmpty(EditText editText) {
        return editText.getText().toString().trim().length() == 0;
    }

    /**
     * Matches Android's EMAIL_ADDRESS pattern against the whole string, so surrounding spaces fail
     * the check; a null argument throws.
     */
    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * A mobile number is exactly 10 digits.
     */
    public static boolean isValidMobile(String mobile) {
        // matches anchors both ends of the string, so "98765 43210" and "+919876543210" both fail,
        // while "9876543210" passes.
        return mobile.matches("[0-9]{10}");
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, and that case counts as not
        // connected.
        return info != null && info.isConnected();
    }
}
