package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the Unity engine's message bridge: it logs the game object, method and text that
 * the app sends to the game.
 */
public class UnityPlayer {

	/**
	 * Unity would call method on gameObject.
	 */
	public static void UnitySendMessage(String gameObject, String method, String text) {
		Log.i("UnityPlayer", "UnitySendMessage " + gameObject + "." + method + "(" + text + ")");
	}
}
