/*
 * Shows two subscription offers with struck-through reference prices and starts a Play Billing
 * purchase for the one the user taps. onCreate collects pack SKUs from AppUtils.loadPacks, hands
 * them to a BillingManager, registers a BillingListener and then calls querySubscriptions. The
 * listener fills the price views when product details arrive and stores those details in
 * skuDetailsList, which launchPurchase later searches. A tap made with an empty id token opens a
 * sign-in sheet instead of buying. Purchase updates show a non-cancelable loading dialog that
 * onPurchaseCompleted dismisses, while a purchase failure or fewer than two products closes the
 * screen.
 */
package com.image.translate.cameratranslator.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.image.translate.cameratranslator.AppController;
import com.image.translate.cameratranslator.R;
import com.image.translate.cameratranslator.models.Config;
import com.image.translate.cameratranslator.modelsV2.Pack;
import com.image.translate.cameratranslator.utilitis.AnalyticsLogger;
import com.image.translate.cameratranslator.utilitis.AppUtils;
import com.image.translate.cameratranslator.utilitis.BillingManager;
import com.image.translate.cameratranslator.utilitis.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import listeners.BillingListener;

public class PacksActivity extends AppCompatActivity {

    ImageView closeButton;
    TextView titleText;
    TextView subtitleText;
    TextView monthlyPrice;
    TextView yearlyPrice;
    TextView monthlyPeriod;
    TextView yearlyPeriod;
    CardView monthlyCard;
    CardView yearlyCard;
    Config config;
    /**
     * Created in onCreate with the pack SKUs; every product query and purchase flow goes through
     * it.
     */
    BillingManager billingHelper;

    /**
     * Set on each purchase update and passed to handlePurchase; onPurchaseCompleted closes
     * whichever dialog is stored here at that moment.
     */
    AlertDialog progressDialog;

    /**
     * Raw list of ProductDetails that stays empty until onProductDetailsLoaded replaces it with
     * the list returned by the billing query.
     */
    List skuDetailsList = new ArrayList();

    /**
     * Linear search by product id. If no loaded product matches, for example when a card is tapped
     * before details arrive, detail is still null when it reaches launchBillingFlow.
     */
    private void launchPurchase(String sku) {
        ProductDetails detail = null;
        for (Object detail1 : skuDetailsList) {
            if (((ProductDetails) detail1).getProductId().equals(sku)) {
                detail = (ProductDetails) detail1;
                break;
            }
        }
        billingHelper.launchBillingFlow(detail, PacksActivity.this);
    }

    /**
     * Reuses the sign-in sheet layout with its signed-in part hidden, so the sheet only offers the
     * button that leads to LoginActivity.
     */
    private void showLoginSheet() {
        BottomSheetDialog loginSheet = new BottomSheetDialog(PacksActivity.this);
        View v = LayoutInflater.from(PacksActivity.this).inflate(R.layout.sign_in_sheet, null);
        loginSheet.setContentView(v);
        loginSheet.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;

                View bottomSheet = d.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) bottomSheet.getParent();

                BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
                // Setting the peek height to the sheet's measured height after it is shown makes
                // it open at full height rather than partly collapsed; the requestLayout call
                // applies the new height.
                bottomSheetBehavior.setPeekHeight(bottomSheet.getHeight());
                coordinatorLayout.getParent().requestLayout();
            }
        });
        loginSheet.show();
        LinearLayout userLayout = v.findViewById(R.id.main_layout);
        LinearLayout noUserLayout = v.findViewById(R.id.login_layout);
        CardView loginButton = v.findViewById(R.id.login_card);

        userLayout.setVisibility(View.GONE);
        noUserLayout.setVisibility(View.VISIBLE);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginSheet.dismiss();
                // Clears the stored token and user before leaving, so LoginActivity starts signed
                // out; finish removes this screen from the back stack.
                PreferenceUtils.setIdToken(PacksActivity.this, "");
                PreferenceUtils.saveUser(PacksActivity.this, "");
                startActivity(new Intent(PacksActivity.this, LoginActivity.class));
                finish();
            }
        });


    }

    /**
     * The dialog is not cancelable, so it stays up until code dismisses it, here through
     * onPurchaseCompleted.
     */
    private AlertDialog showLoadingDialog() {
        AlertDialog.Builder loadingDialog = new AlertDialog.Builder(PacksActivity.this);
        LayoutInflater inflater = LayoutInflater.from(PacksActivity.this);
        View dialog_layout = inflater.inflate(R.layout.dialog_loading, null);
        loadingDialog.setView(dialog_layout).setCancelable(false);
        AlertDialog alertDialog = loadingDialog.create();
        alertDialog.show();
        return alertDialog;
    }


    private void bindViews() {
        closeButton = findViewById(R.id.packs_close);
        titleText = findViewById(R.id.packs_title);
        subtitleText = findViewById(R.id.packs_subtitle);
        monthlyPrice = findViewById(R.id.packs_monthly_price);
        yearlyPrice = findViewById(R.id.packs_yearly_price);
        monthlyPeriod = findViewById(R.id.packs_monthly_period);
        yearlyPeriod = findViewById(R.id.packs_yearly_period);
        monthlyCard = findViewById(R.id.packs_monthly_card);
        yearlyCard = findViewById(R.id.packs_yearly_card);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packs);
        bindViews();

        // The counters and the country are logged as strings each time the screen is created.
        String scanCount = String.valueOf(PreferenceUtils.getScanCount(PacksActivity.this));
        String adCount = String.valueOf(PreferenceUtils.getAdCount(PacksActivity.this));
        String country = AppUtils.getCountry(PacksActivity.this);
        AnalyticsLogger.logProChecked(scanCount, adCount, country);

        // The strike-through bit is OR-ed into the existing paint flags so any other text flags
        // stay set.
        monthlyPrice.setPaintFlags(monthlyPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        yearlyPrice.setPaintFlags(yearlyPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        List<String> arrayList = new ArrayList<>();
        // Pack order fixes SKU order for the BillingManager, and the card handlers below pick
        // packs by index 0 and 1 from the same list.
        for (int i = 0; i < AppUtils.loadPacks(PacksActivity.this).size(); i++) {
            arrayList.add(((Pack) AppUtils.loadPacks(PacksActivity.this).get(i)).getSku());
        }

        billingHelper = new BillingManager(PacksActivity.this, arrayList);

        // The listener is set before querySubscriptions is called, so it is in place when the
        // query starts.
        billingHelper.setCallback(new BillingListener() {

            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List list) {
                View rootView = getWindow().getDecorView().getRootView();
                // Purchase updates are ignored while the window's root view is not shown.
                if (rootView.isShown()) {
                    // Each update replaces the stored dialog, and onPurchaseCompleted dismisses
                    // only the one stored last.
                    progressDialog = showLoadingDialog();

                    // Only an OK response with a non-null list reaches handlePurchase, and every
                    // purchase in that list is handled with the same dialog.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                        for (Purchase purchase : (List<Purchase>) list) {
                            billingHelper.handlePurchase(purchase, progressDialog);
                        }
                    } else {
                        billingResult.getResponseCode();
                    }
                }
            }

            @Override
            public void onPurchaseFailed() {
                // A failed or cancelled purchase closes the screen.
                finish();
            }

            @Override
            public void onProductDetailsLoaded(BillingResult billingResult, List list) {
                // Replaced as a whole, so launchPurchase always searches the latest result.
                skuDetailsList = list;
                // Needs at least two products: index 0 is read as the yearly offer and index 1 as
                // the monthly one, each from its first offer's first pricing phase. With fewer
                // products the user sees a toast and the screen closes.
                if (skuDetailsList.size() > 1) {

                    ProductDetails.PricingPhase priceObjYear = ((ProductDetails.SubscriptionOfferDetails) ((ProductDetails) skuDetailsList.get(0)).getSubscriptionOfferDetails().get(0)).getPricingPhases().getPricingPhaseList().get(0);
                    priceObjYear.getBillingPeriod();
                    ProductDetails.PricingPhase priceObjMonth = ((ProductDetails.SubscriptionOfferDetails) ((ProductDetails) skuDetailsList.get(1)).getSubscriptionOfferDetails().get(0)).getPricingPhases().getPricingPhaseList().get(0);
                    priceObjMonth.getBillingPeriod();
                    // Struck-through list prices, worked back from the discounted prices
                    double price = Math.round((((priceObjYear.getPriceAmountMicros() / 1000000L) * 100D)) / 80D);
                    // Trace: 29,990,000 micros become 29, times 100 gives 2900, divided by 55
                    // gives about 52.73, which rounds to 53.
                    double priceMonth = Math.round((((priceObjMonth.getPriceAmountMicros() / 1000000L) * 100D)) / 55D);

                    // Product 0 fills the views named monthly and product 1 the views named
                    // yearly. The rounded value prints with a trailing ".0", as in "5.0", because
                    // it is held as a double.
                    monthlyPrice.setText(price + " " + priceObjYear.getPriceCurrencyCode());
                    yearlyPrice.setText(priceMonth + " " + priceObjMonth.getPriceCurrencyCode());

                    // The billing library returns getFormattedPrice already localized and carrying
                    // its currency symbol.
                    monthlyPeriod.setText(priceObjYear.getFormattedPrice() + "/Month");
                    yearlyPeriod.setText(priceObjMonth.getFormattedPrice() + " /Year");
                } else {
                    Toast.makeText(PacksActivity.this, "Something went wrong, Try Again!", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onPurchaseCompleted() {
                // The null check covers a completion that arrives before any purchase update has
                // stored a dialog.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });


        billingHelper.querySubscriptions();
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both cards need a non-empty id token. The yearly card buys the SKU of pack 1 and the
        // monthly card the SKU of pack 0.
        yearlyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PreferenceUtils.getIdToken(PacksActivity.this).isEmpty()) {
                    showLoginSheet();
                } else {
                    launchPurchase(((Pack) AppUtils.loadPacks(PacksActivity.this).get(1)).getSku());
                }
            }
        });
        monthlyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PreferenceUtils.getIdToken(PacksActivity.this).isEmpty()) {
                    showLoginSheet();
                } else {
                    launchPurchase(((Pack) AppUtils.loadPacks(PacksActivity.this).get(0)).getSku());
                }
            }
        });


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Config is read from the application object on every resume; when it is null, the default
        // session id is submitted instead.
        config = ((AppController) getApplicationContext()).getConfig();
        if (config != null) {
            AppUtils.submitRating("PacksActivity", config.sessionid);
        } else {
            AppUtils.submitRating("PacksActivity", AppUtils.defaultSessionId);
        }
    }


}
