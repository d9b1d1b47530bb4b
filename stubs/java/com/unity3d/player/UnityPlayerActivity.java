package com.unity3d.player;

import android.app.Activity;

/**
 * Plain stand-in for the Unity engine's player activity (the engine is not rebuilt here): a plain
 * Activity, so that the SDK's bridge activity can run without the Unity player.
 */
public class UnityPlayerActivity extends Activity {
}
