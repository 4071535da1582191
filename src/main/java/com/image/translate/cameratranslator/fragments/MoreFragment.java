/*
 * Builds the More screen's menu rows and lists them together with product details from billing.
 * Each onResume rebuilds the rows and attaches a new SettingsAdapter over items and skuDetails. It
 * also collects the sku of every stored pack and, one second later, creates a BillingManager,
 * attaches its callbacks and queries subscriptions. Loaded product details replace skuDetails and
 * reach the adapter through refreshAdapter, and a click on a sku launches the purchase flow for
 * the matching product. Purchase updates open a loading dialog held in the dialog field, which the
 * completion callback dismisses.
 */
package com.image.translate.cameratranslator.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingResult;
import com.image.translate.cameratranslator.AppController;
import com.image.translate.cameratranslator.R;
import com.image.translate.cameratranslator.models.Config;
import com.image.translate.cameratranslator.models.LanguageOption;
import com.image.translate.cameratranslator.utilitis.AppUtils;
import com.image.translate.cameratranslator.utilitis.BillingManager;

import java.util.ArrayList;
import java.util.List;

import adapters.SettingsAdapter;
import listeners.BillingListener;

public class MoreFragment extends Fragment {

    Config config;

    // views + state
    RecyclerView recyclerView;
    ProgressBar progressBar;
    SettingsAdapter adapter;

    // data
    List<LanguageOption> items = new ArrayList<>();
    String[] titles = new String[5];

    // flags
    private boolean purchaseChecked = false;
    private boolean billingReady = false;

    // billing
    BillingManager billingManager;
    /**
     * Raw list of ProductDetails; it stays empty until onProductDetailsLoaded replaces it with the
     * loaded list.
     */
    List skuDetails = new ArrayList();

    /**
     * The most recent loading dialog. Each purchase update overwrites it, so only that one can be
     * dismissed by onPurchaseCompleted.
     */
    AlertDialog dialog;
    // ----------------------------------------------------
    //  Binding
    // ----------------------------------------------------

    private void bindViews(View v) {
        recyclerView = v.findViewById(R.id.more_list);
        progressBar = v.findViewById(R.id.progress_bar);
    }

    // ----------------------------------------------------
    //  Menu data
    // ----------------------------------------------------

    private void loadMenuItems() {

        // Cleared first, so repeated calls from onResume and onPurchaseFailed never duplicate
        // rows.
        items.clear();

        // Each call yields exactly five rows in a fixed order, and only the fourth depends on the
        // stored user.
        items.add(new LanguageOption("Profile",
                "Information about the data we collect and data we don't.",
                0, R.drawable.ic_profile_item));
        items.add(new LanguageOption("Integrated Camera",
                "Capture Image with in app camera. Turn it off to use Default camera like previous version!",
                7, R.drawable.ic_camera_item));
        items.add(new LanguageOption("Support",
                "Have any issues using the app? Contact us , we are here to help you!",
                1, R.drawable.ic_support_item));
        // The user counts as pro if any of the three stored flags is set; the Pro row then takes
        // the place of ProPack.
        if (AppUtils.loadUser(getActivity()).getPro() || AppUtils.loadUser(getActivity()).isOldPro() || AppUtils.loadUser(getActivity()).isOldSubs()) {
            items.add(new LanguageOption("Pro",
                    "I'm Pro User right now",
                    5, R.drawable.ic_common_item));
        }
        else {
            items.add(new LanguageOption("ProPack",
                    "Spread the word with your community",
                    4, R.drawable.ic_common_item));
        }

        items.add(new LanguageOption("Share Now",
                "Spread the word with your community",
                3, R.drawable.ic_common_item));
    }


