package listeners;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.List;

/** What BillingManager reports: purchases, a failed purchase, a completed one, product details. */
public interface BillingListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);

    void onPurchaseFailed();

    void onPurchaseCompleted();

    void onProductDetailsLoaded(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
