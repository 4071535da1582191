package listeners;

/** Told when an ad has loaded (the caller may show it) or when there is none to wait for. */
public interface AdListener {
    void onAdLoaded();

    void onDismiss();
}
