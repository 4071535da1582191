/*
 * Handles the HTTP result of createUser and hands off to LoginActivity.loginUser, which performs
 * the actual login. The activity, account and VPN flag all come from the GoogleSignUpCallback that
 * started the request.
 */
package com.image.translate.cameratranslator.activities;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.image.translate.cameratranslator.utilitis.PreferenceUtils;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the Google sign-up response. Success logs in with retry true, HTTP 500 logs in with
 * retry false, and any other code shows the login options again.
 */
class GoogleSignUpRetrofitCallback implements Callback {

    final GoogleSignUpCallback callback;

    GoogleSignUpRetrofitCallback(GoogleSignUpCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        // No response was received at all, so no login is attempted; the user only gets a toast
        // and the login options back.
        Log.d("LoginActivity", "onResponse: SIGNUP ERROR" + throwable.getLocalizedMessage());
        Toast.makeText(callback.activity, "Check your internet!", Toast.LENGTH_SHORT).show();
        callback.activity.progressBar.setVisibility(View.GONE);
        callback.activity.loginOptionsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResponse(Call call, Response response) {
        Log.d("LoginActivity", "onResponse: SIGNUP " + response.isSuccessful());

        if (response.isSuccessful()) {
            callback.activity.loginUser(callback.account, callback.vpnInUse, true);
            // This runs right after loginUser enqueues its request, so it reads the config
            // AppController holds before the login response replaces it.
            PreferenceUtils.setAutoCount(callback.activity,callback.activity.appController.getConfig().freeVisionScans);
        } else {
            try {
                // Reading the error body can throw IOException; the catch only logs it, and the
                // status-code check below still runs.
                Log.d("LoginActivity", "onResponse: error " + response.errorBody().string());
                Log.d("LoginActivity", "onResponse: errorcoe " + response.code());
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A 500 still proceeds to loginUser, only with retry false; any other error code, such
            // as 400, ends the attempt here.
            if (response.code() == 500) {
                callback.activity.loginUser(callback.account, callback.vpnInUse, false);
            } else {
                callback.activity.progressBar.setVisibility(View.GONE);
                callback.activity.loginOptionsLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
