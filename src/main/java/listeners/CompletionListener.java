package listeners;

/** Told when a request that needs no result (such as a rating) has finished, either way. */
public interface CompletionListener {
    void onComplete();
}
