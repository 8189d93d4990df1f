/*
 * Stand-in for the Unity engine's player: UnitySendMessage logs the message under the tag "Unity"
 * where the engine would hand it to the named game object's script method.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer
{
    public static void UnitySendMessage(String gameObject, String methodName, String message)
    {
        Log.i("Unity", gameObject + "." + methodName + "(" + message + ")");
    }
}
