/*
 * Checks the activity's Play Games and voice calls by reading the activity's private client and
 * the voice singleton's state after each call. Screens, unlocks and scores do nothing until
 * GoogleSignIn has connected. A connection failure leads to a reconnect only when its resolution
 * returns RESULT_OK for request code 9002.
 */
package com.renmenia.an.en4399;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.iflytek.unity.IflytekManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

/** Google Play Games (its stand-in) and the voice plug-in (its stand-in), driven by the activity. */
public class GoogleAndVoiceTest extends UnityTestBase {

    /**
     * mGoogleApiClient is private, so reflection reads it; this name must follow any rename of the
     * field in the activity.
     */
    private GoogleApiClient client() throws Exception {
        Field field = EnSdkUnityActivity.class.getDeclaredField("mGoogleApiClient");
        field.setAccessible(true);
        return (GoogleApiClient) field.get(activity);
    }

    @Test
    public void signInAnswersAndroidGmsConnectWhenItConnectsAndWhenAlreadyConnected() throws Exception {
        activity.GoogleSignIn();
        assertTrue(client().isConnected());
        // A second sign-in while already connected still answers AndroidGmsConnect, so Unity gets
        // the same message twice.
        activity.GoogleSignIn();
        assertEquals(Arrays.asList("Game.AndroidGmsConnect()", "Game.AndroidGmsConnect()"), unity());
    }

    @Test
    public void gamesScreensUnlocksAndScoresWorkOnlyWhileConnected() throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        activity.showAchievements();
        activity.showLeaderboards();
        activity.unLockAchievements("first_win");
        activity.submitScore("board", 10L);
        // Before sign-in nothing is started and the client records no unlock or score.
        assertNull(shadow.getNextStartedActivityForResult());
        assertTrue(client().unlockedAchievements.isEmpty() && client().bestScores.isEmpty());

        activity.GoogleSignIn();
        activity.showAchievements();
        // 43991 and 43992 are the request codes the activity uses for the achievements screen and
        // the leaderboards screen.
        assertEquals(43991, shadow.getNextStartedActivityForResult().requestCode);
        activity.showLeaderboards();
        assertEquals(43992, shadow.getNextStartedActivityForResult().requestCode);
        activity.unLockAchievements("first_win");
        activity.submitScore("board", 120L);
        assertEquals(Collections.singleton("first_win"), client().unlockedAchievements);
        assertEquals(Long.valueOf(120L), client().bestScores.get("board"));
    }

    @Test
    public void signOutDisconnects() throws Exception {
        activity.GoogleSignIn();
        activity.SignOut();
        assertFalse(client().isConnected());
    }

    @Test
    public void aFailureWithAResolutionReconnectsOnlyAfterItSucceeds() throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        // A failure without a resolution starts nothing.
        activity.onConnectionFailed(new ConnectionResult(null));
        assertNull(shadow.getNextStartedActivityForResult());

        activity.onConnectionFailed(new ConnectionResult(new Intent("resolve")));
        assertEquals(9002, shadow.getNextStartedActivityForResult().requestCode);
        // A cancelled resolution, and a result for a different request code, both leave the client
        // disconnected.
        activity.onActivityResult(9002, Activity.RESULT_CANCELED, null);
        activity.onActivityResult(43991, Activity.RESULT_OK, null);
        assertFalse(client().isConnected());
        // Only RESULT_OK for 9002 connects, and that answers AndroidGmsConnect exactly once.
        activity.onActivityResult(9002, Activity.RESULT_OK, null);
        assertTrue(client().isConnected());
        assertEquals(Arrays.asList("Game.AndroidGmsConnect()"), unity());
    }

    @Test
    public void speakerRecordsAndStopsAndSpeechPlaysAndStops() {
        IflytekManager voice = IflytekManager.getInstance();
        // "TRUE" turns the built-in UI on and a null first argument turns it off; the URL reaches
        // recordUrl unchanged.
        activity.showSpeaker("TRUE", "https://voice.example.org/up");
        assertTrue(voice.recording && voice.builtinUi);
        assertEquals("https://voice.example.org/up", voice.recordUrl);
        activity.showSpeaker(null, "https://voice.example.org/up");
        assertFalse(voice.builtinUi);
        activity.closeSpeaker();
        assertFalse(voice.recording);
        activity.playSpeech("https://voice.example.org/1.amr");
        assertEquals("https://voice.example.org/1.amr", voice.playingUrl);
        activity.stopSpeech();
        assertNull(voice.playingUrl);
    }
}
