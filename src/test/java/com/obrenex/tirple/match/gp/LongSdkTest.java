/*
 * Exercises LongSdk's static calls against the launched activity. Adjust calls are checked on the
 * static mock from LaunchedTest, intents through Robolectric's shadows, and device facts against
 * the emulated configuration. The attribution tests stub Adjust.getAttribution and check which
 * attribution or Facebook referrer field each getter returns.
 */
package com.obrenex.tirple.match.gp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.os.Vibrator;
import android.util.DisplayMetrics;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustThirdPartySharing;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.testing.FakeReviewManager;

import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.robolectric.annotation.Config;

public class LongSdkTest extends LaunchedTest
{
    /**
     * Runs the tasks queued on the main looper, so that work LongSdk posts there is done before an
     * assert.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadAdsStartsTheAgentsAndOnlineParameters() {
        LongSdk.LoadAds();

        // The expected values are those of the stub online parameters and the default locale.
        assertEquals("5", LongSdk.GetOnlineParam("show_rate_level"));
        assertEquals(Locale.getDefault().getCountry(), LongSdk.getCountry());
    }

    @Test
    public void policyResultZeroAloneForgetsTheDevice() {
        LongSdk.SetPolicyResult(1);
        // The value 1 leaves gdprForgetMe uncalled; 0 then calls it once with the activity.
        adjust.verify(() -> Adjust.gdprForgetMe(any()), never());

        LongSdk.SetPolicyResult(0);
        adjust.verify(() -> Adjust.gdprForgetMe(activity));
    }

    @Test
    public void exitFinishesTheActivity() {
        LongSdk.on_Exit();
        // The looper is idled first, so a finish queued on the main thread is counted as well.
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateOpensTheStoreListing() {
        LongSdk.on_Rate();
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The URI names the app's own package, the same one GetPackageName returns.
        assertEquals("market://details?id=com.obrenex.tirple.match.gp", intent.getDataString());
    }

    @Test
    public void rateInAppLaunchesTheFlowOnlyWhenTheRequestSucceeds() {
        // A spy on the fake manager, whose review request succeeds, lets the test see whether the
        // flow is launched; the factory returns it only inside the try block.
        ReviewManager fake = spy(new FakeReviewManager(activity));
        try (MockedStatic<ReviewManagerFactory> factory = mockStatic(ReviewManagerFactory.class)) {
            factory.when(() -> ReviewManagerFactory.create(any())).thenReturn(fake);
            LongSdk.onRateInApp();
            idle();
        }
        verify(fake).launchReviewFlow(any(), any());

        // With no Play Store here the real request fails and nothing is launched.
        LongSdk.onRateInApp();
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void sendMailOpensAChooserWithTheVersionCode() {
        LongSdk.onSendMail();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent sits inside the chooser as its EXTRA_INTENT, and its subject carries the
        // version code 1 that GetAppVersionCode also returns.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("Triple Family 3D (User Feedback 1 )", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /**
     * Stubs Adjust.getAttribution on the static mock; network and campaign are fixed, so only the
     * tracker name and the Facebook referrer change between tests.
     */
    private void attribution(String trackerName, String fbInstallReferrer) {
        AdjustAttribution attribution = new AdjustAttribution();
        attribution.network = "Organic";
        attribution.campaign = "campaign";
        attribution.trackerName = trackerName;
        attribution.fbInstallReferrer = fbInstallReferrer;
        adjust.when(Adjust::getAttribution).thenReturn(attribution);
    }

    @Test
    public void channelIsTheNetworkAndCampaignTheTrackerName() {
        // Before any stub the mock returns null, and the channel is then empty.
        assertEquals("", LongSdk.GetPlayerChannelInfomation());
        attribution("Google Ads::summer", "{\"fb_install_referrer_campaign_group_name\":\"fb\"}");
        assertEquals("Organic", LongSdk.GetPlayerChannelInfomation());
        // The campaign is the whole tracker name, not the campaign field and not a piece of the
        // name; with a named tracker the Facebook referrer is ignored, so the ad group stays
        // empty.
        assertEquals("Google Ads::summer", LongSdk.GetPlayerCampaignInformation());
        assertEquals("", LongSdk.GetPlayerAdGroupInformation());
    }

