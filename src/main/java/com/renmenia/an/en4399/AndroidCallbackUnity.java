/*
 * Keeps one shared instance holding the name of Unity's receiving object; Init must run first,
 * after which Callback forwards each method name and message to that object.
 */
package com.renmenia.an.en4399;

import com.unity3d.player.UnityPlayer;

/**
 * Sends the activity's answers to Unity's receiving object through UnityPlayer.UnitySendMessage.
 */
public class AndroidCallbackUnity {
    private static final AndroidCallbackUnity instance = new AndroidCallbackUnity();
    private String objectName;

    public static AndroidCallbackUnity getInstance() {
        return instance;
    }

    public void Init(String objectName) {
        this.objectName = objectName;
    }

    public void Callback(String method, String msg) {
        UnityPlayer.UnitySendMessage(objectName, method, msg);
    }
}
