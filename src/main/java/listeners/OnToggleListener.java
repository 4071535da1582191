package listeners;

/** Told when a tools row's switch is flipped, with the row's mode. */
public interface OnToggleListener {
    void onToggled(boolean enabled, int mode);
}
