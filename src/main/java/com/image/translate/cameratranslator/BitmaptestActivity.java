package com.image.translate.cameratranslator;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import res.Id;
import res.Layout;

public class BitmaptestActivity extends AppCompatActivity {
    ImageView imageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.activity_bitmaptest);
        imageView = findViewById(Id.bitmap_image);

        Intent intent = getIntent();
        // With no "BitmapImage" extra this is null, and the view then shows nothing. Any other
        // Parcelable type fails the cast below.
        Parcelable parcelable = intent.getParcelableExtra("BitmapImage");
        Bitmap bitmap = (Bitmap) parcelable;
        imageView.setImageBitmap(bitmap);
    }

}
