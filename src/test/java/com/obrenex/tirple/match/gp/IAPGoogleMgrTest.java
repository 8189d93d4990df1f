/*
 * Checks the purchase side of LongSdk with no reachable store: no prices, failed buys, skipped
 * purchases that are not yet purchased, and the notes kept for purchase verification.
 */
package com.obrenex.tirple.match.gp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class IAPGoogleMgrTest extends LaunchedTest
{
    private static BillingResult result(int responseCode) {
        return BillingResult.newBuilder().setResponseCode(responseCode).build();
    }

    @Test
    public void noPricesWhileTheStoreIsUnavailable() {
        LongSdk.InitProductIds("coins_100,coins_500");
        // Idling runs the callbacks queued on the main looper, yet no product details arrive, so
        // the price map stays empty.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("{}", LongSdk.getIapJson());
    }

    @Test
    public void buyingWithoutTheStoreFails() {
        LongSdk.InitProductIds("coins_100");
        LongSdk.BuyCoins("coins_100", "");
        shadowOf(Looper.getMainLooper()).idle();

        // The client is not ready and no details are held, so onBuyCoin fails at once and names
        // the requested product.
        assertEquals(List.of("LongSdk.OnPurchaseFailed(coins_100)"), unityMessages());
    }

    @Test
    public void pendingPurchaseGrantsNothingAndCancelFails() throws Exception {
        Purchase pending = new Purchase("{\"productId\":\"coins_100\",\"purchaseState\":4,"
                + "\"purchaseToken\":\"token\"}", "signature");
        IAPGoogleMgr.getInstance().onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK),
                Collections.singletonList(pending));
        assertEquals(List.of(), unityMessages());

        IAPGoogleMgr.getInstance().onPurchasesUpdated(result(BillingClient.BillingResponseCode.USER_CANCELED), null);
        // No flow was launched in this test and the instance was reset, so the pending product id
        // is still empty and the message carries nothing.
        assertEquals(List.of("LongSdk.OnPurchaseFailed()"), unityMessages());
    }

    @Test
    public void verifyNotesFallBackToModeAndLevel() {
        LongSdk.SetLevel(12);
        assertEquals("000,12", LongSdk.GetVerifyPurchaseNotes());

        LongSdk.BuyCoins("coins_100", "order-note");
        assertEquals("order-note", LongSdk.GetVerifyPurchaseNotes());

        // A 51-character note is not kept; the notes go back to the level-based form, as with no
        // note at all.
        LongSdk.BuyCoins("coins_100", "x".repeat(51));
        assertEquals("000,12", LongSdk.GetVerifyPurchaseNotes());
    }
}
