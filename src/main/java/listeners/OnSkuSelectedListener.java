package listeners;

/** Told which subscription SKU a pack row's card chose. */
public interface OnSkuSelectedListener {
    void onSkuSelected(String sku);
}
