/*
 * Stand-in for the Fineboost data SDK's init callback.
 */
package com.fineboost.sdk.dataacqu.listener;

public interface AcquInitCallBack
{
    void onInitSuccess();

    void onInitFailed(String error);
}
