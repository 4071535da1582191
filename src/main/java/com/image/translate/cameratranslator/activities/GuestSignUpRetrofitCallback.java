/*
 * Handles the guestSignup HTTP result. It continues to LoginActivity.guestLogin, which fetches the
 * guest user by device id, or it restores the login options.
 */
package com.image.translate.cameratranslator.activities;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the guest sign-up response. Success and HTTP 500 both continue to guestLogin; any other
 * code shows the login options again.
 */
class GuestSignUpRetrofitCallback implements Callback {

    final GuestSignUpCallback callback;

    GuestSignUpRetrofitCallback(GuestSignUpCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        Log.d("LoginActivity", "onResponse: SIGNUP ERROR" + throwable.getLocalizedMessage());
        // Transport failure with no HTTP response: guestLogin is not attempted.
        Toast.makeText(callback.activity, "Check your internet!", Toast.LENGTH_SHORT).show();
        callback.activity.progressBar.setVisibility(View.GONE);
        callback.activity.loginOptionsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResponse(Call call, Response response) {
        Log.d("LoginActivity", "onResponse: SIGNUP " + response.isSuccessful());

        if (response.isSuccessful()) {
            // The free scan allowance is seeded only after a successful sign-up, and before
            // guestLogin replaces the config with the new user's.
            com.image.translate.cameratranslator.utilitis.PreferenceUtils.setAutoCount(callback.activity, callback.activity.appController.getConfig().freeVisionScans);
            callback.activity.guestLogin(callback.vpnInUse);
        } else {
            try {
                // Reading the error body can throw IOException; the catch only logs it, so the
                // code check below runs either way.
                Log.d("LoginActivity", "onResponse: getMessage() -> " + response.errorBody().string());
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A 500 still proceeds to guestLogin; other error codes, such as 400, leave the user
            // on the login options.
            if (response.code() == 500) {
                callback.activity.guestLogin(callback.vpnInUse);
            } else {
                callback.activity.progressBar.setVisibility(View.GONE);
                callback.activity.loginOptionsLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
