/*
 * Keeps one instance, and each init replaces it, so getInstance gives null before init and a fresh
 * account table after it. authorize and switchUser post answerSignIn to the main looper. It gives
 * each new account name the next suid counting from 10000001 (the first name gets 10000001, the
 * second 10000002) and records that name as signed in. It then signs suid, timestamp and clientKey
 * with MD5. switchUser and authLogout clear the signed-in name, and bindTmpAccount fails without
 * it; the serverId from setServerId comes back as serverLastLogin. Billing, friends, invites and
 * shares answer synchronously on the caller's thread.
 */
package com.ssjjsy.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.CallbackManager;
import com.ssjjsy.facebook.FBFriend;
import com.ssjjsy.facebook.FBGetFriendsListCallback;
import com.ssjjsy.facebook.FBInviteFriendsCallback;
import com.ssjjsy.facebook.FBLeaderBoardsFriendsCallback;
import com.ssjjsy.facebook.FBShareCallback;
import com.ssjjsy.facebook.FBShareDoc;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the publisher's SDK (its sign-in, billing, game logs and Facebook friends are not
 * rebuilt). Sign-in answers at once for the current account ("guest" unless a test sets another;
 * none is a closed dialog); billing answers unpaid unless a test sets it paid; each game log is a
 * log line of what it was given; the Facebook friends are those a test puts in {@link #friends}.
 */
public class Ssjjsy {
    private static final String TAG = "Ssjjsy";
    private static Ssjjsy instance;
    private final String clientKey;
    private final Map<String, String> suids = new HashMap<String, String>();
    private String accountName = "guest";
    private String signedInName;
    private String serverId = "";
    private boolean failNextSignIn;
    private boolean paid;
    public final ArrayList<FBFriend> friends = new ArrayList<FBFriend>();

    private Ssjjsy(String clientKey) {
        this.clientKey = clientKey;
    }

    public static void init(Activity activity, String clientId, String clientKey, String publicKey,
            String pic) {
        instance = new Ssjjsy(clientKey);
        log("init " + clientId + " pic=" + pic);
    }

    public static Ssjjsy getInstance() {
        return instance;
    }

    /** A test's own call: the account the next sign-in takes; null is a closed dialog. */
    public void setAccountName(String name) {
        accountName = name;
    }

    /** A test's own call: the next sign-in fails with onError. */
    public void failNextSignIn() {
        failNextSignIn = true;
    }

    /** A test's own call: whether purchases are paid. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    private static void log(String s) {
        Log.i(TAG, s);
    }

    public void setFBCallbackManager(CallbackManager callbackManager) {
    }

    public void selectLanguage(Context context, String language) {
        log("selectLanguage " + language);
    }

    public void onStart() {
        log("onStart");
    }

    public void onResume() {
        log("onResume");
    }

    public void onPause() {
        log("onPause");
    }

    public void onStop() {
        log("onStop");
    }

    public void onDestroy() {
        log("onDestroy");
    }

    public void doOnActivityResult(int requestCode, int resultCode, Intent data) {
        log("doOnActivityResult " + requestCode + " " + resultCode);
    }

    public void authorize(Activity activity, SsjjsyDialogListener listener) {
        signIn(listener);
    }

    public void switchUser(Activity activity, SsjjsyDialogListener listener) {
        signedInName = null;
        signIn(listener);
    }

    /** Answers once the sign-in dialog would have closed: after the caller's turn of the UI thread. */
    private void signIn(final SsjjsyDialogListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                answerSignIn(listener);
            }
        });
    }

    private void answerSignIn(SsjjsyDialogListener listener) {
        if (failNextSignIn) {
            failNextSignIn = false;
            listener.onError(new DialogError("sign-in failed"));
            return;
        }
        if (accountName == null) {
            listener.onCancel();
            return;
        }
        String suid = suids.get(accountName);
        boolean isNew = suid == null;
        if (isNew) {
            suid = String.valueOf(10000001 + suids.size());
            suids.put(accountName, suid);
        }
        signedInName = accountName;
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        Bundle values = new Bundle();
        values.putString("username", accountName);
        values.putString("suid", suid);
        values.putString("timestamp", timestamp);
        values.putString("suidSignStr", md5(suid + timestamp + clientKey));
        values.putString("isNewTempUser", isNew && accountName.equals("guest") ? "1" : "0");
        values.putString("isNewGameUser", isNew ? "1" : "0");
        values.putString("serverLastLogin", serverId);
        log("signed in " + accountName + " suid=" + suid);
        listener.onComplete(values);
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void bindTmpAccount(Activity activity, SsjjHaiWaiListener listener) {
        SsjjHaiWaiParams params = new SsjjHaiWaiParams();
        if (signedInName == null) {
            listener.onCallback(1, "not signed in", params);
            return;
        }
        params.put("username", signedInName);
        listener.onCallback(0, "bound", params);
    }

    public void authLogout(Activity activity, SsjjsyLogoutListener listener) {
        signedInName = null;
        log("logout");
        listener.onLogout();
    }

    public void pay(Activity activity, SsjjsyTradeInfo info, SsjjPurchaseCallBackListener listener) {
        log("pay server=" + info.serverId + " money=" + info.money + " sku=" + info.sku + " paid=" + paid);
        if (paid) {
            listener.onPurchaseSuccess();
        } else {
            listener.onPurchaseFailure();
        }
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
        log("setServerId " + serverId);
    }

    public void setPluginListener(SsjjsyPluginListener listener) {
        listener.onSuccess();
    }

    public void activityBeforeLoginLog(Activity activity) {
        log("activityBeforeLoginLog");
    }

    public void activityOpenLog(Activity activity) {
        log("activityOpenLog");
    }

    public void loginServerLog(Activity activity, String serverId) {
        log("loginServerLog " + serverId);
    }

    public void createRoleLog(Activity activity, String roleName) {
        log("createRoleLog " + roleName);
    }

    public void roleLevelLog(Activity activity, int roleLevel) {
        log("roleLevelLog " + roleLevel);
    }

    public void sendNetWorkLog(Activity activity, String logType, String logName, String logDetail) {
        log("sendNetWorkLog " + logType + " " + logName + " " + logDetail);
    }

    public void checkNetWork(Activity activity, String host) {
        log("checkNetWork " + host);
    }

    public void showNetWorkCheckTool(Activity activity) {
        new AlertDialog.Builder(activity).setTitle("Network check").setMessage("Network check tool (stand-in)")
                .setPositiveButton("Close", null).show();
    }

    public void getFBfriendsList(Activity activity, CallbackManager callbackManager,
            FBGetFriendsListCallback callback) {
        if (friends.isEmpty()) {
            callback.ongetListNull();
        } else {
            callback.ongetListSuccess(new ArrayList<FBFriend>(friends));
        }
    }

    public void getFBfriendsListWithAppInstall(Activity activity, CallbackManager callbackManager,
            FBLeaderBoardsFriendsCallback callback) {
        getFBfriendsList(activity, callbackManager, callback);
    }

    public void inviteFBfriends(Activity activity, List<String> ids, String msg,
            CallbackManager callbackManager, FBInviteFriendsCallback callback) {
        for (String id : ids) {
            if (id.isEmpty()) {
                callback.onFail();
                return;
            }
        }
        log("invited " + ids + ": " + msg);
        callback.onSuccess();
    }

    public void shareToFB(Activity activity, FBShareDoc doc, CallbackManager callbackManager,
            FBShareCallback callback) {
        if (isSet(doc.link) || isSet(doc.imageUrl)) {
            callback.onShareSuccess();
        } else {
            callback.onShareFail();
        }
    }

    private static boolean isSet(String s) {
        return s != null && !s.isEmpty();
    }

    public void storePraiseGuide(Activity activity, SsjjHaiWaiListener listener) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
        listener.onCallback(0, "", new SsjjHaiWaiParams());
    }
}