    private void refreshAdapter() {
        // Posted to the UI thread because billing callbacks also call it; they may arrive after
        // the fragment has left its activity.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(() -> {
            // Passes the current skuDetails, which may have been replaced since the adapter was
            // built.
            adapter.updateList(items, skuDetails);
        });
    }

    // ----------------------------------------------------
    //  Adapter Setup
    // ----------------------------------------------------

    private void setupAdapter() {

        // A new adapter is built and attached on every resume, starting with whatever skuDetails
        // holds at that moment.
        adapter = new SettingsAdapter(getActivity(), items, skuDetails);
        recyclerView.setAdapter(adapter);

        // subscription click listener
        adapter.setListener(sku -> {

            com.android.billingclient.api.ProductDetails selected = null;

            // Finds the details whose product id equals the clicked sku. If none matches, selected stays
            // null and is still passed to launchBillingFlow.
            for (Object o : skuDetails) {
                com.android.billingclient.api.ProductDetails d =
                        (com.android.billingclient.api.ProductDetails) o;
                if (d.getProductId().equals(sku)) {
                    selected = d;
                    break;
                }
            }

            billingManager.launchBillingFlow(selected, getActivity());
        });

        // After 500 ms the list scrolls to the last position the adapter reports, and 500 ms later
        // back to the top. With an item count of 5, that last position is 4.
        new Handler().postDelayed(() -> {
            recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1); // scroll to bottom
            new Handler().postDelayed(() -> recyclerView.smoothScrollToPosition(0), 500); // back to top
        }, 500);
    }

    // ----------------------------------------------------
    //  Progress Dialog
    // ----------------------------------------------------

    private AlertDialog createLoadingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_loading,null);

        // Not cancelable, so it stays up until onPurchaseCompleted dismisses it.
        builder.setView(dialogView)
        .setCancelable(false);

        AlertDialog dialog = builder.create();
        // Shown before returning, so the caller gets a dialog that is already on screen.
        dialog.show();

        return dialog;
    }

    // ----------------------------------------------------
    //  Fragment lifecycle
    // ----------------------------------------------------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_more, container, false);

        bindViews(v);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Added once per view here, since each addItemDecoration call adds another divider.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null)
            config = ((AppController) getActivity().getApplicationContext()).getConfig();
        if (config != null) {
            // Reports the screen with the config's session id, or with the default one when no
            // config is loaded.
            AppUtils.submitRating("MoreFragment", config.sessionid);
        }
        else {
            AppUtils.submitRating("MoreFragment", AppUtils.defaultSessionId);
        }

        // initial menu
        loadMenuItems();
        setupAdapter();

        List skuList = new ArrayList();
        // Collects the sku of every stored pack, in stored order, for the BillingManager.
        for (int i = 0; i < AppUtils.loadPacks(getActivity()).size(); i++){
            skuList.add(AppUtils.loadPacks(getActivity()).get(i).getSku());
        }

        // set up billing after a short delay
        new android.os.Handler().postDelayed(() -> {
            // Not when the fragment has left its activity in the meantime.
            if (getActivity() == null) return;

            // init billing
            billingManager = new BillingManager(getActivity(), skuList);

            // The callback is set before querySubscriptions runs below, so its responses reach
            // these handlers. A new BillingManager is created on every resume.
            billingManager.setCallback(new BillingListener() {

                @Override
                public void onPurchasesUpdated(BillingResult billingResult, List purchases) {
                    // The dialog opens before the result is checked, so it appears for every
                    // outcome. Only onPurchaseCompleted dismisses it.
                    dialog = createLoadingDialog();
                    // Only an OK result with a non-null list hands each purchase, together with
                    // the open dialog, to handlePurchase.
                    if (billingResult.getResponseCode() == com.android.billingclient.api.BillingClient.BillingResponseCode.OK && purchases != null) {
                        for (Object p : purchases) {
                            com.android.billingclient.api.Purchase purchase = (com.android.billingclient.api.Purchase) p;
                            billingManager.handlePurchase(purchase, dialog);
                        }
                    }
                    else if (billingResult.getResponseCode() == com.android.billingclient.api.BillingClient.BillingResponseCode.USER_CANCELED) {
                        // cancelled by the user: nothing to do
                    } else {
                        // other errors: nothing to do
                    }
                }

                @Override
                public void onPurchaseFailed() {
                    // A failed or cancelled purchase rebuilds the rows, so the pro rows match the
                    // user state at that moment.
                    loadMenuItems();
                    refreshAdapter();
                }

                @Override
                public void onProductDetailsLoaded(BillingResult billingResult, List skuDetailsList) {
                    // Replaces the list object, so the adapter gets it through the refreshAdapter
                    // call below.
                    skuDetails = skuDetailsList;
                    new StringBuilder().append("onSkuDetailsResponse: upar ").append(skuDetailsList.toString());
                    // hide spinner first
                    progressBar.setVisibility(View.GONE);

                    refreshAdapter();
                }

                @Override
                public void onPurchaseCompleted() {
                    // Checks isShowing, so a dialog that is already dismissed, or a missing one,
                    // is skipped.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });

            // Runs last inside the delayed task, after the callback above is attached.
            billingManager.querySubscriptions();

        }, 1000);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result to the superclass unchanged.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
