/*
 * Adds authentication and bookkeeping headers to every request made by ApiClient's OkHttp client.
 * The three tokens come from Authenticator.passingtoken applied to the current user's diff value
 * and to two seeds held in AppUtils, and each result is hex-encoded.
 */
package app.api;

import com.image.translate.cameratranslator.AppController;
import com.image.translate.cameratranslator.modelsV2.User;
import com.image.translate.cameratranslator.utilitis.Authenticator;
import com.image.translate.cameratranslator.utilitis.AppUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();

        String xToken = "";
        String xTokenOcr = "";
        String xTokenServer = "";

        User user = AppUtils.currentUser;

        // With no current user, all three token headers are still sent, as empty strings.
        if (user != null) {
            xToken = Authenticator.bytesToHex(Authenticator.passingtoken(user.getDiff()));
            xTokenOcr = Authenticator.bytesToHex(Authenticator.passingtoken(AppUtils.ocrTokenSeed));
            xTokenServer = Authenticator.bytesToHex(Authenticator.passingtoken(AppUtils.serverTokenSeed));
        }

        Request newRequest = originalRequest.newBuilder()
                .header("X-token", xToken)
                .header("X-token-ocr", xTokenOcr)
                .header("X-token-server", xTokenServer)
                .header("X-time", String.valueOf(System.currentTimeMillis()))
                .header("idToken", AppController.installId)
                .header("Connection", "close")
                .build();

        return chain.proceed(newRequest);
    }
}
