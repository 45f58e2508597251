/*
 * Stand-in for the Unity engine's player class, which can't be had here: it holds only the activity
 * that the engine sets and the project's code reads.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}
