package ocr;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.image.translate.cameratranslator.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OCR through the OCR.space parse API: the image goes up as a base64 JPEG with the API key and
 * the OCR.space language code, and the parsed text of every result comes back. The endpoint is the
 * system property "ocr.space.url". Which languages it reads is the R.array.ocr_languages list
 * ("code3 iso3" entries: the OCR.space code, then the ISO 639-2 code).
 */
public class LanguageSupport {
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    private final Context context;

    public LanguageSupport(Context context) {
        this.context = context;
    }

    public static String endpoint() {
        return System.getProperty("ocr.space.url", "https://api.ocr.space/parse/image");
    }

    /** True when the language (an ISO 639-2 code such as "eng" or "fra") is in the OCR list. */
    public static boolean isLanguageSupported(String iso3Language, Context context) {
        for (String entry : context.getResources().getStringArray(R.array.ocr_languages)) {
            if (entry.substring(entry.indexOf(' ') + 1).trim().equals(iso3Language)) {
                return true;
            }
        }
        return false;
    }

    /** Reads the text in the bitmap; the callback runs on the main thread. */
    public void scan(Bitmap bitmap, String language, String apiKey, ScanCallback callback) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        String image = "data:image/jpeg;base64," + Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP);
        FormBody body = new FormBody.Builder()
                .add("apikey", apiKey)
                .add("language", language)
                .add("isOverlayRequired", "false")
                .add("base64Image", image)
                .build();
        Request request = new Request.Builder().url(endpoint()).post(body).build();
        Handler main = new Handler(Looper.getMainLooper());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(callback::onScanFailed);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = null;
                try (Response r = response) {
                    if (r.isSuccessful() && r.body() != null) {
                        text = parse(r.body().string());
                    }
                } catch (JSONException e) {
                    text = null;
                }
                String result = text;
                main.post(() -> {
                    if (result == null) {
                        callback.onScanFailed();
                    } else {
                        callback.onScanComplete(result);
                    }
                });
            }
        });
    }

    /** The parsed text of all results, or null when OCR.space reports an error. */
    static String parse(String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        if (root.optBoolean("IsErroredOnProcessing", false)) {
            return null;
        }
        JSONArray results = root.optJSONArray("ParsedResults");
        StringBuilder text = new StringBuilder();
        for (int i = 0; results != null && i < results.length(); i++) {
            text.append(results.getJSONObject(i).optString("ParsedText", ""));
        }
        return text.toString().trim();
    }
}
