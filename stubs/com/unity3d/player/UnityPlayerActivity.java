package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for Unity's UnityPlayerActivity, the Activity that hosts the Unity engine. The engine
 * itself is not rebuilt: this is a plain Activity that the game's activity extends.
 */
public class UnityPlayerActivity extends Activity {
}
