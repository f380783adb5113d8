/*
 * Connects a Unity game to the Ssjjsy overseas SDK, Facebook, Google Play Games, Iflytek speech
 * and crash reporting, and sends results back to Unity as named callbacks through
 * AndroidCallbackUnity. Most public methods are called from Unity and post their work to the UI
 * thread with runOnUiThread. SDK listeners held in fields turn results into a callback name plus a
 * string payload: JSON for login, '#' and ';' delimited text for friend lists, and a char-1
 * separated list for the supported features. onCreate must run first, because it sets up the SDK,
 * the Facebook CallbackManager, appEventsLogger and the GoogleApiClient that later methods use.
 * The lifecycle overrides and onActivityResult forward to those SDKs, and the login fields and the
 * last trade info are shared between calls and their callbacks.
 */
package com.renmenia.an.en4399;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.iflytek.unity.IflytekManager;
import com.ssjjsy.facebook.FBFriend;
import com.ssjjsy.facebook.FBGetFriendsListCallback;
import com.ssjjsy.facebook.FBInviteFriendsCallback;
import com.ssjjsy.facebook.FBLeaderBoardsFriendsCallback;
import com.ssjjsy.facebook.FBShareCallback;
import com.ssjjsy.facebook.FBShareDoc;
import com.ssjjsy.net.DialogError;
import com.ssjjsy.net.Plugin;
import com.ssjjsy.net.SsjjHaiWaiListener;
import com.ssjjsy.net.SsjjHaiWaiParams;
import com.ssjjsy.net.SsjjPurchaseCallBackListener;
import com.ssjjsy.net.Ssjjsy;
import com.ssjjsy.net.SsjjsyDialogListener;
import com.ssjjsy.net.SsjjsyException;
import com.ssjjsy.net.SsjjsyLogoutListener;
import com.ssjjsy.net.SsjjsyPluginListener;
import com.ssjjsy.net.SsjjsyTradeInfo;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayerActivity;
import com.renmenia.an.push.EventManager;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class EnSdkUnityActivity extends UnityPlayerActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * Log tag for every Log.i and Log.e call in this class, including the prefixed lines written
     * by log().
     */
    public static final String TAG = "EnSDKUnity";

    /**
     * Set only by setDebug: it becomes true only when Unity passes "true" in any letter case, and
     * false for any other value.
     */
    private Boolean mIsDebug = true;
    /**
     * 需要加入的群的群号
     */
    private int grouptojoin = 0;

    /**
     * These credentials go to Ssjjsy.init in onCreate, and GOOGLE_PUBLICKEY is also copied into
     * every trade built by ssjjPayment.
     */
    public static final String CLIENT_ID = "YOUR_CLIENT_ID";
    public static final String CLIENT_KEY = "YOUR_CLIENT_KEY";
    public static final String GOOGLE_PUBLICKEY = "YOUR_GOOGLE_PUBLIC_KEY";
    /**
     * App id passed to CrashReport.initCrashReport in onCreate.
     */
    public static final String BUGLY_APP_ID_STRING = "YOUR_BUGLY_APP_ID";
    /**
     * Filled by the login listener's onComplete, so each later login or user switch overwrites
     * these values.
     */
    private String username;
    private String timestamp;
    private String suidSignStr;
    private String suid;
    /**
     * Shared by login and switchUser, so both report through the same AndroidLoginComplete,
     * AndroidLoginError and AndroidLoginCancel names. onError and onSsjjsyException both send
     * AndroidLoginError with an empty payload, so Unity cannot tell the two apart.
     */
    private SsjjsyDialogListener ssjjsdkLoginlistener = new SsjjsyDialogListener() {
        @Override
        public void onComplete(Bundle values) {
            username = values.getString("username");
            timestamp = values.getString("timestamp");
            suidSignStr = values.getString("suidSignStr");
            suid = values.getString("suid");
            String is_new_game_user = values.getString("isNewGameUser");
            // The SDK marks a new account with "1", which is logged to Facebook as "register". Any
            // other value is logged as "login".
            if (is_new_game_user.equals("1")) {
                appEventsLogger.logEvent("register");
            } else {
                appEventsLogger.logEvent("login");
            }
            // The payload has the form
            // {"name":…,"uid":…,"signstr":…,"timestamp":…,"is_new_game_user":…}. org.json's put
            // drops a key whose value is null, so an absent bundle entry leaves that key out.
            JSONObject obj = new JSONObject();
            try {
                obj.put("name", username);
                obj.put("uid", suid);
                obj.put("signstr", suidSignStr);
                obj.put("timestamp", timestamp);
                obj.put("is_new_game_user", is_new_game_user);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String msg = obj.toString();
            AndroidCallbackUnity.getInstance().Callback("AndroidLoginComplete", msg);
        }

        @Override
        public void onError(DialogError e) {
            AndroidCallbackUnity.getInstance().Callback("AndroidLoginError", "");
        }

        @Override
        public void onCancel() {
            AndroidCallbackUnity.getInstance().Callback("AndroidLoginCancel", "");
        }

        @Override
        public void onSsjjsyException(SsjjsyException ssjjsyex) {
            AndroidCallbackUnity.getInstance().Callback("AndroidLoginError", "");
        }
    };
    /**
     * Holds the most recent trade built by ssjjPayment. The purchase listener reads it, so a
     * second payment started before the first one's callback changes what that callback reports.
     */
    private SsjjsyTradeInfo info;
    /**
     * One listener serves every payment. A failure sends PayFailure with an empty payload and logs
     * nothing to Facebook.
     */
    private SsjjPurchaseCallBackListener pSsjjPurchaseCallBackListener = new SsjjPurchaseCallBackListener() {

        @Override
        public void onPurchaseSuccess() {
            // Unity gets the callbackInfo of that last order. The amount logged to Facebook is the
            // money string read as a decimal number, e.g. "4.99" becomes 4.99, in the currency of the
            // device's default locale.
            AndroidCallbackUnity.getInstance().Callback("PaySuccess", info.callbackInfo);
            appEventsLogger.logPurchase(new BigDecimal(info.money), Currency.getInstance(Locale.getDefault()));
        }

        @Override
        public void onPurchaseFailure() {
            AndroidCallbackUnity.getInstance().Callback("PayFailure", "");
        }

    };
    private String shareType;

    /**
     * Code 0 means success. AndroidJoinVk is sent only on success and only when grouptojoin holds
     * the single group number checked here; in every other case nothing is sent.
     */
    SsjjHaiWaiListener joinGroupListener = new SsjjHaiWaiListener() {
        @Override
        public void onCallback(int code, String msg, SsjjHaiWaiParams params) {
            boolean succ = (code == 0);// 是否获取成功
            if (succ && grouptojoin == 133109711) {
                AndroidCallbackUnity.getInstance().Callback("AndroidJoinVk", "");

            }

        }
    };

    /**
     * 一键登录接口 获取真实的用户名
     */
    private SsjjHaiWaiListener bindListener = new SsjjHaiWaiListener() {

        @Override
        public void onCallback(int code, String msg, SsjjHaiWaiParams params) {
            boolean succ = (code == 0);// 是否获取成功
            if (succ) {// 绑定成功，获取用户名
                // On success the username from params goes to Unity as a bare string. A non-zero
                // code sends nothing.
                String username = params.get("username");
                AndroidCallbackUnity.getInstance().Callback("AndroidBindTmpAccountComplete",
                        username);
            }
        }
    };

    /**
     * The character with code 1, used by initSupportFuncCallBackUnity as the delimiter between
     * names and values.
     */
    private static final String Separator = Character.toString((char) 1);

    /**
     * 统计
     */
    AppEventsLogger appEventsLogger;
    /**
     * Only result 0 sends AndroidGmsPraise; any other result is dropped.
     */
    private SsjjHaiWaiListener GmsPraiseListener = new SsjjHaiWaiListener() {

        @Override
        public void onCallback(int result, String msg, SsjjHaiWaiParams params) {
            if (result == 0) {
                AndroidCallbackUnity.getInstance().Callback("AndroidGmsPraise", "");
            }
        }
    };
    /**
     * Created in onCreate and handed to Ssjjsy, Plugin and each Facebook friend, invite and share
     * call. onActivityResult passes every result to it.
     */
    private CallbackManager callbackManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the Ssjjsy.getInstance calls below. The same "6" is passed again to
        // selectLanguage.
        Ssjjsy.init(this, CLIENT_ID, CLIENT_KEY, GOOGLE_PUBLICKEY, "6");
        // GetPostApmData later reads the did, device_name, game_version and os fields from
        // ClientParams.
        ClientParams.Init(this);

        // Facebook is initialised before the CallbackManager and the AppEventsLogger are created
        // from it.
        FacebookSdk.sdkInitialize(this);
        this.callbackManager = CallbackManager.Factory.create();
        // Crash report
        CrashReport.initCrashReport(this, BUGLY_APP_ID_STRING, false);
        // The SDK gets the same CallbackManager that onActivityResult feeds.
        Ssjjsy.getInstance().setFBCallbackManager(callbackManager);
        IflytekManager.getInstance().init(this);
        Ssjjsy.getInstance().selectLanguage(this,"6");
        log("IflytekManager初始化成功");

        // appEventsLogger must be set before any login or purchase callback fires, because those
        // log through it.
        appEventsLogger = AppEventsLogger.newLogger(this);
        // The client is only built here and is not connected. A connection starts in GoogleSignIn,
        // or after a successful resolution in onActivityResult. This activity receives onConnected
        // and onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Plus.API)
                .addScope(Plus.SCOPE_PLUS_LOGIN)
                .addApi(Games.API)
                .addScope(Games.SCOPE_GAMES)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each lifecycle override calls super first and then forwards the same event to Ssjjsy.
        Ssjjsy.getInstance().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Ssjjsy.getInstance().onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        Ssjjsy.getInstance().onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Ssjjsy.getInstance().onDestroy();
        // Releases the speech engine set up in onCreate after the SDK has handled destroy.
        IflytekManager.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to both Ssjjsy and Facebook, whatever the request code.
        Ssjjsy.getInstance().doOnActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);

        // Retry the Google connection once the resolution activity succeeded
        if (requestCode == REQUEST_CODE_RESOLVE_ERR && resultCode == RESULT_OK) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Ssjjsy.getInstance().onResume();
        // Reports an app activation to Facebook on every resume, including the first one after
        // onCreate.
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    /**
     * Passes the Unity object name to AndroidCallbackUnity.Init.
     */
    public void setAndroidCallbackUnityObjectName(String unityObject) {
        AndroidCallbackUnity.getInstance().Init(unityObject);
    }

    public void login() {
        // The pre-login log runs on the calling thread, before authorize is posted to the UI
        // thread.
        Ssjjsy.getInstance().activityBeforeLoginLog(this);
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Ssjjsy.getInstance().authorize(EnSdkUnityActivity.this, ssjjsdkLoginlistener);
            }
        });
    }

    public void switchUser() {
        Ssjjsy.getInstance().activityBeforeLoginLog(this);
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Ssjjsy.getInstance().switchUser(EnSdkUnityActivity.this, ssjjsdkLoginlistener);
                // HkSwitchUser is sent as soon as the switchUser call returns, not when the new
                // login finishes. The login result arrives later through ssjjsdkLoginlistener.
                AndroidCallbackUnity.getInstance().Callback("HkSwitchUser", "");
            }
        });
    }

    /**
     * All values come from Unity as strings. money must parse as a decimal, because
     * onPurchaseSuccess builds a BigDecimal from it.
     */
    public void ssjjPayment(final String serverId, final String money, final String roleId,
            final String roleLevel, final String Sku, final String isShowMc,
            final String callbackinfo) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Ssjjsy.getInstance().setServerId(serverId);
                // A fresh trade replaces the previous one in the shared info field before pay is
                // called.
                info = new SsjjsyTradeInfo();
                info.serverId = serverId;

                info.callbackInfo = callbackinfo;
                info.roleId = roleId;
                // Only the exact string "1" turns the payment panel flag on; for example, "true"
                // gives false.
                if (isShowMc.equals("1"))
                    info.isShowMC = true;
                else
                    info.isShowMC = false;

                info.roleLevel = roleLevel;
                info.money = money;
                info.GWPublicKey = GOOGLE_PUBLICKEY;
                info.sku = Sku;
                Ssjjsy.getInstance().pay(EnSdkUnityActivity.this, info, pSsjjPurchaseCallBackListener);
            }
        });
    }

    /**
     * Nothing is shown here directly. The server id is stored and a plugin listener is registered,
     * and Plugin's panel opens only when the SDK later calls onSuccess.
     */
    public void showAssistant(final int roleLevel, final String serverId) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Ssjjsy.getInstance().setServerId(serverId);
                Ssjjsy.getInstance().setPluginListener(new SsjjsyPluginListener() {
                    @Override
                    public void onSuccess() {
                        Plugin.getInstance().show(EnSdkUnityActivity.this,callbackManager);
                    }
                });
            }
        });

    }

    public void showExitDialog() {
        // 在需要有登出操作的地方调用authLogout方法
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The activity is finished only when the SDK reports the logout through onLogout.
                Ssjjsy.getInstance().authLogout(EnSdkUnityActivity.this, new SsjjsyLogoutListener() {
                    @Override
                    public void onLogout() {
                        EnSdkUnityActivity.this.finish();
                    }
                });
            }
        });
    }

    /**
     * Joins the name of every running process, each followed by '#'. For example, processes a and
     * b give "a#b#". It returns "" when no ActivityManager is available.
     */
    public String GetAllProcessName() {
        String msg = "";
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (am == null) {
            return msg;
        }

        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo process : list) {
            msg += process.processName + "#";
        }
        return msg;
    }

    public void showSpeaker(final String builtin_ui, final String url) {
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Only "true", in any letter case, enables the built-in UI. null or any other
                // value passes false.
                IflytekManager.getInstance().start(
                        builtin_ui != null && builtin_ui.equalsIgnoreCase("true"), url);
            }
        });

    }

    public void closeSpeaker() {
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                IflytekManager.getInstance().stop();
            }
        });
    }

    public void playSpeech(final String url) {
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                IflytekManager.getInstance().playSpeech(url);
            }
        });
    }

    public void stopSpeech() {
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                IflytekManager.getInstance().stopSpeech();
            }
        });
    }

    public void StartLoadingLog() {

    }

    /**
     * The server id is stored on the SDK before the server-login event is logged.
     */
    public void SelectServerLog(String serverId) {
        Ssjjsy.getInstance().setServerId(serverId);
        Ssjjsy.getInstance().loginServerLog(this, serverId);
    }

    public void CreateRoleLog(String rolename) {
        Ssjjsy.getInstance().createRoleLog(this, rolename);
    }

    public void RoleLevelUpLog(int roleLevel) {
        Ssjjsy.getInstance().roleLevelLog(this, roleLevel);
    }

    /**
     * The comparison ignores case, so "TRUE" and "True" also count as true.
     */
    public void setDebug(String isDebug) {
        if (isDebug.equalsIgnoreCase("true"))
            mIsDebug = true;
        else
            mIsDebug = false;
    }

    public void initSupportFuncCallBackUnity() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Builds name/value pairs joined by the char-1 separator, with none after the last
                // value: GetAllProcessName␁true␁GetLocalPush␁true␁showSpeaker2␁true. Unity
                // receives it as AndroidSdkInitSupprotFunction, spelled exactly this way.
                String msg = "";
                msg += "GetAllProcessName" + Separator + "true" + Separator;
                msg += "GetLocalPush" + Separator + "true" + Separator;
                msg += "showSpeaker2" + Separator + "true";
                AndroidCallbackUnity.getInstance().Callback("AndroidSdkInitSupprotFunction", msg);
                log(msg);
            }
        });
    }

    public void localPushStart(final String param) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log("localPushStart()");
                // The param string from Unity goes unchanged to EventManager.InitEvent on the UI
                // thread.
                EventManager.getInstance().InitEvent(EnSdkUnityActivity.this, param);
                log("param:" + param);
            }
        });
    }

    public void getuiClientId() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    public void checkUpdate() {
        // Answers at once with AndroidCheckUpdate and an empty payload, without any work on this
        // side.
        AndroidCallbackUnity.getInstance().Callback("AndroidCheckUpdate", "");
    }

    public void OpenLog() {
        Ssjjsy.getInstance().activityOpenLog(this);
    }

    public void FbShare(String FBLink) {
        // Open the link in the Facebook app
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href="
                + FBLink));
        this.startActivity(intent);
    }

    /**
     * The list rows are msg at index 0, then btn1 to btn3 at indexes 1 to 3, and the onClick index
     * follows this order.
     */
    public void FireStar(String title, String msg, String btn1, String btn2, String btn3,
            String url, String url2) {

        String[] strs = new String[] {
                msg,
                btn1,
                btn2,
                btn3
        };

        // 建立一个对话框
        Dialog alertDialog = new AlertDialog.Builder(this)
                .setIcon(R.drawable.app_banner)
                .setTitle(title)
                .setItems(strs, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Tapping the message row writes false into the mShowing field declared by
                        // the dialog's superclass through reflection and then dismisses. Any
                        // reflection failure is swallowed, so the dismiss is skipped too.
                        if (which == 0) {
                            try {
                                Field field = dialog.getClass().getSuperclass()
                                        .getDeclaredField("mShowing");
                                field.setAccessible(true);
                                // 将mShowing变量设为false，表示对话框已关闭
                                field.set(dialog, false);
                                dialog.dismiss();
                            } catch (Exception e) {
                            }

                        } else {
                            // Rows 1, 2 and 3 send CommentResult with "Comment", "Complaint" or
                            // "NextTime". Row 0 never reaches this branch.
                            if (which == 1) {
                                AndroidCallbackUnity.getInstance().Callback("CommentResult",
                                        "Comment");
                            }
                            if (which == 2) {
                                AndroidCallbackUnity.getInstance().Callback("CommentResult",
                                        "Complaint");
                            }
                            if (which == 3) {
                                AndroidCallbackUnity.getInstance().Callback("CommentResult",
                                        "NextTime");
                            }
                            // After reporting, mShowing is set to true through reflection before
                            // dismiss. Exceptions are swallowed here as well.
                            try {
                                Field field = dialog.getClass().getSuperclass()
                                        .getDeclaredField("mShowing");
                                field.setAccessible(true);
                                // 将mShowing变量设为true，表示对话框未关闭
                                field.set(dialog, true);
                                dialog.dismiss();
                            } catch (Exception e) {
                            }
                        }

                    }

                }).create();
        alertDialog.show();

    }

    public void FiveStarComment(final String title, final String msg, final String btn1,
            final String btn2, final String btn3, final String url, final String url2) {
        // The dialog is built and shown on the UI thread, because Unity calls arrive on another
        // thread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FireStar(title, msg, btn1, btn2, btn3, url, url2);
            }
        });
    }

    private void log(String s) {
        // Each line of the message gets the prefix. For example, "a\nb" logs as "【ensdk】a\n【ensdk】
        // b", and null logs as "【ensdk】null".
        Log.i(TAG, "【ensdk】" + (s == null ? "null" : s.replace("\n", "\n【ensdk】 ")));
    }

    public void SendLogServer(int errorCode, String msg) {

        // Writes the code and message to logcat at error level before sending them.
        Log.e(TAG, String.format("APM Log[%d]: {%s}", errorCode, msg));
        AsyncHttpReq r = new AsyncHttpReq(this);
        // The query string from GetPostApmData is handed to AsyncHttpReq.execute.
        r.execute(GetPostApmData(errorCode, msg));
    }

    public void showNetWorkCheckTool() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Ssjjsy.getInstance().showNetWorkCheckTool(EnSdkUnityActivity.this);
            }
        });
    }

    public void CheckNetWork(String host) {
        Ssjjsy.getInstance().checkNetWork(this, host);
    }

    public void SdkSendLog(String logtype, String logDetail) {
        // logtype is passed as both of the first two log arguments, followed by the detail.
        Ssjjsy.getInstance().sendNetWorkLog(this, logtype, logtype, logDetail);
    }

    public Boolean isWifiConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // Counts the Wi-Fi network as up while it is still connecting.
        NetworkInfo mWifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return mWifi.isConnectedOrConnecting();
    }

    /**
     * Builds a query string that starts with "&". Values are appended as given, except msg, which
     * is URL-encoded.
     */
    public String GetPostApmData(int errorCode, String msg) {
        // Fields are appended in a fixed order, and server_id and uid are always 0.
        StringBuilder data = new StringBuilder();
        data.append("&server_id=0");
        data.append("&uid=0");
        // Milliseconds are divided down to whole seconds and cast to int. For example, 12345678 ms
        // becomes 12345.
        data.append("&log_time=" + (int) (System.currentTimeMillis() / 1000L));
        data.append("&code=" + errorCode);
        // Only msg is encoded, so "a b&c" becomes "a%20b%26c". ClientParams values go in
        // unencoded.
        data.append("&code_msg=" + Uri.encode(msg));
        data.append("&did=" + ClientParams.did);
        data.append("&device=" + "android");
        data.append("&device_name=" + ClientParams.device_name);
        data.append("&game_version=" + ClientParams.game_version);
        data.append("&os=" + ClientParams.os);
        data.append("&os_version=" + "");
        data.append("&Mno=");
        // Reports "Wifi" when isWifiConnected is true and "Data" otherwise, including when no
        // network is connected.
        data.append("&Nm=" + (this.isWifiConnected() ? "Wifi" : "Data"));

        return data.toString();
    }

    public void BindTmpAccount() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The real username comes back through bindListener.
                Ssjjsy.getInstance().bindTmpAccount(EnSdkUnityActivity.this, bindListener);
            }
        });
    }

    /**
     * Each non-null friend adds "id#userId#fbName#imageURL;". An empty list sends "". A null list
     * or an error is only logged, and Unity hears nothing.
     */
    private FBGetFriendsListCallback _getFriendsCallback = new FBGetFriendsListCallback() {
        @Override
        public void ongetListSuccess(ArrayList friends) {
            Log.i(TAG, "FBGetFriendsListCallback start");
            StringBuilder ret = new StringBuilder();
            for (Object friend : friends) {
                if (friend != null) {
                    FBFriend fbFriend = (FBFriend) friend;
                    ret.append(fbFriend.id);
                    ret.append('#');
                    ret.append(fbFriend.userId);
                    ret.append('#');
                    ret.append(fbFriend.fbName);
                    ret.append('#');
                    ret.append(fbFriend.imageURL);
                    ret.append(';');
                }
            }
            AndroidCallbackUnity.getInstance().Callback("AndroidSdkGetFBFriends",
                    ret.toString());
        }

        @Override
        public void ongetListNull() {
            Log.i(TAG, "get fb friends list null");
        }

        @Override
        public void ongetListError() {
            Log.i(TAG, "get fb friends list error");
        }
    };
    /**
     * Builds the same "id#userId#fbName#imageURL;" text on the UI thread and sends it as
     * AndroidSdkGetFBFriendsInstall. A null list or an error shows a toast and sends nothing to
     * Unity.
     */
    FBLeaderBoardsFriendsCallback fbLeaderFriendscallback = new FBLeaderBoardsFriendsCallback() {

        @Override
        public void ongetListSuccess(ArrayList array) {
            // An unchecked cast: the loop below assumes every element is an FBFriend.
            final ArrayList<FBFriend> friendList = array;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    StringBuilder ret = new StringBuilder();
                    for (FBFriend friend : friendList) {
                        ret.append(friend.id);
                        ret.append('#');
                        ret.append(friend.userId);
                        ret.append('#');
                        ret.append(friend.fbName);
                        ret.append('#');
                        ret.append(friend.imageURL);
                        ret.append(';');
                    }
                    AndroidCallbackUnity.getInstance().Callback("AndroidSdkGetFBFriendsInstall",
                            ret.toString());
                }
            });
        }

        @Override
        public void ongetListNull() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(EnSdkUnityActivity.this.getApplicationContext(), "Fail to Get Friends", Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void ongetListError() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(EnSdkUnityActivity.this.getApplicationContext(), "Fail to Get Friends", Toast.LENGTH_SHORT).show();
                }
            });
        }
    };
    /**
     * Unity receives "1" for a successful invite and "0" for a failed one, under the same callback
     * name.
     */
    FBInviteFriendsCallback inviteCallback = new FBInviteFriendsCallback() {
        @Override
        public void onSuccess() {
            AndroidCallbackUnity.getInstance().Callback("AndroidFbInviteFriend", "1");
        }

        @Override
        public void onFail() {
            AndroidCallbackUnity.getInstance().Callback("AndroidFbInviteFriend", "0");
        }
    };

    public void GetFbFriendsWithAppInstall() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "GetFbFriendsWithAppInstall");
                Ssjjsy.getInstance().getFBfriendsListWithAppInstall(EnSdkUnityActivity.this,
                        callbackManager, fbLeaderFriendscallback);
            }
        });
    }

    public void GetFbFriends() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "GetFbFriends");
                Ssjjsy.getInstance().getFBfriendsList(EnSdkUnityActivity.this, callbackManager,
                        _getFriendsCallback);
            }
        });
    }

    public void FbInviteFriend(final String id, final String msg) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Ids arrive joined by '#', so "11#22" becomes ["11","22"]. An empty string gives
                // a list with a single empty id.
                String ids[] = id.split("#");
                List<String> idList = new LinkedList<String>();
                for (int i = 0; i < ids.length; i++) {
                    idList.add(ids[i]);
                }
                Ssjjsy.getInstance().inviteFBfriends(EnSdkUnityActivity.this, idList, msg,
                        callbackManager, inviteCallback);
            }
        });
    }

    public void ShareToFaceBookURL(final String url, final String title, final String image,
            final String desc, final String inviteCode) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The share document carries the link. The outcome arrives through
                // fbShareCallback.
                final FBShareDoc doc = new FBShareDoc();
                doc.link = url;
                Ssjjsy.getInstance().shareToFB(EnSdkUnityActivity.this, doc, callbackManager,
                        fbShareCallback);
            }
        });

    }

    public void ShareToFaceBook(final String url, final String title, final String image,
            final String desc, final String inviteCode) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This variant shares by image URL and also reports through fbShareCallback.
                final FBShareDoc doc = new FBShareDoc();
                doc.imageUrl = image;
                Log.i(TAG, "ShareToFaceBook start");
                Ssjjsy.getInstance().shareToFB(EnSdkUnityActivity.this, doc, callbackManager,
                        fbShareCallback);
            }

        });

    }

    /**
     * Success sends FacebookShareSuccess. A failed share sends nothing to Unity.
     */
    FBShareCallback fbShareCallback = new FBShareCallback() {

        @Override
        public void onShareSuccess() {
            AndroidCallbackUnity.getInstance().Callback("FacebookShareSuccess", "");
        }

        @Override
        public void onShareFail() {
        }

    };

    public void GoogleStorePraiseGuide() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // GmsPraiseListener reports back only when the result is 0.
                Ssjjsy.getInstance().storePraiseGuide(EnSdkUnityActivity.this, GmsPraiseListener);
            }
        });
    }

    /* Client used to interact with Google APIs. */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Request codes for the achievements and leaderboard screens. onActivityResult only forwards
     * them and does nothing else with them.
     */
    private final int REQUEST_ACHIEVEMENTS = 43991;
    private final int REQUEST_LEADERBOARD = 43992;

    public void GoogleSignIn() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unity gets AndroidGmsConnect whether the client is already connected or connects
                // later through onConnected.
                if (mGoogleApiClient.isConnected()) {
                    AndroidCallbackUnity.getInstance().Callback("AndroidGmsConnect", "");
                } else {
                    mGoogleApiClient.connect();
                }
            }
        });
    }

    public void showAchievements() {
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // When the client is not connected this silently does nothing, as do the
                // leaderboard, unlock and score methods below.
                if (mGoogleApiClient.isConnected()) {
                    startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient),
                            REQUEST_ACHIEVEMENTS);
                }
            }

        });
    }

    public void showLeaderboards() {
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mGoogleApiClient.isConnected()) {
                    startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient),
                            REQUEST_LEADERBOARD);
                }
            }
        });
    }

    public void unLockAchievements(final String achieveStr) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mGoogleApiClient.isConnected()) {
                    // Unlocks by the achievement id Unity passed in.
                    Games.Achievements.unlock(mGoogleApiClient, achieveStr);
                }
            }
        });
    }

    public void submitScore(final String leaderboard_id, final long score) {
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mGoogleApiClient.isConnected()) {
                    // The score is a long and is submitted to the leaderboard id given by Unity.
                    Games.Leaderboards.submitScore(mGoogleApiClient,
                            leaderboard_id,
                            score);
                }
            }
        });
    }

    public void SignOut() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mGoogleApiClient.isConnected()) {
                    // Signs out of Games before disconnecting. A later GoogleSignIn has to connect
                    // again.
                    Games.signOut(mGoogleApiClient);
                    mGoogleApiClient.disconnect();
                }
            }
        });
    }

    /**
     * Used for the resolution activity. onActivityResult reconnects when this request returns
     * RESULT_OK.
     */
    private final int REQUEST_CODE_RESOLVE_ERR = 9002;

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Only failures that have a resolution start an activity, and none of these failures is
        // reported to Unity. A SendIntentException is swallowed.
        if (connectionResult.hasResolution()) {
            try {
                connectionResult.startResolutionForResult(this, REQUEST_CODE_RESOLVE_ERR);
            } catch (IntentSender.SendIntentException e) {

            }
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onConnected(Bundle bundle) {
        // The same callback name GoogleSignIn sends when the client is already connected.
        AndroidCallbackUnity.getInstance().Callback("AndroidGmsConnect", "");
    }
}
