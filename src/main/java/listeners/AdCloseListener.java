package listeners;

/** Told when a shown ad has closed. */
public interface AdCloseListener {
    void onClose();
}
