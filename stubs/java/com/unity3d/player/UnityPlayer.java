package com.unity3d.player;

import android.util.Log;

/**
 * Plain stand-in for the Unity player's message entry: instead of reaching a game object it logs
 * each message as obj.method(msg) under the tag "Unity", the one place where replies can be read.
 */
public class UnityPlayer {
    public static void UnitySendMessage(String obj, String method, String msg) {
        Log.i("Unity", obj + "." + method + "(" + msg + ")");
    }
}
