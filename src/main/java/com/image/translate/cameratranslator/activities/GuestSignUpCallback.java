/*
 * Guest counterpart of the Google sign-up country step. It takes the lookup result and resolves a
 * country code. It then posts guestSignup with that code and the player id.
 * GuestSignUpRetrofitCallback handles the response and reads activity and vpnInUse back from this
 * object. Lookup errors and unparsable responses restore the login options and log a failed IP
 * call tagged UNKNOWN or EXCEPTION.
 */
package com.image.translate.cameratranslator.activities;

import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Toast;

import com.image.translate.cameratranslator.utilitis.AnalyticsLogger;

import com.google.gson.Gson;

import lookup.CountryCallback;

import org.json.JSONException;
import org.json.JSONObject;

class GuestSignUpCallback implements CountryCallback {

    final LoginActivity activity;
    final TelephonyManager manager;
    final String playerId;
    final boolean vpnInUse;

    GuestSignUpCallback(LoginActivity activity, TelephonyManager manager, String playerId, boolean vpnInUse) {
        this.activity = activity;
        this.manager = manager;
        this.playerId = playerId;
        this.vpnInUse = vpnInUse;
    }


    @Override
    public void onError() {
        Toast.makeText(activity, "Login Failed! Try Again", Toast.LENGTH_SHORT).show();
        activity.progressBar.setVisibility(View.GONE);
        activity.loginOptionsLayout.setVisibility(View.VISIBLE);
        AnalyticsLogger.logIpCall("UNKNOWN", "GUEST", "FAILED");
    }


    @Override
    public void onSuccess(String responseString, Gson info) {

        try {
            // A missing key throws JSONException and goes to the catch; an empty value falls
            // through to the SIM check.
            String countryCode = new JSONObject(responseString).getString("countryCode");

            if (countryCode.isEmpty() && manager != null) {
                // Example: a SIM country of "de" is sent as "DE"; with no TelephonyManager the
                // empty code is sent as is.
                countryCode = manager.getSimCountryIso().toUpperCase();
            }
            AnalyticsLogger.logIpCall(countryCode, "GUEST", "SUCCESS");
            app.api.ApiClient.getApiService().guestSignup(countryCode, playerId).enqueue(new GuestSignUpRetrofitCallback(GuestSignUpCallback.this));

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity, "Login Failed! Try Again", Toast.LENGTH_SHORT).show();
            activity.progressBar.setVisibility(View.GONE);
            activity.loginOptionsLayout.setVisibility(View.VISIBLE);
            AnalyticsLogger.logIpCall("EXCEPTION", "GUEST", "FAILED");
        }
    }
}
