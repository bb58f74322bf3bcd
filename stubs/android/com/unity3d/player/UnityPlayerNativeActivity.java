package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's activity: a plain Activity. The engine itself is not part of
 * this build; the game's calls are made by the start command instead (see README).
 */
public class UnityPlayerNativeActivity extends Activity {
}
