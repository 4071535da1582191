/*
 * Drives Google Play subscription purchases for one activity and reports each stage to a
 * listeners.BillingListener. The constructor builds the BillingClient and the acknowledge
 * listener, and setCallback must then supply the listener, because every callback path calls it
 * without a null check. querySubscriptions connects and loads product details for the given ids,
 * launchBillingFlow starts a purchase with a loaded product, and Play's purchase updates are
 * forwarded to the listener. handlePurchase sends a new purchase to the backend; on success the
 * purchase is acknowledged with Play, loginUser refreshes and stores the user, and the listener
 * gets onPurchaseCompleted.
 */
package com.image.translate.cameratranslator.utilitis;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.image.translate.cameratranslator.modelsV2.PurchaseModel;
import com.image.translate.cameratranslator.modelsV2.User;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.google.common.collect.ImmutableList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BillingManager {
    /**
     * Set by initAcknowledgeListener during construction and passed to acknowledgePurchase only
     * after the backend has accepted the purchase.
     */
    AcknowledgePurchaseResponseListener acknowledgeListener;
    /**
     * Built once in the constructor. querySubscriptions opens its connection, and
     * launchBillingFlow and acknowledgePurchase rely on that connection being ready.
     */
    private BillingClient billingClient;
    Activity activity;
    /**
     * Product ids as a raw list. querySubscriptions casts each element to String, so any other
     * element type fails there.
     */
    List skus;
    /**
     * Set only by setCallback and null until then.
     */
    listeners.BillingListener listener;

    /**
     * The client and the acknowledge listener are ready when construction ends, but no connection
     * opens until querySubscriptions runs.
     */
    public BillingManager(Activity activity, List skusList) {
        this.activity = activity;
        this.skus = skusList;

        initBillingClient();
        initAcknowledgeListener();

        PackageManager pm = activity.getPackageManager();
        try {
            ActivityInfo ai = pm.getActivityInfo(activity.getComponentName(), 0);
            String activityName = ai.name;
            new StringBuilder().append("Activity name: " + activityName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the stored user's id, the product id, the token and the order id to the backend, with
     * a fixed "1month" plan and "0". The purchase is acknowledged with Play only if the server
     * answers with a 2xx status.
     */
    private void callPurchase(AcknowledgePurchaseParams params, AlertDialog loadingDialog,
                              String productId, String purchaseToken, String orderId) {
        // Needs a user already saved for this activity, since getId is called on what loadUser
        // returns.
        String userId = String.valueOf(AppUtils.loadUser(activity).getId());

        new StringBuilder().append("callPurchase: packid " + productId);

        app.api.ApiClient.getApiService().purchase(userId, productId, purchaseToken, orderId,
                        "1month", String.valueOf(0)).enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        if (response.isSuccessful()) {
                            PurchaseModel res = (PurchaseModel) response.body();
                            // The dialog stays open on this path; loginUser dismisses it when its
                            // own response arrives.
                            BillingManager.this.billingClient.acknowledgePurchase(params, BillingManager.this.acknowledgeListener);
                            Toast.makeText(activity, "Purchase Successful!", Toast.LENGTH_SHORT).show();
                            loginUser(loadingDialog);

                            // Reads the pack sku from the body, so a successful response is
                            // expected to carry data with a pack.
                            AnalyticsLogger.logProPurchase(String.valueOf(PreferenceUtils.getScanCount(activity)),
                                    String.valueOf(PreferenceUtils.getAdCount(activity)), AppUtils.getCountry(activity), res.getData().getPack().getSku());

                        } else {
                            // A rejected request leaves the purchase unacknowledged, so handling
                            // the same purchase later submits it again.
                            Toast.makeText(activity, "Purchase Failed!", Toast.LENGTH_SHORT).show();
                            loadingDialog.dismiss();
                            try {
                                new StringBuilder().append("onResponse: getMessage() -> " + response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        // The dialog is dismissed here and in the rejected branch without a null
                        // check, unlike in loginUser, so handlePurchase needs a real dialog.
                        loadingDialog.dismiss();
                        Toast.makeText(activity, "Purchase failed, Please try again later!", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Pending or unspecified purchases return here without touching the dialog. They reach
     * callPurchase only if handlePurchase is called again once the state is PURCHASED.
     */
    public void handlePurchase(Purchase purchase, AlertDialog loadingDialog) {
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }
        // A purchase reaches the server only when it is purchased and not yet acknowledged. Each
        // such call submits again, so handling the same purchase twice sends it twice.
        if (!purchase.isAcknowledged()) {
            // Only the first product id of the purchase is sent, which matches launchBillingFlow
            // putting a single product in each flow.
            callPurchase(AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build(), loadingDialog, (String) purchase.getProducts().get(0), purchase.getPurchaseToken(), purchase.getOrderId());
            new StringBuilder().append("handlePurchase: token " + purchase.getPurchaseToken());
        }
    }

    public void initAcknowledgeListener() {
        // Only reads the acknowledge result code. Neither success nor failure reaches the listener
        // or the UI.
        this.acknowledgeListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                new StringBuilder().append("onAcknowledgePurchaseResponse: " + billingResult.getResponseCode());
                int responseCode = billingResult.getResponseCode();
            }
        };
    }

    public void initBillingClient() {
        this.billingClient = BillingClient.newBuilder(this.activity)
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List list) {
                        // Code 0 is BillingResponseCode.OK and 1 is USER_CANCELED. An OK result
                        // with a null list, a cancel and any other error all end in
                        // onPurchaseFailed, so the listener cannot tell them apart.
                        if (billingResult.getResponseCode() == 0 && list != null) {
                            BillingManager.this.listener.onPurchasesUpdated(billingResult, list);
                        } else if (billingResult.getResponseCode() == 1) {
                            BillingManager.this.listener.onPurchaseFailed();
                        } else {
                            BillingManager.this.listener.onPurchaseFailed();
                        }
                    }
                }).enablePendingPurchases().build();
    }

    /**
     * The flow runs on the activity passed in, not the stored one. A null product shows a toast
     * instead of starting a purchase.
     */
    public void launchBillingFlow(ProductDetails skuDetails2, Activity activity) {
        if (skuDetails2 != null) {

            // Always uses the first subscription offer, so the product must carry at least one.
            String offerToken = ((ProductDetails.SubscriptionOfferDetails) skuDetails2.getSubscriptionOfferDetails().get(0)).getOfferToken();

            ImmutableList productDetailsParamsList = ImmutableList.of(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(skuDetails2)
                            // Set the offer token for the selected offer
                            .setOfferToken(offerToken)
                            .build()
            );

            BillingFlowParams billingFlowParams =
                    BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(productDetailsParamsList)
                            .build();

            // The purchase outcome arrives later through the PurchasesUpdatedListener set in
            // initBillingClient.
            this.billingClient.launchBillingFlow(activity, billingFlowParams).getResponseCode();
        } else {
            Toast.makeText(activity, "Something went wrong, Try Again Restarting the app!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Logs in again with AppUtils.loginIdToken and this device's id to fetch the user record as
     * the server now holds it.
     */
    public void loginUser(AlertDialog loadingDialog) {
        app.api.ApiClient.getApiService().login(AppUtils.loginIdToken,
                AppUtils.getDeviceId(activity)).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // Dismissed before the status check, so the dialog closes on both success and
                // server error. A null dialog is allowed here.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                if (response.isSuccessful()) {
                    AppUtils.currentUser = response.body();
                    // Stored as Gson JSON under the user preference, the same value
                    // PreferenceUtils.getUser returns later.
                    PreferenceUtils.saveUser(activity, new com.google.gson.GsonBuilder().create().toJson(AppUtils.currentUser));
                    listener.onPurchaseCompleted();

                } else {
                    Toast.makeText(activity,
                            "Something Went Wrong, Please reopen app!", Toast.LENGTH_SHORT).show();
                    // A server error at this point, after the purchase was already recorded,
                    // closes the activity instead of retrying the login.
                    activity.finish();
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                new StringBuilder().append("onFailure: " + t.getLocalizedMessage());
            }
        });
    }

    public void setCallback(listeners.BillingListener listener) {
        this.listener = listener;
    }

    /**
     * Builds the product list before connecting, then queries details only when setup reports code
     * 0 (OK).
     */
    public void querySubscriptions() {

        List subscriptions = new ArrayList();
        Iterator it = skus.iterator();
        while (it.hasNext()) {
            // Every id is queried with product type "subs", matching launchBillingFlow's use of
            // subscription offers.
            subscriptions.add(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId((String) it.next())
                            .setProductType("subs")
                            .build()
            );
        }

        // A setup result other than OK and a later disconnect are both ignored, so
        // onProductDetailsLoaded is not called in those cases.
        this.billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == 0) {
                    QueryProductDetailsParams queryProductDetailsParams =
                            QueryProductDetailsParams.newBuilder()
                                    .setProductList(subscriptions)
                                    .build();

                    BillingManager.this.billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                        @Override
                        public void onProductDetailsResponse(BillingResult billingResult, List productDetailsList) {
                            // Forwards the result and the list as received, including a non-OK
                            // result, so the listener must check the response code itself.
                            BillingManager.this.listener.onProductDetailsLoaded(billingResult, productDetailsList);
                        }

                    });
                }
            }
        });
    }
}
