package com.image.translate.cameratranslator.utilitis;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.k_2;
import com.android.billingclient.api.l_2;
import com.android.billingclient.api.m_2;
import com.android.billingclient.api.n_2;
import com.image.translate.cameratranslator.modelsV2.PurchaseModel;
import com.image.translate.cameratranslator.modelsV2.User;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import k7.o_2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * setCallback must be called before a purchase update or a product query result arrives, because
 * every callback goes to listener with no null check.
 */
public class BillingManager {
    com.android.billingclient.api.b_2 acknowledgeListener;
    private com.android.billingclient.api.d_2 billingClient;
    Activity activity;
    List skus;
    listeners.BillingListener listener;

    public BillingManager(Activity activity, List skusList) {
        this.activity = activity;
        this.skus = skusList;

        // The client and the acknowledge listener are built here, before any other method can use
        // them.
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

    private void callPurchase(com.android.billingclient.api.a_2 params, AlertDialog loadingDialog,
                              String productId, String purchaseToken, String orderId) {
        // Requires a user that AppUtils.loadUser can load for this activity. Its id is sent as a
        // string.
        String userId = String.valueOf(AppUtils.loadUser(activity).getId());

        new StringBuilder().append("callPurchase: packid " + productId);

        // "1month" and "0" are sent unchanged for every productId.
        app.api.ApiClient.getApiService().submitPurchase(userId, productId, purchaseToken, orderId,
                        "1month", String.valueOf(0)).enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        if (response.isSuccessful()) {
                            PurchaseModel res = (PurchaseModel) response.body();
                            // The params and acknowledgeListener go to the client only after the
                            // server accepts the purchase. On a server error or a network failure,
                            // this step never happens.
                            BillingManager.this.billingClient.a(params, BillingManager.this.acknowledgeListener);
                            Toast.makeText(activity, "Purchase Successful!", Toast.LENGTH_SHORT).show();
                            // The loading dialog stays up on success and is dismissed by
                            // loginUser's response.
                            loginUser(loadingDialog);

                            AnalyticsLogger.logProPurchase(String.valueOf(PreferenceUtils.getScanCount(activity)),
                                    String.valueOf(PreferenceUtils.getAdCount(activity)), AppUtils.getCountry(activity), res.getData().getPack().getSku());

                        } else {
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
                        loadingDialog.dismiss();
                        Toast.makeText(activity, "Purchase failed, Please try again later!", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void handlePurchase(Purchase purchase, AlertDialog loadingDialog) {
        if (purchase.d() != 1) {
            return;
        }
        // A purchase reaches the server only when d() is 1 and g() is false. Each such call
        // submits again, so handling the same purchase twice sends it twice.
        if (!purchase.g()) {
            callPurchase(com.android.billingclient.api.a_2.b()
                    .b(purchase.e())
                    .a(), loadingDialog, (String) purchase.c().get(0), purchase.e(), purchase.a());
            new StringBuilder().append("handlePurchase: token " + purchase.e());
        }
    }

    public void initAcknowledgeListener() {
        this.acknowledgeListener = new com.android.billingclient.api.b_2() {
            @Override
            public void a(com.android.billingclient.api.h_2 billingResult) {
                new StringBuilder().append("onAcknowledgePurchaseResponse: " + billingResult.b());
                int responseCode = billingResult.b();
            }
        };
    }

    public void initBillingClient() {
        this.billingClient = com.android.billingclient.api.d_2.c(this.activity)
                .c(new m_2() {
                    @Override
                    public void a(com.android.billingclient.api.h_2 billingResult, List list) {
                        // Any result other than code 0 with a non-null list, including code 0 with
                        // a null list, ends in onPurchaseFailed. Code 1 and every other code are
                        // treated alike.
                        if (billingResult.b() == 0 && list != null) {
                            BillingManager.this.listener.onPurchasesUpdated(billingResult, list);
                        } else if (billingResult.b() == 1) {
                            BillingManager.this.listener.onPurchaseFailed();
                        } else {
                            BillingManager.this.listener.onPurchaseFailed();
                        }
                    }
                }).b().a();
    }

    public void launchBillingFlow(k_2 skuDetails2, Activity activity) {
        if (skuDetails2 != null) {

            // Always uses the first entry of d(), so the product must carry at least one offer.
            String offerToken = ((k_2.d_2) skuDetails2.d().get(0)).a();

            o_2 productDetailsParamsList = o_2.t(
                    com.android.billingclient.api.g_2.b_2.a()
                            .c(skuDetails2)
                            // Set the offer token for the selected offer
                            .b(offerToken)
                            .a()
            );

            com.android.billingclient.api.g_2 billingFlowParams =
                    com.android.billingclient.api.g_2.a()
                            .b(productDetailsParamsList)
                            .a();

            this.billingClient.b(activity, billingFlowParams).b();
        } else {
            // Null details launch nothing; the user only sees this message.
            Toast.makeText(activity, "Something went wrong, Try Again Restarting the app!", Toast.LENGTH_SHORT).show();
        }
    }

    public void loginUser(AlertDialog loadingDialog) {
        app.api.ApiClient.getApiService().login(AppUtils.loginIdToken,
                AppUtils.getDeviceId(activity)).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // The dialog may be null or already dismissed by an earlier path.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                if (response.isSuccessful()) {
                    // currentUser is set and saved before the listener runs, so
                    // onPurchaseCompleted sees the new user.
                    AppUtils.currentUser = response.body();
                    PreferenceUtils.saveUser(activity, new com.google.gson.GsonBuilder().create().toJson(AppUtils.currentUser));
                    listener.onPurchaseCompleted();

                } else {
                    Toast.makeText(activity,
                            "Something Went Wrong, Please reopen app!", Toast.LENGTH_SHORT).show();
                    // A failed login closes the calling activity.
                    activity.finish();
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                // A network failure only builds a message string. The dialog and the listener are
                // left untouched.
                new StringBuilder().append("onFailure: " + t.getLocalizedMessage());
            }
        });
    }

    public void setCallback(listeners.BillingListener listener) {
        this.listener = listener;
    }

    public void querySubscriptions() {

        // One query entry per SKU, all of type "subs". An empty skus list yields an empty query.
        List subscriptions = new ArrayList();
        Iterator it = skus.iterator();
        while (it.hasNext()) {
            subscriptions.add(
                    n_2.b_2.a()
                            .b((String) it.next())
                            .c("subs")
                            .a()
            );
        }

        // A new connection is started on each call. Product details are queried only when the
        // connection result code is 0; otherwise nothing reaches the listener.
        this.billingClient.e(new com.android.billingclient.api.f_2() {
            @Override
            public void b() {
            }

            @Override
            public void a(com.android.billingclient.api.h_2 billingResult) {
                if (billingResult.b() == 0) {
                    n_2 queryProductDetailsParams =
                            n_2.a()
                                    .b(subscriptions)
                                    .a();

                    BillingManager.this.billingClient.d(queryProductDetailsParams, new l_2() {
                        @Override
                        public void a(com.android.billingclient.api.h_2 billingResult, List productDetailsList) {
                            BillingManager.this.listener.onProductDetailsLoaded(billingResult, productDetailsList);
                        }

                    });
                }
            }
        });
    }
}
