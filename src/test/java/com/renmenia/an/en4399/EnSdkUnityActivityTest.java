package com.renmenia.an.en4399;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.ImageView;

import com.facebook.FacebookSdk;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class EnSdkUnityActivityTest extends UnityTestBase {

    @Test
    public void startsWholeAndPassesTheLifecycleToTheSdk() {
        assertTrue(FacebookSdk.isInitialized());
        assertEquals("Android " + Build.VERSION.RELEASE, ClientParams.os);
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("init YOUR_CLIENT_ID pic=6", "selectLanguage 6", "onStart",
                "onResume", "onPause", "onStop", "onDestroy"), logOf("Ssjjsy"));
    }

    @Test
    public void answersGoToTheNamedUnityObject() {
        activity.setAndroidCallbackUnityObjectName("Other");
        activity.initSupportFuncCallBackUnity();
        assertEquals(Arrays.asList("Other.AndroidSdkInitSupprotFunction(GetAllProcessName\u0001true"
                + "\u0001GetLocalPush\u0001true\u0001showSpeaker2\u0001true)"), unity());
    }

    @Test
    public void processNamesEachEndWithHash() {
        ActivityManager.RunningAppProcessInfo a = new ActivityManager.RunningAppProcessInfo();
        a.processName = "game";
        ActivityManager.RunningAppProcessInfo b = new ActivityManager.RunningAppProcessInfo();
        b.processName = "game:push";
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Arrays.asList(a, b));
        assertEquals("game#game:push#", activity.GetAllProcessName());
    }

    @Test
    public void checkUpdateAnswersAndroidCheckUpdate() {
        activity.checkUpdate();
        assertEquals(Arrays.asList("Game.AndroidCheckUpdate()"), unity());
    }

    @Test
    public void fbShareOpensTheFacebookPage() {
        activity.FbShare("https://example.org/page");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("fb://facewebmodal/f?href=https://example.org/page", intent.getDataString());
    }

    private AlertDialog rate() {
        activity.FiveStarComment("Rate us", "Do you like it?", "Comment", "Complaint", "Later", "u1", "u2");
        unity();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        ImageView icon = (ImageView) dialog.findViewById(android.R.id.icon);
        assertEquals(R.drawable.app_banner, shadowOf(icon.getDrawable()).getCreatedFromResId());
        return dialog;
    }

    @Test
    public void ratingRowsAnswerAndCloseButTheMessageRowKeepsTheDialogOpen() {
        String[] results = {"Comment", "Complaint", "NextTime"};
        for (int row = 1; row <= 3; row++) {
            AlertDialog dialog = rate();
            shadowOf(dialog).clickOnItem(row);
            assertEquals("Game.CommentResult(" + results[row - 1] + ")", unity().get(row - 1));
            assertFalse(dialog.getWindow().getDecorView().isAttachedToWindow());
        }
        AlertDialog dialog = rate();
        shadowOf(dialog).clickOnItem(0);
        assertEquals(3, unity().size());
        assertTrue(dialog.getWindow().getDecorView().isAttachedToWindow());
    }

    @Test
    public void apmLogIsPostedToTheConfiguredUrl() throws Exception {
        URL url = new URL(activity.getString(R.string.apm_log_url));
        assertEquals("127.0.0.1", url.getHost());
        final BlockingQueue<String> bodies = new ArrayBlockingQueue<String>(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", url.getPort()), 0);
        server.createContext(url.getPath(), new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                InputStream in = exchange.getRequestBody();
                bodies.add(exchange.getRequestMethod() + " " + new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        server.start();
        try {
            activity.SendLogServer(404, "not found");
            String body = bodies.poll(20, TimeUnit.SECONDS);
            assertNotNull(body);
            assertTrue(body, body.startsWith("POST &server_id=0&uid=0&log_time="));
            assertTrue(body, body.contains("&code=404&code_msg=not%20found&did=" + ClientParams.did
                    + "&device=android&device_name=" + Build.MODEL + "&game_version=1.0&os=Android "));
            assertTrue(body, body.matches(".*&Nm=(Wifi|Data)$"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void localPushSchedulesEachFutureEventAndShowsItWhenItFires() throws Exception {
        long now = System.currentTimeMillis() / 1000L;
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        activity.localPushStart("not json");
        activity.localPushStart("[{\"id\":3,\"title\":\"Old\",\"content\":\"gone\",\"time\":" + (now - 60) + "}]");
        unity();
        assertEquals(0, alarms.getScheduledAlarms().size());

        activity.localPushStart("[{\"id\":1,\"title\":\"Energy\",\"content\":\"full\",\"time\":" + (now + 600)
                + "},{\"id\":2,\"title\":\"Boss\",\"content\":\"up\",\"time\":" + (now + 900) + "}]");
        unity();
        assertEquals(2, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm first = alarms.peekNextScheduledAlarm();
        assertEquals((now + 600) * 1000L, first.getTriggerAtMs());
        alarms.fireAlarm(first);
        unity();
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getNotification(1);
        assertEquals("Energy", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("full", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.app_banner, shown.getSmallIcon().getResId());
    }
}
