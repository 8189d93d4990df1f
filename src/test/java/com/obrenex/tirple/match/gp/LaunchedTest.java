package com.obrenex.tirple.match.gp;

import static org.mockito.Mockito.mockStatic;

import com.adjust.sdk.Adjust;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Launches MainActivity as Android would, with Adjust as a static mock, after resetting the
 * static state that LongSdk and its managers keep between tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LaunchedTest
{
    protected MockedStatic<Adjust> adjust;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void launch() {
        LongSdk._activity = null;
        LongSdk.mHeight = 0;
        LongSdk.CurrentLevel = 0;
        LongSdk.mCampaign = LongSdk.mAdgroup = LongSdk.mCreative = LongSdk.mNetwork = "";
        ReflectionHelpers.setStaticField(LongSdk.class, "mVerifyPurchaseNotes", "");
        ReflectionHelpers.setStaticField(IAPGoogleMgr.class, "instance", null);
        ReflectionHelpers.setStaticField(GameCodeMgr.class, "instance", null);

        adjust = mockStatic(Adjust.class);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void closeMocks() {
        adjust.close();
    }

    /** The messages sent to the game, as the Unity stand-in logs them. */
    protected static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) messages.add(item.msg);
        return messages;
    }
}
