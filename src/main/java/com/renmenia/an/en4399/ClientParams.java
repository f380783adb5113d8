/*
 * Holds static, process-wide values that stay null until Init runs with any Context; Init reads
 * the Android ID, model, app version name and OS release once.
 */
package com.renmenia.an.en4399;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

/**
 * The device and game values that GetPostApmData sends with each APM log, filled once at start.
 */
public class ClientParams {
    public static String did;
    public static String device_name;
    public static String game_version;
    public static String os;

    public static void Init(Context context) {
        did = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        device_name = Build.MODEL;
        try {
            game_version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The version falls back to an empty string, so game_version is never null after Init.
            game_version = "";
        }
        os = "Android " + Build.VERSION.RELEASE;
    }
}
