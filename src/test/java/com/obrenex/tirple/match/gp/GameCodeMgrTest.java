/*
 * Drives game codes through LongSdk's onQuery and onActivate, then checks, in order, the JSON
 * messages the game receives for a known code, an unknown one and an empty one.
 */
package com.obrenex.tirple.match.gp;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

/** The codes are those of stubs/online-params.properties. */
public class GameCodeMgrTest extends LaunchedTest
{
    @Test
    public void aCodeActivatesOnce() {
        // LoadAds comes first, as in LongSdkTest, where online parameters are read only after it.
        LongSdk.LoadAds();
        LongSdk.onQuery("WELCOME2024");
        LongSdk.onActivate("WELCOME2024");
        LongSdk.onActivate("WELCOME2024");
        LongSdk.onQuery("WELCOME2024");

        // Only the first activation turns the state from valid to used; the second activation and
        // the later query both read the stored flag, and the reward is still reported.
        assertEquals(List.of(
                "LongSdk.OnQueryCode({\"code\":\"WELCOME2024\",\"state\":\"valid\",\"reward\":\"coins:500\"})",
                "LongSdk.OnActivateCode({\"code\":\"WELCOME2024\",\"state\":\"valid\",\"reward\":\"coins:500\"})",
                "LongSdk.OnActivateCode({\"code\":\"WELCOME2024\",\"state\":\"used\",\"reward\":\"coins:500\"})",
                "LongSdk.OnQueryCode({\"code\":\"WELCOME2024\",\"state\":\"used\",\"reward\":\"coins:500\"})"),
                unityMessages());
    }

    @Test
    public void unknownAndEmptyCodesGrantNothing() {
        LongSdk.LoadAds();
        LongSdk.onActivate("NOSUCHCODE");
        LongSdk.onQuery("");

        assertEquals(List.of(
                "LongSdk.OnActivateCode({\"code\":\"NOSUCHCODE\",\"state\":\"unknown\",\"reward\":\"\"})",
                "LongSdk.OnQueryCode({\"code\":\"\",\"state\":\"unknown\",\"reward\":\"\"})"),
                unityMessages());
    }
}
