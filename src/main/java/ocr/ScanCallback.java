package ocr;

/** Result of an OCR scan: the recognised text (possibly empty), or a failure. */
public interface ScanCallback {
    void onScanComplete(String result);

    void onScanFailed();
}
