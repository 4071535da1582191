/*
 * Shows the Bitmap passed as the "BitmapImage" Parcelable extra in a single ImageView.
 */
package com.image.translate.cameratranslator;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;


public class BitmaptestActivity extends AppCompatActivity {
    ImageView imageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bitmaptest);
        imageView = findViewById(R.id.bitmap_image);

        Intent intent = getIntent();
        // The extra must hold a Bitmap for the cast to succeed; if it is absent,
        // getParcelableExtra returns null.
        Parcelable parcelable = intent.getParcelableExtra("BitmapImage");
        Bitmap bitmap = (Bitmap) parcelable;
        imageView.setImageBitmap(bitmap);
    }

}
