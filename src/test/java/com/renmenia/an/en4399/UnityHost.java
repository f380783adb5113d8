/*
 * Runs the activity under Robolectric and replays a script of activity calls from standard input,
 * printing logs, return values and failures to standard output. Each line, including the main
 * looper idle that follows it, is finished before the next line is read. At the end, a marker task
 * waits out earlier background work before a last idle.
 */
package com.renmenia.an.en4399;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The start example: Unity's part. It launches EnSdkUnityActivity as Android would, then reads
 * standard input, one call a line: the method name and its arguments separated by '|', e.g.
 * "ssjjPayment|5|30|role7|12|gem.pack|1|order-1". Each call goes to the public method of that name,
 * its arguments converted to the parameter types, and the main looper runs. "tap|N" taps row N of
 * the dialog on screen. It ends when input ends, once the APM posts that the calls started are
 * done. Started through main (see README); surefire does not run it.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    public static void main(String[] args) {
        // Running through JUnitCore lets RobolectricTestRunner set up the Android environment that
        // run() needs; the exit code is 0 only if run() passed.
        Result result = JUnitCore.runClasses(UnityHost.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        EnSdkUnityActivity activity = Robolectric.buildActivity(EnSdkUnityActivity.class).setup().get();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            // The -1 limit keeps empty fields, e.g. "showSpeaker||u" gives three parts with an
            // empty second one; empty fields are passed as "", never as null.
            String[] parts = line.trim().split("\\|", -1);
            try {
                if (parts[0].equals("tap")) {
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(Integer.parseInt(parts[1]));
                } else if (!parts[0].isEmpty()) {
                    Object result = call(activity, parts);
                    if (result != null) {
                        System.out.println(parts[0] + " returned " + result);
                    }
                }
            } catch (Exception e) {
                // A failing line is printed and the loop goes on, so one bad call does not end the
                // script.
                System.out.println(line + " failed: " + e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        final CountDownLatch posted = new CountDownLatch(1);
        // The serial executor runs tasks one at a time in order, so this runnable counts down only
        // after the tasks queued before it have finished.
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                posted.countDown();
            }
        });
        // Returns after at most 30 seconds, then idles once more to deliver any onPostExecute
        // work.
        posted.await(30, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Object call(Object target, String[] parts) throws Exception {
        // Takes the first public method, inherited ones included, whose name and arity match;
        // getMethods has no fixed order, so which of two same-arity overloads is picked is not
        // fixed.
        for (Method method : target.getClass().getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (method.getName().equals(parts[0]) && types.length == parts.length - 1) {
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    String value = parts[i + 1];
                    // Only int and long are parsed, e.g. "12" for RoleLevelUpLog(int); any other
                    // parameter type gets the raw String, which invoke rejects unless that type is
                    // String.
                    args[i] = types[i] == int.class ? Integer.valueOf(value)
                            : types[i] == long.class ? (Object) Long.valueOf(value) : value;
                }
                return method.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(parts[0] + " with " + (parts.length - 1) + " arguments");
    }
}
