/*
 * Renders a settings list in a RecyclerView, where null entries become header rows and ItemDetail
 * entries become rows with a title, text, icon, switch and colored background. A switch change
 * made by touch is routed by the item's count: 1 and 2 save flags through PreferenceUtils, and 4
 * saves the instant flag, then posts or cancels an ongoing notification that opens
 * InstantTranslate. On Android 13 and up, that save waits for notification permission. After
 * routing, the row is repainted and the OnToggleListener given to setListener is told the new
 * state and count. Tapping a card opens HowToActivity with the item's count.
 */
package adapters;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.NotificationCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.image.translate.cameratranslator.R;
import com.image.translate.cameratranslator.activities.HowToActivity;
import com.image.translate.cameratranslator.activities.InstantTranslate;
import com.image.translate.cameratranslator.modelsV2.ItemDetail;
import com.image.translate.cameratranslator.utilitis.PreferenceUtils;

import java.util.List;

import listeners.OnToggleListener;
import permissions.PermissionCallback;
import permissions.PermissionRequest;

public class SettingsAdapter2 extends RecyclerView.Adapter {
    /**
     * Receives every user toggle with the new state and the item's count; it is only assigned in
     * setListener and is dereferenced directly in the checked-change handler, so setListener must
     * run before the user can touch a switch.
     */
    OnToggleListener listener;
    /**
     * Mixes null entries, shown as headers, with ItemDetail entries; adapter positions index
     * straight into it.
     */
    List items;
    /**
     * Serves as the context for inflating, colors, preferences, the notification manager and
     * starting activities.
     */
    Activity activity;


