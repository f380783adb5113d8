package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Unity's UnityPlayer: UnitySendMessage prints each message that Unity would
 * receive and keeps it in {@link #messages}, so that a test can read what Unity received.
 */
public class UnityPlayer {
    /** Each message as "objectName.method(msg)", oldest first. */
    public static final List<String> messages = new ArrayList<String>();

    public static void UnitySendMessage(String objectName, String method, String msg) {
        String line = objectName + "." + method + "(" + msg + ")";
        messages.add(line);
        System.out.println("UnitySendMessage " + line);
    }
}
