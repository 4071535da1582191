/*
 * Full-screen splash that initializes the Mobile Ads SDK, shows the logo and waits for
 * connectivity before opening LoginActivity. checkNetwork either moves on at once or shows a
 * non-cancelable dialog. The dialog's retry button runs the check again, and its exit button
 * finishes the splash.
 */
package com.image.translate.cameratranslator.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.MobileAds;

import com.image.translate.cameratranslator.R;

public class SplashActivity extends AppCompatActivity {
    ImageView logoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        logoView = findViewById(R.id.splash_logo);
        MobileAds.initialize(this);
        Glide.with(this).load(R.drawable.logo).into(logoView);
        checkNetwork();
    }

    public void checkNetwork() {
        // getActiveNetworkInfo returns null when no default network is active; any non-null result
        // counts as connected here.
        if (((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() == null) {
            new AlertDialog.Builder(this).setTitle(R.string.no_internet_title).setMessage(R.string.no_internet_message).setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Retry re-runs the whole check, so each failed attempt shows a fresh dialog.
                    SplashActivity.this.checkNetwork();
                }
            }).setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    SplashActivity.this.finish();
                }
            }).setCancelable(false).show();
        } else {
            onNetworkReady();
        }
    }

    public void onNetworkReady() {
        startActivity(new Intent(this, LoginActivity.class));
        // finish removes the splash, so pressing back in LoginActivity does not return here.
        finish();
    }
}
