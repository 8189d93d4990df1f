/*
 * Stand-in for the Fineboost SDK's callback that BaseAgent.onCreate calls once the online
 * parameters are loaded.
 */
package com.fineboost.core.plugin;

public interface InfoUpdateCallback
{
    void onCall();
}
