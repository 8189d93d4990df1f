/*
 * Stand-in for the Unity engine's host activity: no engine runs here. onCreate only passes the
 * intent's "unity" extra, the engine's command line, through updateUnityCommandLineArguments and
 * stores the result back in the intent, where the engine would read it.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);
    }

    protected String updateUnityCommandLineArguments(String cmdLine)
    {
        return cmdLine;
    }
}
