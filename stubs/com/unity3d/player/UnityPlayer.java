/*
 * Stand-in for the Unity engine's UnityPlayer. Unity is the engine and is not rebuilt here: a
 * message the Java side sends to the game is only logged (object, method, text).
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static final String TAG = "Unity";

    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, "UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
    }
}
