package com.iflytek.unity;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the iFlytek voice plug-in (a speech service and the microphone). It keeps whether
 * it records, with which UI flag and url, and which url plays, and logs each call.
 */
public class IflytekManager {
    private static final String TAG = "IflytekManager";
    private static final IflytekManager instance = new IflytekManager();
    public boolean recording;
    public boolean builtinUi;
    public String recordUrl;
    public String playingUrl;

    public static IflytekManager getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        Log.i(TAG, "init " + activity.getClass().getSimpleName());
    }

    public void start(boolean builtinUi, String url) {
        recording = true;
        this.builtinUi = builtinUi;
        recordUrl = url;
        Log.i(TAG, "start recording builtinUi=" + builtinUi + " url=" + url);
    }

    public void stop() {
        recording = false;
        Log.i(TAG, "stop recording");
    }

    public void playSpeech(String url) {
        playingUrl = url;
        Log.i(TAG, "play " + url);
    }

    public void stopSpeech() {
        playingUrl = null;
        Log.i(TAG, "stop playing");
    }

    public void onDestroy() {
        stop();
        stopSpeech();
    }
}
