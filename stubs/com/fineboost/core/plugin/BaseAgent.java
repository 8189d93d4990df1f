/*
 * Stand-in for the Fineboost SDK's agent: no ads or policy dialogs. onCreate loads the online
 * parameters from the properties file named by the system property "online.params" (default
 * stubs/online-params.properties) and then calls the callback; getOnlineParameters answers from
 * them, "" when absent; getGeo is the device locale's country. The other members do nothing.
 */
package com.fineboost.core.plugin;

import android.app.Activity;
import android.util.Log;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Locale;
import java.util.Properties;

public class BaseAgent
{
    private static final Properties onlineParams = new Properties();

    public static void autoShowPolicy(boolean autoShow)
    {
    }

    public static void onCreate(Activity activity, InfoUpdateCallback callback)
    {
        String file = System.getProperty("online.params", "stubs/online-params.properties");
        try (Reader reader = new FileReader(file)) {
            onlineParams.load(reader);
        } catch (IOException e) {
            Log.w("BaseAgent", "no online parameters in " + file, e);
        }
        callback.onCall();
    }

    public static void onResume(Activity activity)
    {
    }

    public static String getOnlineParameters(String name)
    {
        return onlineParams.getProperty(name, "");
    }

    public static String getGeo()
    {
        return Locale.getDefault().getCountry();
    }
}
