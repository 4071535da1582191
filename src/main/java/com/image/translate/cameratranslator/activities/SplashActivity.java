package com.image.translate.cameratranslator.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.MobileAds;

import res.ColorRes;
import res.Id;
import res.Layout;
import res.StringRes;

public class SplashActivity extends AppCompatActivity {
    ImageView logoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1 is Window.FEATURE_NO_TITLE, which must be requested before setContentView.
        requestWindowFeature(1);
        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN, passed as both the value and the
        // mask.
        getWindow().setFlags(1024, 1024);
        setContentView(Layout.m);
        logoView = (ImageView) findViewById(Id.w1);
        MobileAds.initialize(this);
        Glide.with(this).load(ColorRes.q).into(logoView);
        checkNetwork();
    }

    /**
     * Only the absence of an active network is detected. The dialog cannot be dismissed by touch,
     * and each retry runs this check again, opening a new dialog while still offline.
     */
    public void checkNetwork() {
        if (((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() == null) {
            new AlertDialog.Builder(this).setTitle(StringRes.O).setMessage(StringRes.m0).setPositiveButton(StringRes.Z, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    SplashActivity.this.checkNetwork();
                }
            }).setNegativeButton(StringRes.m, new DialogInterface.OnClickListener() {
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
        finish();
    }
}
