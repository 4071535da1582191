/*
 * Builds one shared Retrofit service for the backend and exposes it statically. ensureInitialized
 * creates the single ApiClient on first call. Its constructor sets up a lenient Gson converter and
 * an OkHttp client with 120-second timeouts and AuthInterceptor, then derives the base URL from
 * encodedBaseUrl through Authenticator. Callers must run ensureInitialized before getApiService.
 */
package app.api;

import com.image.translate.cameratranslator.utilitis.Authenticator;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /**
     * Stored as hex; the constructor turns it into bytes with hexToBytes and passes them to
     * encryptUrl, whose result becomes the Retrofit base URL.
     */
    public static String encodedBaseUrl = "b25dcca44655cedb3dac944e1dde2a3b5b3248a71817b2590d5c8423f36a23f46a2c1e93445ab35d158ced54db36574b";

    private static ApiClient instance=null;
    private static Retrofit retrofit = null;
    static ApiService apiService;
    private ApiClient(){
        Gson gson = (new GsonBuilder()).setLenient().create();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.writeTimeout(120,TimeUnit.SECONDS)
                .readTimeout(120,TimeUnit.SECONDS)
                .connectTimeout(120,TimeUnit.SECONDS);
        // With retries off, a dropped connection fails the call back to its caller instead of
        // being retried.
        builder.retryOnConnectionFailure(false);
        builder.addInterceptor(new AuthInterceptor());
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(Authenticator.encryptUrl(Authenticator.hexToBytes(encodedBaseUrl)))
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(builder.build())
                    .build();

            apiService= retrofit.create(ApiService.class);


        }
    }

    /**
     * Null until ensureInitialized has run once.
     */
    public static ApiService getApiService(){
        return apiService;
    }


    public static void ensureInitialized() {
        if (instance == null) {
            instance = new ApiClient();
        }
    }
}
