/*
 * Stand-in for the Fineboost SDK's application hook: there is no SDK to set up here, so init
 * does nothing.
 */
package com.fineboost.core.plugin;

import android.app.Application;

public class BaseApplication
{
    public static void init(Application application)
    {
    }
}
