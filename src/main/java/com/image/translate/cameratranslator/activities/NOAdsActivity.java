/*
 * Shows a screen where the user either watches rewarded ads to earn timed premium access or buys a
 * subscription. onCreate binds the views, reads the app Config for the reward length, then calls
 * refreshPremiumState and setupOffers in that order. Earned time is stored as an expiry timestamp
 * through PreferenceUtils pro time; each reward moves it forward, and refreshPremiumState restarts
 * a PremiumCountDownTimer that updates the timer text and progress bar every second. setupOffers
 * picks an offer, asks BillingManager for subscription details, fills the price cards from its
 * callback and starts purchases from the cards, and purchase results open a thank-you dialog whose
 * dismissal decides whether the screen closes.
 */
package com.image.translate.cameratranslator.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.image.translate.cameratranslator.AppController;
import com.image.translate.cameratranslator.R;
import com.image.translate.cameratranslator.models.Config;
import com.image.translate.cameratranslator.modelsV2.Offer;
import com.image.translate.cameratranslator.modelsV2.Pack;
import com.image.translate.cameratranslator.utilitis.AppUtils;
import com.image.translate.cameratranslator.utilitis.BillingManager;
import com.image.translate.cameratranslator.utilitis.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import listeners.BillingListener;

public class NOAdsActivity extends AppCompatActivity {

    RelativeLayout noTimeLayout,activeTimerLayout;
    TextView timerText,statusText,premiumMinutesText,priceText,offerPriceText,discountText,offerTitleText;
    ProgressBar timeProgressBar;
    /**
     * Scratch value that formatTime overwrites on each call, first with total seconds and then
     * with the seconds left over after whole minutes.
     */
    long remainingSeconds;
    RewardedAd rewardedAd;
    LinearLayout addTimeLayout;
    PremiumCountDownTimer countDownTimer;
    Config config;
    TextView minutesLabel,rewardMinutesText,yearlyStrikePriceText,yearlyPriceText;
    LinearLayout rewardAdLayout,successLayout;
    AlertDialog loadingDialog;
    BillingManager billingManager;
    AlertDialog purchaseDialog;
    ScrollView plansScrollView;
    CardView offerCard,yearlyCard,planCardOne,planCardTwo;
    ImageView closeButton;

    /**
     * Default of five minutes per reward and a cap of three rewards; onCreate replaces both from
     * config.premium_minutes before any ad can be shown.
     */
    long rewardDurationMs =  5 * 60 * 1000;
    long maxDurationMs = rewardDurationMs * 3;
    /**
     * Both stay null until onProductDetailsLoaded matches them, and the card click listeners pass
     * whatever they hold at the time of the tap to launchBillingFlow.
     */
    ProductDetails offerProduct = null;
    ProductDetails yearProduct = null;

