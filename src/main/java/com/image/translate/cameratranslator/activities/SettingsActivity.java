/*
 * Settings screen whose switches write straight to stored preferences. One switch also posts or
 * cancels an ongoing notification that opens InstantTranslate. onCreate binds the views, sets each
 * switch from its stored value before attaching listeners, shows the app version, and wires two
 * text buttons that clear data in the TranslationDatabase. showNotification and cancelNotification
 * share notification id 1, and the notification uses channel "4655".
 */
package com.image.translate.cameratranslator.activities;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.NotificationCompat;

import com.image.translate.cameratranslator.R;
import com.image.translate.cameratranslator.utilitis.AppUtils;
import com.image.translate.cameratranslator.utilitis.PreferenceUtils;

import adapters.TranslationDatabase;

public class SettingsActivity extends AppCompatActivity {
    SwitchCompat autoSwitch;
    SwitchCompat historySwitch;
    SwitchCompat notificationSwitch;
    SwitchCompat saveSwitch;
    TextView versionText;
    TextView clearCacheText;
    TextView clearHistoryText;


    /**
     * A single database helper serves both clear actions.
     */
    TranslationDatabase cacheManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        getSupportActionBar().setTitle("Settings");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        cacheManager = new TranslationDatabase(SettingsActivity.this);
        // Field names differ from the view ids: autoSwitch is vibrate_switch, saveSwitch is
        // notification_switch, and notificationSwitch is instant_switch.
        autoSwitch = findViewById(R.id.vibrate_switch);
        historySwitch = findViewById(R.id.history_switch);
        saveSwitch = findViewById(R.id.notification_switch);
        notificationSwitch = findViewById(R.id.instant_switch);

        versionText = findViewById(R.id.version_text);
        clearCacheText = findViewById(R.id.clear_cache);
        clearHistoryText = findViewById(R.id.clear_history_text);


        // The switches get their values before any listener exists, so filling them in writes no
        // preferences and neither posts nor cancels the notification.
        autoSwitch.setChecked(AppUtils.isVibrateEnabled(SettingsActivity.this));
        historySwitch.setChecked(AppUtils.isHistoryEnabled(SettingsActivity.this));
        saveSwitch.setChecked(AppUtils.isNotificationEnabled(SettingsActivity.this));
        notificationSwitch.setChecked(PreferenceUtils.getInstantFlag(SettingsActivity.this));

        try {
            // On NameNotFoundException the version text keeps whatever the layout set.
            PackageInfo pInfo = SettingsActivity.this.getPackageManager().getPackageInfo(getPackageName(), 0);
            versionText.setText("V " + pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is saved first and then read back to choose between posting and
                // cancelling, so the notification follows the stored value.
                PreferenceUtils.setInstantFlag(SettingsActivity.this, isChecked);
                if (PreferenceUtils.getInstantFlag(SettingsActivity.this)) {
                    showNotification();
                } else {
                    cancelNotification();
                }
            }
        });
        autoSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppUtils.setVibrateEnabled(SettingsActivity.this, isChecked);
            }
        });
        historySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppUtils.setHistoryEnabled(SettingsActivity.this, isChecked);
            }
        });
        saveSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppUtils.setNotificationEnabled(SettingsActivity.this, isChecked);
            }
        });
        clearCacheText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Clear cache" clears the saved bookmarks and "Clear history" the history, both on
                // the same database.
                cacheManager.clearBookmarks();
                Toast.makeText(SettingsActivity.this, R.string.cache_cleared, Toast.LENGTH_SHORT).show();
            }
        });
        clearHistoryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cacheManager.clearHistory();
                Toast.makeText(SettingsActivity.this, R.string.history_cleared, Toast.LENGTH_SHORT).show();
            }
        });


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Cancels by id 1, the same id showNotification posts under. It has no visible effect when
     * nothing is showing.
     */
    public void cancelNotification() {
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        int notificationId = 1;
        notificationManager.cancel(notificationId);
    }

    public void showNotification() {


        Intent intent = new Intent(SettingsActivity.this, InstantTranslate.class);
        // The new-task flag lets the activity start from the notification, outside any existing
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_IMMUTABLE is required from Android 12 on, where a PendingIntent must declare its
        // mutability. FLAG_UPDATE_CURRENT reuses the PendingIntent for request code 0 and updates
        // it with this intent's extras.
        PendingIntent pendingNotificationIntent = PendingIntent.getActivity(
                SettingsActivity.this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        int notificationId = 1;

        // Notification channels exist only from Android O, so every channel step is guarded by an
        // SDK check, and below O mChannel stays null.
        NotificationChannel mChannel = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mChannel = new NotificationChannel("4655", "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_LOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mChannel.enableVibration(true);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);

        }

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists keeps that channel and only updates its
            // name and description, so each toggle can make this call.
            notificationManager.createNotificationChannel(mChannel);
        }

        Bitmap bigPicture = BitmapFactory.decodeResource(
                getResources(),
                R.drawable.notification_large_icon);
        // The channel id must match the channel created above, and Android ignores it below O.
        // setOngoing stops the user swiping the notification away, so cancelNotification is how it
        // gets removed.
        NotificationCompat.Builder b = new NotificationCompat.Builder(SettingsActivity.this, "4655")
                .setContentTitle(getString(R.string.notification_title))
                .setContentText(getString(R.string.notification_text))
                .setChannelId("4655")
                .setOngoing(true)
                .setContentIntent(pendingNotificationIntent)
                .setLargeIcon(bigPicture)
                .setSmallIcon(R.drawable.notification_icon);


        // Reusing id 1 replaces any earlier notification from this method instead of adding
        // another.
        notificationManager.notify(notificationId, b.build());
    }
}