    @Test
    public void unattributedFallsBackToTheFacebookReferrer() {
        attribution("Unattributed", "{\"fb_install_referrer_ad_objective_name\":\"APP_INSTALLS\","
                + "\"fb_install_referrer_adgroup_name\":\"ad\","
                + "\"fb_install_referrer_campaign_group_name\":\"campaign group\","
                + "\"fb_install_referrer_campaign_name\":\"ad set\"}");

        // With an Unattributed tracker every value comes from the referrer: the campaign group
        // name becomes the campaign, the campaign name the ad group, and the ad group name the
        // creative.
        assertEquals("campaign group", LongSdk.GetPlayerCampaignInformation());
        assertEquals("ad set", LongSdk.GetPlayerAdGroupInformation());
        assertEquals("ad", LongSdk.GetPlayerCreativeInformation());
    }

    @Test
    public void shortOrIncompleteReferrersLeaveTheRestEmpty() {
        attribution("", "{\"a\":\"b\"}");
        // A referrer without the expected keys gives empty values instead of failing.
        assertEquals("", LongSdk.GetPlayerCreativeInformation());

        attribution("", "{\"fb_install_referrer_ad_objective_name\":\"APP_INSTALLS\","
                + "\"fb_install_referrer_adgroup_name\":\"ad\"}");
        // An empty tracker name also falls back to the referrer; each value is taken on its own,
        // so the ad group name present fills the creative while the missing names leave campaign
        // and ad group empty.
        assertEquals("ad", LongSdk.GetPlayerCreativeInformation());
        assertEquals("", LongSdk.GetPlayerCampaignInformation());
        assertEquals("", LongSdk.GetPlayerAdGroupInformation());
    }

    @Test
    public void eeaConsentGoesToAdjust() {
        LongSdk.SetAdjustEEA(1);

        ArgumentCaptor<AdjustThirdPartySharing> sharing = ArgumentCaptor.forClass(AdjustThirdPartySharing.class);
        adjust.verify(() -> Adjust.trackThirdPartySharing(sharing.capture()));
        // Consent value 1 is sent as the string "1" for each of the three google_dma options.
        assertEquals(Map.of("eea", "1", "ad_personalization", "1", "ad_user_data", "1"),
                sharing.getValue().granularOptions.get("google_dma"));
    }

    @Test
    public void eventsGoToAdjust() {
        adjust.when(Adjust::getAdid).thenReturn("adid-1");
        LongSdk.SetAdjustEvent("abc123");
        LongSdk.SetAdjustEvent("def456", 0.99f);
        LongSdk.SetAdjustEventLevelComplete("ghi789", "classic");

        ArgumentCaptor<AdjustEvent> events = ArgumentCaptor.forClass(AdjustEvent.class);
        adjust.verify(() -> Adjust.trackEvent(events.capture()), times(3));
        assertEquals("abc123", events.getAllValues().get(0).eventToken);
        assertEquals("def456", events.getAllValues().get(1).eventToken);
        // The float 0.99f widens to a double that is not exactly 0.99, hence the tolerance.
        assertEquals(0.99, events.getAllValues().get(1).revenue, 1e-6);
        assertEquals("USD", events.getAllValues().get(1).currency);
        AdjustEvent levelComplete = events.getAllValues().get(2);
        assertEquals("ghi789", levelComplete.eventToken);
        // The level event's partner parameters pair the string passed under level_complete with
        // the Adjust id stubbed above.
        assertEquals(Map.of("level_complete", "classic", "user_id", "adid-1"), levelComplete.partnerParameters);
        assertEquals("adid-1", LongSdk.getAdjustId());
        assertEquals("adid-1", LongSdk.getUniqueId());
    }

