/*
 * Gives each Robolectric test a freshly launched activity, plus helpers that read the Unity
 * messages and the log lines for a tag.
 */
package com.renmenia.an.en4399;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Launches EnSdkUnityActivity as Android does, with Unity's receiving object named "Game". */
@RunWith(RobolectricTestRunner.class)
public abstract class UnityTestBase {
    protected ActivityController<EnSdkUnityActivity> controller;
    protected EnSdkUnityActivity activity;

    @Before
    public void launch() {
        // The message list is static and outlives a test, so it is cleared before the activity
        // starts and sends anything.
        UnityPlayer.messages.clear();
        controller = Robolectric.buildActivity(EnSdkUnityActivity.class).setup();
        activity = controller.get();
        activity.setAndroidCallbackUnityObjectName("Game");
    }

    /** What Unity has received, after the UI thread has run what is posted to it. */
    protected List<String> unity() {
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the shared list itself, so later calls keep appending to a list a caller already
        // holds.
        return UnityPlayer.messages;
    }

    protected List<String> logOf(String tag) {
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }
}
