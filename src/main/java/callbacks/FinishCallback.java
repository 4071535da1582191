package callbacks;

/** Told when a language sheet has stored its choice and can close. */
public interface FinishCallback {
    void onFinish();
}