    public SettingsAdapter2(Activity activity, List items) {
        this.activity = activity;
        this.items = items;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry gives view type 0, which onCreateViewHolder turns into a header
        // PlainHolder; any other entry gives type 1, a ToggleHolder.
        if (items.get(position) == null) {
            return 0;
        } else {
            return 1;

        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header holders bind nothing; only toggle rows read an ItemDetail.
        if (holder instanceof ToggleHolder) {
            ItemDetail currentItem = (ItemDetail) items.get(position);
            ((ToggleHolder) holder).titleText.setText(currentItem.getLabel());
            ((ToggleHolder) holder).subtitleText.setText(currentItem.getText());

            // A rebound row starts untouched, so the bound value is not taken for a user toggle.
            ((ToggleHolder) holder).userToggled = false;
            ((ToggleHolder) holder).toggle.setChecked(currentItem.isEnabled());

            // Background follows the stored enabled state; the checked-change handler repaints
            // with the same two colors after a user toggle.
            if (currentItem.isEnabled()) {
                ((ToggleHolder) holder).rowBackground.setBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, R.color.row_enabled));
            } else {
                ((ToggleHolder) holder).rowBackground.setBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, R.color.row_disabled));
            }


            // Holders are reused, so the tint is cleared first; otherwise a row recycled from the
            // count-4 item would keep its cyan tint. Counts other than 1, 2 and 4 set no image and
            // keep whatever the view last showed.
            ImageViewCompat.setImageTintList(((ToggleHolder) holder).iconView, null);
            switch (currentItem.getCount()) {
                case 1:
                    ((ToggleHolder) holder).iconView.setImageResource(R.drawable.ic_st);
                    break;
                case 2:
                    ((ToggleHolder) holder).iconView.setImageResource(R.drawable.ic_ft);
                    break;
                case 4:
                    ((ToggleHolder) holder).iconView.setImageResource(R.drawable.ic_instant);
                    // Only the instant item gets a tint, and the reset above removes it on the
                    // next bind.
                    ImageViewCompat.setImageTintList(((ToggleHolder) holder).iconView, ColorStateList.valueOf(Color.parseColor("#00BCD4")));
                    break;
            }

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 from getItemViewType builds a toggle row; 0, and any other value, builds a header
        // row.
        switch (viewType) {

            case 1:
                return new ToggleHolder(LayoutInflater.from(activity).inflate(R.layout.item_setting, parent, false));

            default:
                return new PlainHolder(LayoutInflater.from(activity).inflate(R.layout.item_setting_header, parent, false));

        }
    }

    /**
     * Id 1 is the id showNotification posts under, so this removes the ongoing instant
     * notification.
     */
    public void cancelNotification() {
        NotificationManager notificationManager =
                (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(1);

    }

    public void showNotification() {
        Intent intent = new Intent(activity, InstantTranslate.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls reuse one PendingIntent;
        // FLAG_IMMUTABLE stops the receiving side from altering the intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationChannel notificationChannel = null;
        // Notification channels exist only from Android O; below it, the channel stays null, the
        // three guarded blocks are skipped and NotificationCompat ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Id "4655" must match the id given to the builder and setChannelId below;
            // IMPORTANCE_LOW posts without sound.
            notificationChannel = new NotificationChannel("4655",
                    "NOTIFICATION_CHANNEL_NAME",
                    NotificationManager.IMPORTANCE_LOW);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannel.enableVibration(true);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
        }

        NotificationManager notificationManager =
                (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists makes no duplicate, so this may run on
            // every show.
            notificationManager.createNotificationChannel
                    (notificationChannel);
        }

        Bitmap bm = BitmapFactory.decodeResource(activity.getResources(), R.drawable.notification_large_icon);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(activity, "4655");

        // setOngoing keeps the notification from being swiped away; tapping it fires pendingIntent
        // and opens InstantTranslate.
        notificationBuilder.setContentTitle(activity.getString(R.string.notification_title)).setContentText(activity.getString(R.string.notification_text))
                .setChannelId("4655").setOngoing(true).setContentIntent(pendingIntent).setLargeIcon(bm).setSmallIcon(R.drawable.notification_icon);

        // The fixed id 1 makes a second show replace the existing notification, and lets
        // cancelNotification remove it.
        notificationManager.notify(1,
                notificationBuilder.build());
    }

    /**
     * Holds one toggle row; its listeners are attached once here and find their item through
     * getAdapterPosition at event time, so they stay correct when the holder is rebound to another
     * position.
     */
    class ToggleHolder extends RecyclerView.ViewHolder {
        // Set when the user touches the switch and cleared on each bind; checked changes are only
        // handled while it is set.
        boolean userToggled = false;
        TextView titleText;
        TextView subtitleText;
        ImageView iconView;
        Switch toggle;
        CardView card;
        View rowBackground;
        public ToggleHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.setting_title);
            subtitleText = view.findViewById(R.id.setting_text);
            iconView = view.findViewById(R.id.setting_icon);
            toggle = view.findViewById(R.id.setting_switch);
            card = view.findViewById(R.id.setting_card);
            rowBackground = view.findViewById(R.id.setting_background);

            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, HowToActivity.class);
                    // HowToActivity receives the row's count as the int extra "type", read from
                    // the position at click time.
                    intent.putExtra("type", ((ItemDetail) getAdapter().items.get(ToggleHolder.this.getAdapterPosition())).getCount());
                    activity.startActivity(intent);
                }
            });

            // Returning false leaves the touch to the switch so it still flips; the flag only
            // marks the coming checked change as coming from the user rather than from setChecked
            // in onBindViewHolder.
            toggle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    userToggled = true;
                    return false;
                }
            });

            toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, final boolean b) {

                    // setChecked during binding fires this with the flag cleared, so binding never
                    // writes preferences or touches the notification.
                    if (userToggled) {

                        // The count picks which setting the switch controls.
                        int type = ((ItemDetail) getAdapter().items.get(ToggleHolder.this.getAdapterPosition())).getCount();

                        switch (type) {
                            case 1:
                                PreferenceUtils.saveStFlag(activity, b);
                                break;
                            case 2:
                                PreferenceUtils.setFtFlag(activity, b);
                                break;
                            case 4:

                                // On Android 13 (TIRAMISU) and up, posting notifications needs the
                                // POST_NOTIFICATIONS runtime permission, so the flag is saved and
                                // the notification shown only inside onPermissionAllowed.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    new PermissionRequest(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}).request(new PermissionCallback() {
                                        @Override
                                        public void onPermissionAllowed() {
                                            PreferenceUtils.setInstantFlag(activity, b);
                                            // The flag read back equals b, written just above, and
                                            // decides between posting and cancelling.
                                            if (PreferenceUtils.getInstantFlag(activity)) {
                                                showNotification();
                                            } else {
                                                cancelNotification();
                                            }
                                        }
                                    });
                                } else {
                                    PreferenceUtils.setInstantFlag(activity, b);
                                    if (PreferenceUtils.getInstantFlag(activity)) {
                                        showNotification();
                                    } else {
                                        cancelNotification();

                                    }

                                }
                                break;


                        }


                        // This runs right away for every count, so for count 4 on Android 13 and
                        // up the row is repainted and the listener told before any permission
                        // callback.
                        if (b) {
                            rowBackground.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getAdapter().activity, R.color.row_enabled));
                        } else {
                            rowBackground.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getAdapter().activity, R.color.row_disabled));
                        }

                        // The listener is called for any count, including counts the switch above
                        // does not handle.
                        getAdapter().listener.onToggled(b, ((ItemDetail) getAdapter().items.get(getAdapterPosition())).getCount());
                    }
                }
            });

        }

        /**
         * Lets the anonymous listeners reach the enclosing adapter's items, activity and listener.
         */
        final SettingsAdapter2 getAdapter() {
            return SettingsAdapter2.this;
        }
    }

    /**
     * Header row for null entries; nothing is bound into it.
     */
    class PlainHolder extends RecyclerView.ViewHolder {


        public PlainHolder(View view) {
            super(view);

        }


    }

    /**
     * Must be called before the first user toggle, since the toggle handler calls this listener
     * with no null check.
     */
    public void setListener(OnToggleListener listener) {

        this.listener = listener;
    }

}