    /**
     * Chooses the offer to sell, builds the list of product ids to query, and registers the
     * BillingManager callback that fills the price texts once product details arrive.
     */
    private void setupOffers() {

        // The regular price is drawn struck through so the offer price beside it reads as a
        // discount.
        priceText.setPaintFlags(priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        Offer selectedOffer = null;
        // The first loaded offer whose id equals config.offer_id wins; if none matches,
        // selectedOffer stays null and the fixed id below is queried instead.
        for (Offer offer: AppUtils.loadOffers(this)){
            if (offer.getId().equals(config.offer_id)){
                selectedOffer = offer;
                break;
            }
        }
        List<String> skus = new ArrayList<>();
        if (selectedOffer != null){
            skus.add(selectedOffer.getSku());
            offerTitleText.setText(selectedOffer.getTitle().toUpperCase());
            priceText.setText(selectedOffer.getPrice());
            offerPriceText.setText(selectedOffer.getOfferPrice());
        } else {
            skus.add("onedollaroffer");
        }

        // Every pack's sku is added after the offer's, so the query also returns the regular plans
        // used for the yearly card and for the offer's comparison price.
        if (AppUtils.loadPacks(this) != null){
            for (Pack pack: AppUtils.loadPacks(this)){
                skus.add(pack.getSku());
            }
        }
        // Copied into an effectively final local so the anonymous listener below can read it.
        Offer finalOffer = selectedOffer;
        billingManager = new BillingManager(this, skus);
        billingManager.setCallback(new BillingListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                // The dialog is created before the result is checked so that handlePurchase can be
                // given it. onPurchaseCompleted dismisses it.
                purchaseDialog = showThankYouDialog();
                // A response code of 0 is the billing library's OK code; only then is each
                // returned purchase handed to BillingManager together with the dialog it must
                // close.
                if (billingResult.getResponseCode() == 0 && purchases != null) {
                    for (Purchase purchase : purchases) {
                        billingManager.handlePurchase(purchase,purchaseDialog);
                    }
                }
            }

            @Override
            public void onPurchaseFailed() {

            }

            @Override
            public void onProductDetailsLoaded(BillingResult billingResult, List<ProductDetails> productDetailsList) {

                // With an empty or null result the else branch falls back to the text prices
                // stored on the offer itself, with a dollar sign appended.
                if (productDetailsList != null && productDetailsList.size() > 0) {
                    String sku = "";
                    if (finalOffer == null) {
                        sku = "onedollaroffer";
                    } else {
                        sku = finalOffer.getSku();
                    }
                    for (ProductDetails productDetails: productDetailsList) {
                        // Only the first pricing phase of the first subscription offer of each
                        // product is read here and below, so the billing period and price shown
                        // come from that phase.
                        String billingPeriod = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getBillingPeriod();
                        // The product whose id matches the chosen offer becomes offerProduct; any
                        // other product billed per year (period "P1Y", compared without case)
                        // becomes yearProduct, and a later yearly match replaces an earlier one.
                        if (productDetails.getProductId().equals(sku)) {
                            offerProduct = productDetails;
                        } else if (billingPeriod.equalsIgnoreCase("p1y")){
                            yearProduct = productDetails;

                        }
                    }

                    String finalOfferBillingPlan = "Month";
                    double offerPlanPrice = 0;
                    ProductDetails.PricingPhase offerPriceDetails = offerProduct.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0);
                    String offerBillingPeriod = offerPriceDetails.getBillingPeriod();
                    ProductDetails.PricingPhase yearPriceDetails = yearProduct.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0);
                    String yearBillingPeriod = yearPriceDetails.getBillingPeriod();
                    // price of the regular plan with the same billing period as the offer
                    for (ProductDetails productDetails: productDetailsList) {
                        ProductDetails.PricingPhase price = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0);
                        String billingPeriod = price.getBillingPeriod();
                        if (!productDetails.getProductId().equals(finalOffer.getSku())){
                           if (billingPeriod.equals(offerBillingPeriod)) {
                               // Micros are divided by 1000000 as longs before the conversion, so
                               // 4990000 micros gives 4.0 and the fractional part is dropped.
                               offerPlanPrice = Double.valueOf(price.getPriceAmountMicros()/ 1000000L);
                           }
                        }
                    }

                    // Maps the ISO 8601 period code of the offer to the word shown after the
                    // slash; an unlisted code keeps the initial "Month".
                    switch (offerBillingPeriod){
                        case "P1M":
                            finalOfferBillingPlan = "Month";
                            break;
                        case "P1W":
                            finalOfferBillingPlan = "Week";
                            break;
                        case "P3M":
                            finalOfferBillingPlan = "Three Month";
                            break;
                        case "P6M":
                            finalOfferBillingPlan = "Six Month";
                            break;
                        case "P1Y":
                            finalOfferBillingPlan = "Year";
                            break;
                    }
                    discountText.setText(finalOffer.getDiscount()+"% OFF");
                    // The currency code is taken from the first product in the list rather than
                    // from the product that supplied offerPlanPrice.
                    priceText.setText(offerPlanPrice+" "+productDetailsList.get(0).getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode());
                    offerPriceText.setText(offerPriceDetails.getFormattedPrice() +"/"+finalOfferBillingPlan);
                    // Builds a crossed-out yearly price that makes the real price look like 55% of
                    // it: 29990000 micros becomes 29, then 29 * 100 / 55 = 52.7, rounded to 53.0,
                    // shown as "53.0 USD/Year".
                    double price = Math.round(yearPriceDetails.getPriceAmountMicros()/ 1000000L * 100d / 55d);
                    yearlyStrikePriceText.setText(price + " "+yearPriceDetails.getPriceCurrencyCode()+"/Year");
                    yearlyStrikePriceText.setPaintFlags(yearlyStrikePriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    yearlyPriceText.setText(yearPriceDetails.getFormattedPrice() +"/Year");
                    // The two plan cards are shown only after prices have been filled, so they
                    // never appear with empty texts.
                    planCardOne.setVisibility(View.VISIBLE);
                    planCardTwo.setVisibility(View.VISIBLE);
                } else {
                    discountText.setText(finalOffer.getDiscount()+"% OFF");
                    priceText.setText(finalOffer.getPrice()+"$");
                    offerPriceText.setText(finalOffer.getOfferPrice()+"$");
                }
            }

