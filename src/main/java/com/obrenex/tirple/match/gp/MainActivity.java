/*
 * Unity host activity that wires the game to LongSdk. On creation it publishes itself as
 * LongSdk._activity and builds a LongSdk, which fetches the vibrator. It also forwards resume to
 * BaseAgent and keeps LongSdk's cached screen height in step with configuration changes.
 */
package com.obrenex.tirple.match.gp;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fineboost.core.plugin.BaseAgent;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity
{
    private String TAG = LongSdk.TAG;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before the constructor, which returns without fetching the vibrator while
        // _activity is null.
        LongSdk._activity = this;
        new LongSdk();
        InitSDK();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseAgent.onResume(this);
    }

    //To solve the screen height issue of unity in multiWindow
    @Override
    public void onConfigurationChanged( Configuration configuration ) {
        // Converts screenHeightDp to pixels, e.g. 640 dp at density 2.75 gives 1760; this replaces
        // the value getScreenHeight would otherwise keep from its first measurement.
        LongSdk.mHeight = (int) (configuration.screenHeightDp * getResources().getDisplayMetrics().density);
        super.onConfigurationChanged(configuration);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private boolean preferVulkan() {
        return false;
    }

    private String appendCommandLineArgument(String commandLine, String argument) {
        if (argument == null || argument.isEmpty()) {
            return commandLine;
        } else if (commandLine == null || commandLine.isEmpty()) {
            return argument;
        } else {
            return commandLine + " " + argument;
        }
    }

    private boolean preferES2() {
        return false;
    }
    /**
     * Both preference helpers return false, so the command line is returned unchanged;
     * appendCommandLineArgument joins with one space and skips empty parts.
     */
    @Override
    protected String updateUnityCommandLineArguments(String cmdLine) {

        // Optionally force a specific graphics API.
        if (preferVulkan())
        {
            cmdLine = appendCommandLineArgument(cmdLine, "-force-vulkan");
        }
        else if (preferES2())
        {
            cmdLine = appendCommandLineArgument(cmdLine, "-force-gles20");
        }

        return cmdLine;
    }

    private void InitSDK() {
    }
}
