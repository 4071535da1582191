/*
 * Turns a country lookup made during Google sign-up into a server account-creation request. The
 * lookup response is parsed for its country code. When that code is empty, the SIM country is used
 * instead. createUser is then sent with the account's profile and ID token, and
 * GoogleSignUpRetrofitCallback takes over, reading the activity, account and VPN flag back from
 * this object. Each failure path logs a failed IP call, shows a toast and swaps the progress bar
 * for the login options.
 */
package com.image.translate.cameratranslator.activities;

import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import com.google.gson.Gson;

import lookup.CountryCallback;

import org.json.JSONException;
import org.json.JSONObject;

class GoogleSignUpCallback implements CountryCallback {

    /**
     * GoogleSignUpRetrofitCallback reads activity, account and vpnInUse through these
     * package-private fields after the request returns.
     */
    final LoginActivity activity;
    final TelephonyManager manager;
    final GoogleSignInAccount account;
    final String playerId;
    final boolean vpnInUse;

    GoogleSignUpCallback(LoginActivity activity, TelephonyManager manager, GoogleSignInAccount account, String playerId, boolean vpnInUse) {
        this.activity = activity;
        this.manager = manager;
        this.account = account;
        this.playerId = playerId;
        this.vpnInUse = vpnInUse;
    }


    @Override
    public void onError() {
        Toast.makeText(activity, "Login Failed! Try Again", Toast.LENGTH_SHORT).show();
        com.image.translate.cameratranslator.utilitis.AnalyticsLogger.logIpCall("UNKNOWN", "GOOGLE","FAILED");
        activity.progressBar.setVisibility(View.GONE);
        activity.loginOptionsLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public void onSuccess(String responseString, Gson info) {

        try {
            // getString throws JSONException when the key is missing, which lands in the catch
            // below; an empty value is kept and handled next.
            String countryCode = new JSONObject(responseString).getString("countryCode");

            if (countryCode.isEmpty() && manager != null) {
                // Falls back to the SIM's ISO country code, upper-cased, so "us" becomes "US";
                // with no TelephonyManager the empty code is sent unchanged.
                countryCode = manager.getSimCountryIso().toUpperCase();
            }

            String name = account.getDisplayName();
            String email = account.getEmail();
            String id = account.getIdToken();
            String iddd = account.getIdToken();
            // String.valueOf turns a missing photo Uri into the text "null" rather than passing a
            // null argument.
            String photoUrl = String.valueOf(account.getPhotoUrl());

            com.image.translate.cameratranslator.utilitis.AnalyticsLogger.logIpCall(countryCode, "GOOGLE","SUCCESS");
            app.api.ApiClient.getApiService().createUser(
                    name, email, photoUrl, id, 0, countryCode, playerId
            ).enqueue(new GoogleSignUpRetrofitCallback(this));

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity, "Login Failed! Try Again", Toast.LENGTH_SHORT).show();
            activity.progressBar.setVisibility(View.GONE);
            activity.loginOptionsLayout.setVisibility(View.VISIBLE);
            com.image.translate.cameratranslator.utilitis.AnalyticsLogger.logIpCall("EXCEPTION", "GOOGLE","FAILED");
        }
    }
}