            @Override
            public void onPurchaseCompleted() {
                // Closes the thank-you dialog created in onPurchasesUpdated; its dismiss listener
                // then decides whether the screen ends.
                if (purchaseDialog != null && purchaseDialog.isShowing()) {
                    purchaseDialog.dismiss();
                }
            }
        });
        // Starts the product query whose answer arrives in onProductDetailsLoaded above.
        billingManager.querySubscriptions();
        yearlyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                billingManager.launchBillingFlow(yearProduct, NOAdsActivity.this);
            }
        });

        offerCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The offer can only be bought by a signed-in user, judged by a non-empty id
                // token; the yearly card above makes no such check.
                if (PreferenceUtils.getIdToken(NOAdsActivity.this).isEmpty()) {
                    showLoginDialog();
                } else {
                    billingManager.launchBillingFlow(offerProduct, NOAdsActivity.this);
                }

            }
        });

    }

    /**
     * Opens a bottom sheet that offers a sign-in and, when chosen, clears the stored login and
     * moves to LoginActivity.
     */
    private void showLoginDialog(){
        BottomSheetDialog sheet = new BottomSheetDialog(this);
        View bottomSheetView = LayoutInflater.from(this).inflate(R.layout.sign_in_sheet, null);
        sheet.setContentView(bottomSheetView);
        // Once the sheet is laid out, its peek height is set to its full height so it opens fully
        // expanded instead of half way, and the surrounding layout is asked to measure again.
        sheet.setOnShowListener(dialog1 -> {
            BottomSheetDialog d = (BottomSheetDialog) dialog1;
            View bottomSheet = d.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) bottomSheet.getParent();
            BottomSheetBehavior.from(bottomSheet).setPeekHeight(bottomSheet.getHeight());
            coordinatorLayout.getParent().requestLayout();
        });
        sheet.show();
        LinearLayout signinLayout = bottomSheetView.findViewById(R.id.main_layout);
        LinearLayout userloginLayout = bottomSheetView.findViewById(R.id.login_layout);
        // The sheet layout holds two panels; only the login panel is shown here.
        signinLayout.setVisibility(View.GONE);
        userloginLayout.setVisibility(View.VISIBLE);
        CardView loginButton = bottomSheetView.findViewById(R.id.login_card);
        loginButton.setOnClickListener(v -> {
            sheet.dismiss();
            // The token and saved user are cleared before LoginActivity starts, and this screen
            // finishes so the user does not return to it with the old state.
            PreferenceUtils.setIdToken(this,"");
            PreferenceUtils.saveUser(this,"");
            startActivity(new Intent(NOAdsActivity.this,LoginActivity.class));
            finish();
        });
    }

    /**
     * Shows a dialog that cannot be cancelled by the user, so it stays until code dismisses it,
     * and returns it so the billing callback can close it later.
     */
    private AlertDialog showThankYouDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_thank_you, null);
        builder.setView(view).setCancelable(false);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The user counts as premium if any of the three flags from the saved user is set;
                // then the plans are swapped for the success panel and the screen finishes one
                // second later.
                if (AppUtils.loadUser(NOAdsActivity.this).isOldPro() || AppUtils.loadUser(NOAdsActivity.this).isOldSubs() || AppUtils.loadUser(NOAdsActivity.this).getPro()){
                    plansScrollView.setVisibility(View.GONE);
                    successLayout.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    },1000);
                } else {
                    plansScrollView.setVisibility(View.VISIBLE);
                    successLayout.setVisibility(View.GONE);
                }
            }
        });
        return alertDialog;
    }

    /**
     * Chooses one of three states from the stored expiry time: time still running, never earned
     * (zero), or earned but expired.
     */
    private void refreshPremiumState(){
        if (PreferenceUtils.getProTime(this) > System.currentTimeMillis()){
            noTimeLayout.setVisibility(View.GONE);
            activeTimerLayout.setVisibility(View.VISIBLE);
            long remainingTime = PreferenceUtils.getProTime(this) - System.currentTimeMillis();
            // Any running timer is cancelled first so two timers never tick down the same progress
            // bar.
            if (countDownTimer != null){
                countDownTimer.cancel();
            }
            countDownTimer = new PremiumCountDownTimer(remainingTime, 1000);
            countDownTimer.start();
            // The bar counts in seconds against the cap of three rewards; with five-minute rewards
            // the max is 900 and a fresh reward sets the progress to about 300.
            timeProgressBar.setMax((int) (maxDurationMs / 1000));
            timeProgressBar.setProgress((int) (remainingTime / 1000));
            statusText.setVisibility(View.GONE);
            // The text is set but hidden; the add-time click listener in onCreate shows it when
            // the cap is reached.
            statusText.setText("You've already claimed maximum time for Premium Access, Please try again after some time!");
        } else if (PreferenceUtils.getProTime(this) == 0){
            noTimeLayout.setVisibility(View.VISIBLE);
            activeTimerLayout.setVisibility(View.GONE);
        }
        else {
            timerText.setText("00:00:00");
            timeProgressBar.setProgress(0);
            statusText.setText("You have no premium access time left, Please watch a video to add time");
            statusText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Splits milliseconds into two-digit hours, minutes and seconds: 3725000 ms is 3725 s, which
     * gives 1 h, 2 min and 5 s and returns "01 : 02 : 05".
     */
    public  String formatTime(long milliseconds) {
        remainingSeconds = milliseconds / 1000;
        long totalMinutes = remainingSeconds / 60;
        long totalHours = totalMinutes / 60;

        remainingSeconds = remainingSeconds % 60;
        totalMinutes = totalMinutes % 60;
        totalHours = totalHours % 60;

        String secondsStr = String.valueOf(remainingSeconds);
        String minutesStr = String.valueOf(totalMinutes);
        String hoursStr = String.valueOf(totalHours);

        if (remainingSeconds < 10) {
            secondsStr = "0" + remainingSeconds;
        }
        if (totalMinutes < 10) {
            minutesStr = "0" + totalMinutes;
        }
        if (totalHours < 10) {
            hoursStr = "0" + totalHours;
        }

        return hoursStr + " : " + minutesStr + " : " + secondsStr;
    }

    /**
     * Shows a loading dialog, requests a rewarded ad and shows it as soon as it loads; each tap
     * starts a new request.
     */
    public void loadRewardedAd(Activity activity) {
        loadingDialog = showLoadingDialog();
        AdRequest adRequest = new AdRequest.Builder().build();
        // When AppController.adsEnabled is true a fixed unit id is used, otherwise the reward unit
        // from config.
        RewardedAd.load(activity, AppController.adsEnabled ? "ca-app-pub-3940256099942544/5224354917" : config.reward_unit, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                loadAdError.getMessage();
                // Both callbacks dismiss the loading dialog so it never stays up after the request
                // ends; on failure nothing else is shown.
                loadingDialog.dismiss();
                rewardedAd = null;
            }

            @Override
            public void onAdLoaded(@NonNull RewardedAd ad) {
                loadingDialog.dismiss();
                rewardedAd = ad;
                showRewardedAd(activity);
            }
        });
    }

    /**
     * Does nothing if no ad is loaded, so it is only useful after onAdLoaded has stored one.
     */
    public void showRewardedAd(Activity activity) {
        if (rewardedAd != null) {
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    // The ad reference is cleared after it closes, so the next reward needs a
                    // fresh load.
                    rewardedAd = null;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                }
            });
            rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    rewardItem.getAmount();
                    String type = rewardItem.getType();
                    // If the stored time is already past, the reward counts from now; otherwise it
                    // is added to the remaining time, so a user with 2 minutes left who earns 5
                    // ends with 7.
                    long previousDurationDiff = PreferenceUtils.getProTime(NOAdsActivity.this) - System.currentTimeMillis();
                    if (PreferenceUtils.getProTime(NOAdsActivity.this) < System.currentTimeMillis()) {
                        PreferenceUtils.saveProTime(NOAdsActivity.this, System.currentTimeMillis() + rewardDurationMs);
                    } else {
                        PreferenceUtils.saveProTime(NOAdsActivity.this, PreferenceUtils.getProTime(NOAdsActivity.this) + rewardDurationMs);
                    }
                    // Redraws the timer layout and restarts the countdown from the new expiry
                    // time.
                    refreshPremiumState();
                }
            });
        }
    }

    /**
     * Shows a dialog the user cannot cancel and returns it so the ad callbacks can dismiss it.
     */
    private AlertDialog showLoadingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_loading, null);
        builder.setView(dialogView);
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        return alertDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_ads);
        // Views must be bound before config values are written into them below.
        bindViews();
        config = ((AppController)getApplicationContext()).getConfig();
        // Reward length and cap come from config, e.g. 5 premium minutes gives 300000 ms per
        // reward and a 900000 ms cap.
        rewardDurationMs = config.premium_minutes * 60 * 1000;
        maxDurationMs = rewardDurationMs * 3;

        minutesLabel.setText(config.premium_minutes+" MINUTES.");
        rewardMinutesText.setText("+"+config.premium_minutes+" MINUTES");
        premiumMinutesText.setText(config.premium_minutes+" MINUTES.");
        rewardAdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRewardedAd(NOAdsActivity.this);
            }
        });

        addTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long remainingTime = PreferenceUtils.getProTime(NOAdsActivity.this) - System.currentTimeMillis();
                // Another ad is allowed only while more than 36 seconds are left below the cap;
                // with a 900000 ms cap and 880000 ms remaining the gap is 20000 ms, so the limit
                // message is shown for five seconds instead.
                if (maxDurationMs - remainingTime > 36000L) {
                    loadRewardedAd(NOAdsActivity.this);
                } else {
                    statusText.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            statusText.setVisibility(View.GONE);
                        }
                    },5000);
                }
            }
        });

        // The premium state is drawn before the billing setup starts, so the timer shows even
        // while product details are still loading.
        refreshPremiumState();
        setupOffers();
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void bindViews(){
        premiumMinutesText = findViewById(R.id.premium_minutes_text);
        rewardAdLayout = findViewById(R.id.reward_ad_layout);
        timerText = findViewById(R.id.timer_text);
        minutesLabel = findViewById(R.id.minutes_label);
        rewardMinutesText = findViewById(R.id.reward_minutes_text);
        addTimeLayout = findViewById(R.id.add_time_layout);
        timeProgressBar = findViewById(R.id.time_progress_bar);
        activeTimerLayout = findViewById(R.id.active_timer_layout);
        noTimeLayout = findViewById(R.id.no_time_layout);
        statusText = findViewById(R.id.status_text);
        yearlyStrikePriceText = findViewById(R.id.yearly_strike_price_text);
        yearlyPriceText = findViewById(R.id.yearly_price_text);
        offerTitleText = findViewById(R.id.offer_title_text);
        discountText = findViewById(R.id.discount_text);
        priceText = findViewById(R.id.price_text);
        offerPriceText = findViewById(R.id.offer_price_text);
        offerCard = findViewById(R.id.offer_card);
        yearlyCard = findViewById(R.id.yearly_card);
        successLayout = findViewById(R.id.success_layout);
        plansScrollView = findViewById(R.id.plans_scroll_view);
        closeButton = findViewById(R.id.close_button);
        planCardOne = findViewById(R.id.plan_card_one);
        planCardTwo = findViewById(R.id.plan_card_two);
    }

    @Override
    protected void onDestroy() {
        // The countdown ends with the screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Inner class so each tick can write to the activity's timer text and progress bar.
     */
    public class PremiumCountDownTimer extends CountDownTimer {

        public PremiumCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            timerText.setText(formatTime(millisUntilFinished));
            // With the one-second interval used in refreshPremiumState, each tick removes one
            // second from the bar, matching its seconds-based scale.
            timeProgressBar.setProgress(timeProgressBar.getProgress()-1);
        }

        @Override
        public void onFinish() {

        }
    }
}
