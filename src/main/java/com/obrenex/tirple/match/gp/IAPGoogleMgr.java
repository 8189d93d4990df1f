/*
 * Play billing behind LongSdk's purchase calls. init connects a BillingClient and, once setup
 * answers OK, fetches the in-app ProductDetails of the comma-separated product ids; getIapJson
 * gives their formatted prices, and onBuyCoin launches the billing flow for one of them. A product
 * is granted only after its purchase has been consumed; the game hears of it, or of a failure,
 * through UnityPlayer.UnitySendMessage with the product id as the message.
 */
package com.obrenex.tirple.match.gp;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class IAPGoogleMgr implements PurchasesUpdatedListener
{
    /**
     * The game object that receives the purchase and game-code messages.
     */
    static final String UNITY_OBJECT = "LongSdk";
    static final String ON_PURCHASE_SUCCESS = "OnPurchaseSuccess";
    static final String ON_PURCHASE_FAILED = "OnPurchaseFailed";

    private static IAPGoogleMgr instance;

    private Activity mActivity;
    private BillingClient mBillingClient;
    /**
     * Product id to the details the store returned; filled on the billing thread, read by the game.
     */
    private final Map<String, ProductDetails> mProductDetails = new ConcurrentHashMap<>();
    /**
     * The product of the flow last launched, named when the store answers with no purchase.
     */
    private String mPendingProductId = "";

    public static synchronized IAPGoogleMgr getInstance() {
        if (instance == null) instance = new IAPGoogleMgr();
        return instance;
    }

    public void init(Activity activity, String sAppSKUS) {
        mActivity = activity;

        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String sku : sAppSKUS.split(",")) {
            if (sku.trim().length() == 0) continue;
            products.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(sku.trim())
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build());
        }

        mBillingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || products.isEmpty()) return;

                QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(products).build();
                mBillingClient.queryProductDetailsAsync(params, (result, detailsList) -> {
                    for (ProductDetails details : detailsList) {
                        mProductDetails.put(details.getProductId(), details);
                    }
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Product id to the store's formatted price, e.g. {"coins_100":"$0.99"}; "{}" until the store
     * has answered.
     */
    public String getIapJson() {
        JSONObject json = new JSONObject();
        try {
            for (ProductDetails details : mProductDetails.values()) {
                json.put(details.getProductId(), details.getOneTimePurchaseOfferDetails().getFormattedPrice());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public void onBuyCoin(String productId) {
        ProductDetails details = mProductDetails.get(productId);
        if (mBillingClient == null || !mBillingClient.isReady() || details == null) {
            UnityPlayer.UnitySendMessage(UNITY_OBJECT, ON_PURCHASE_FAILED, productId);
            return;
        }

        mPendingProductId = productId;
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(
                        BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build()))
                .build();
        // A flow that cannot start is answered through onPurchasesUpdated as well.
        mBillingClient.launchBillingFlow(mActivity, params);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            // Cancelled by the user, or any other error: nothing is granted.
            UnityPlayer.UnitySendMessage(UNITY_OBJECT, ON_PURCHASE_FAILED, mPendingProductId);
            return;
        }

        for (Purchase purchase : purchases) {
            // A pending purchase is granted only once it arrives here again as purchased.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) continue;

            ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            mBillingClient.consumeAsync(params, (result, purchaseToken) -> {
                String method = result.getResponseCode() == BillingClient.BillingResponseCode.OK
                        ? ON_PURCHASE_SUCCESS : ON_PURCHASE_FAILED;
                for (String productId : purchase.getProducts()) {
                    UnityPlayer.UnitySendMessage(UNITY_OBJECT, method, productId);
                }
            });
        }
    }
}
