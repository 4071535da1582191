package lookup;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Looks up the country of the device's IP address: an HTTP GET of a JSON document that holds
 * "countryCode". The URL is the system property "country.lookup.url". The callback runs on the
 * main thread.
 */
public class CountryLookup {
    private static final OkHttpClient client = new OkHttpClient();

    public static String lookupUrl() {
        return System.getProperty("country.lookup.url", "http://localhost:8765/country");
    }

    public static void lookupCountry(Context context, CountryCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(lookupUrl()).get().build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(callback::onError);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() != null ? response.body().string() : "";
                boolean ok = response.isSuccessful();
                response.close();
                main.post(() -> {
                    if (ok) {
                        callback.onSuccess(body, new Gson());
                    } else {
                        callback.onError();
                    }
                });
            }
        });
    }
}
