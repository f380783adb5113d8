/*
 * Keeps one instance; show opens a dialog and ignores callbackManager.
 */
package com.ssjjsy.net;

import android.app.Activity;
import android.app.AlertDialog;

import com.facebook.CallbackManager;

/** Stand-in for the publisher SDK's assistant: a plain dialog. */
public class Plugin {
    private static final Plugin instance = new Plugin();

    public static Plugin getInstance() {
        return instance;
    }

    public void show(Activity activity, CallbackManager callbackManager) {
        new AlertDialog.Builder(activity).setTitle("Assistant").setMessage("Assistant (stand-in)")
                .setPositiveButton("Close", null).show();
    }
}