    @Test
    public void adImpressionsNameLiftoffAsVungle() {
        LongSdk.SetAdjustEvent("home_banner", "banner", "Liftoff+Monetize", "0.42");
        LongSdk.SetAdjustEvent("home_banner", "banner", "AppLovin", "0.42");

        ArgumentCaptor<AdjustEvent> events = ArgumentCaptor.forClass(AdjustEvent.class);
        adjust.verify(() -> Adjust.trackEvent(events.capture()), times(2));
        Map<String, String> liftoff = events.getAllValues().get(0).callbackParameters;
        // The first argument is not used as the token: the banner impression is tracked under
        // qqmz1p.
        assertEquals("qqmz1p", events.getAllValues().get(0).eventToken);
        // Liftoff+Monetize is reported under ad_adnet as vungle, while AppLovin passes through
        // unchanged.
        assertEquals("vungle", liftoff.get("ad_adnet"));
        assertEquals("AppLovin", events.getAllValues().get(1).callbackParameters.get("ad_adnet"));
    }

    @Test
    public void adRevenueGoesToAdjustInUsd() {
        LongSdk.SetRevenueForAd(0.0042, "pid", "banner", "AppLovin");

        ArgumentCaptor<AdjustAdRevenue> revenue = ArgumentCaptor.forClass(AdjustAdRevenue.class);
        adjust.verify(() -> Adjust.trackAdRevenue(revenue.capture()));
        assertEquals("applovin_max_sdk", revenue.getValue().source);
        // The revenue double passes through untouched, so it is compared exactly.
        assertEquals(0.0042, revenue.getValue().revenue, 0);
        assertEquals("USD", revenue.getValue().currency);
        // The second, third and fourth arguments become network, unit and placement, in that
        // order.
        assertEquals("pid", revenue.getValue().adRevenueNetwork);
        assertEquals("banner", revenue.getValue().adRevenueUnit);
        assertEquals("AppLovin", revenue.getValue().adRevenuePlacement);
    }

    @Test
    public void appAndDeviceFacts() {
        DisplayMetrics metrics = new DisplayMetrics();
        // The expected sizes come from the display's real metrics, which include the system bars.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);

        assertEquals("com.obrenex.tirple.match.gp", LongSdk.GetPackageName());
        assertEquals(1, LongSdk.GetAppVersionCode());
        assertEquals("1.0", LongSdk.GetAppVersionName());
        assertEquals(metrics.widthPixels, LongSdk.getScreenWidth());
        assertEquals(metrics.heightPixels, LongSdk.getScreenHeight());
        // The default Robolectric screen is not large, so it is not a pad; largeScreenIsAPad
        // covers the other case.
        assertFalse(LongSdk.IsPad());
        assertTrue(LongSdk.GetDeviceMemory() > 0);
        assertEquals(Build.MODEL, LongSdk.GetDeviceInfo());
        assertEquals(Build.VERSION.SDK_INT, LongSdk.GetSystemVersion());
    }

    @Test
    @Config(qualifiers = "large")
    public void largeScreenIsAPad() {
        assertTrue(LongSdk.IsPad());
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void statusBarCountsOnlyInMultiWindowMode() {
        // Outside multi-window mode no status bar height is reported; inside it, at hdpi, the
        // height is 38, compared exactly.
        assertEquals(0, LongSdk.GetStatusBarHeight(), 0);
        assertFalse(LongSdk.GetMultiWindowStyle());

        shadowOf(activity).setInMultiWindowMode(true);
        assertEquals(38, LongSdk.GetStatusBarHeight(), 0);
        assertTrue(LongSdk.GetMultiWindowStyle());
    }

    @Test
    public void shakeWithoutAmplitudeControlPlaysThePattern() {
        assertFalse(LongSdk.has_Shake());
        LongSdk.on_Shake();
        // Without amplitude control has_Shake is false and on_Shake plays a pattern: no delay,
        // then 4 ms of vibration.
        assertArrayEquals(new long[] {0, 4}, shadowOf(vibrator()).getPattern());
    }

    @Test
    public void shakeWithAmplitudeControlPlaysOneShot() {
        shadowOf(vibrator()).setHasAmplitudeControl(true);
        assertTrue(LongSdk.has_Shake());
        LongSdk.on_Shake();
        // With amplitude control it plays a single 25 ms shot instead.
        assertEquals(25, shadowOf(vibrator()).getMilliseconds());
    }

    private Vibrator vibrator() {
        return (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
    }
}
