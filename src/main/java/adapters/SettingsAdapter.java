/*
 * Renders a settings screen in a RecyclerView whose rows are LanguageOption objects:
 * getItemViewType reads each item's view type, and onCreateViewHolder maps codes 0, 1, 4 and 5 to
 * header, links, packs and premium holders, with any other code giving a plain setting row.
 * Holders wire their click handlers once in their constructors and look up the current item by
 * adapter position. onBindViewHolder fills them from the item list, stored preferences, the saved
 * user and the billing product list. The adapter also runs a feedback bottom sheet that posts to
 * the API, a sign-in prompt sheet, Google sign-out, and an ongoing notification for instant
 * translate that the settings switch turns on and off.
 */
package adapters;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClient;

import com.android.billingclient.api.ProductDetails;
import com.bumptech.glide.Glide;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.image.translate.cameratranslator.R;
import com.image.translate.cameratranslator.activities.InstantTranslate;
import com.image.translate.cameratranslator.activities.LoginActivity;
import com.image.translate.cameratranslator.activities.PacksActivity;
import com.image.translate.cameratranslator.activities.TOSActivity;
import com.image.translate.cameratranslator.models.Feedbacks;
import com.image.translate.cameratranslator.models.LanguageOption;
import com.image.translate.cameratranslator.modelsV2.Pack;
import com.image.translate.cameratranslator.utilitis.AnalyticsLogger;
import com.image.translate.cameratranslator.utilitis.AppUtils;
import com.image.translate.cameratranslator.utilitis.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import listeners.OnSkuSelectedListener;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Host activity, used as the context for inflating, preferences, toasts, dialogs and starting
     * other screens; the logout and sign-in flows finish it.
     */
    Activity activity;
    /**
     * Row models, each cast to LanguageOption by every lookup here, so every element must be one;
     * its size is the row count.
     */
    List items;
    /**
     * Billing products in a fixed order: index 0 is read as the monthly plan and index 1 as the
     * yearly one; prices show only when it holds more than one.
     */
    List skuDetails;
    /**
     * Receives the SKU picked in the packs row; may be null until setListener is called, in which
     * case card taps do nothing.
     */
    OnSkuSelectedListener listener;
    public SettingsAdapter(Activity activity, List items,List list) {
        this.activity = activity;
        this.items = items;
        this.skuDetails=list;

    }



    /**
     * Posts the checked reasons and free text for the current user, then updates the sheet that
     * showFeedbackDialog opened; desc and code are comma-joined lists, and progress and btn are
     * the views that were swapped before the call.
     */
    private void sendFeedback(String desc, String code, String message, final BottomSheetDialog dialog, LinearLayout progress,Button btn) {
        ApiClient.getApiService()
                .submitFeedback(AppUtils.currentUser.getId(),desc,code,message)
                .enqueue(new Callback<Feedbacks>() {
                    @Override
                    public void onResponse(Call<Feedbacks> call, Response<Feedbacks> response) {
                        // On success the spinner is hidden and the sheet closed; the body is read
                        // but not used further.
                        if (response.isSuccessful()) {
                            Feedbacks feedbacks = response.body();
                            progress.setVisibility(View.GONE);
                            if(dialog.isShowing()){
                            dialog.dismiss();
                            }

                            Toast.makeText(activity, "We got your feedback!", Toast.LENGTH_SHORT).show();

                        }else{
                            // On a server error the sheet stays open and the submit button returns
                            // so the user can retry; the views are only touched while the sheet is
                            // still showing.
                            if(dialog.isShowing()){
                                progress.setVisibility(View.GONE);
                                btn.setVisibility(View.VISIBLE);
                            }
                            Toast.makeText(activity, "Can't save feedback!, Try Again", Toast.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void onFailure(Call<Feedbacks> call, Throwable t) {
                        // A network failure gets the same recovery as a server error, with a
                        // different message.
                        if(dialog.isShowing()){
                            progress.setVisibility(View.GONE);
                            btn.setVisibility(View.VISIBLE);
                        }
                        Toast.makeText(activity, "Something went wrong try again!", Toast.LENGTH_SHORT).show();

                    }
                });
    }

    /**
     * Top row showing the signed-in user's avatar, name and premium status, plus a logout button.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {
        ImageView logoutButton;
        ImageView avatarView;
        TextView nameText, statusText, detailText;

        public HeaderHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.user_name);
            avatarView = itemView.findViewById(R.id.user_avatar);
            statusText = itemView.findViewById(R.id.user_status);
            detailText = itemView.findViewById(R.id.user_detail);
            logoutButton = itemView.findViewById(R.id.logout_button);
            // An empty click handler on the whole row, so a tap on the header does nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // Logout clears the stored id token and the saved user first, so the app no longer
            // treats anyone as signed in even if the Google sign-out below fails.
            logoutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreferenceUtils.setIdToken(activity, "");
                    PreferenceUtils.saveUser(activity, "");
                    // The sign-in options are rebuilt with email scope to get a client that can
                    // sign out of the Google account used at login.
                    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
                    GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(activity, gso);

                    // The login screen opens only after sign-out completes, and the settings
                    // activity is finished so Back cannot return to it.
                    googleSignInClient.signOut().addOnCompleteListener(new OnCompleteListener() {
                        @Override
                        public void onComplete(Task task) {
                            activity.startActivity(new Intent(activity, LoginActivity.class));
                            activity.finish();
                        }
                    });
                    // The toast is shown at once, before the asynchronous sign-out finishes.
                    Toast.makeText(activity, "Logged Out!", Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    /**
     * Row for an active premium plan, with a button that opens store subscription management.
     */
    class PremiumHolder extends RecyclerView.ViewHolder {
        TextView titleText, subtitleText, detailText, manageButton;

        public PremiumHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title);
            subtitleText = itemView.findViewById(R.id.subtitle);
            detailText = itemView.findViewById(R.id.detail);
            manageButton = itemView.findViewById(R.id.manage_button);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Opens the store's subscription page for this app and for the SKU of the saved user's
            // purchased pack, so the saved user must have a purchase with a pack when this is
            // tapped.
            manageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Create the deep link intent
                    String deepLink = "https://play.google.com/store/account/subscriptions" +
                            "?sku=" + AppUtils.loadUser(activity).getPurchase().getPack().getSku() +
                            "&package=" + activity.getPackageName();

                    // Launch the intent
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // ACTION_VIEW with a web URI hands the link to whatever app handles it, such
                    // as the store app or a browser.
                    intent.setData(Uri.parse(deepLink));
                    activity.startActivity(intent);
                }
            });

        }
    }

    /**
     * Row of four cards for contact, privacy policy, terms and feedback; no data is bound to it.
     */
    class LinksHolder extends RecyclerView.ViewHolder {
        CardView contactCard, privacyCard, termsCard, feedbackCard;

        public LinksHolder(@NonNull View itemView) {
            super(itemView);
            contactCard = itemView.findViewById(R.id.contact_card);
            privacyCard = itemView.findViewById(R.id.privacy_card);
            termsCard = itemView.findViewById(R.id.terms_card);
            feedbackCard = itemView.findViewById(R.id.feedback_card);
            contactCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands off to the app's support email helper with the help desk address.
                    AppUtils.sendSupportEmail(activity, "support@helpdesk.example");
                }
            });
            privacyCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The privacy policy opens in an external viewer through ACTION_VIEW rather
                    // than inside the app.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://policies.example/2017/12/privacy-and-policy.html?m=1"));
                    activity.startActivity(intent);
                }
            });
            termsCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(activity, TOSActivity.class));
                }
            });

            feedbackCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the feedback bottom sheet, which later submits through sendFeedback.
                    showFeedbackDialog();
                }
            });

        }
    }

    /**
     * Plain settings row with icon, title and description, plus a switch that binding shows only
     * for the instant translate and integrated camera rows.
     */
    class SettingHolder extends RecyclerView.ViewHolder {
        ImageView iconView, chevronView;
        TextView titleText, descriptionText;
        SwitchMaterial toggleSwitch;

        public SettingHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title);
            descriptionText = itemView.findViewById(R.id.description);
            iconView = itemView.findViewById(R.id.icon);
            chevronView = itemView.findViewById(R.id.chevron);
            toggleSwitch = itemView.findViewById(R.id.toggle_switch);

            // Marks that a finger was lifted on the switch; returning false lets the switch still
            // handle the touch and toggle.
            toggleSwitch.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        userTouched = true;
                    }
                    return false;
                }
            });

            // Checked changes are acted on only after a real touch, so the setChecked calls made
            // during binding before any touch do not write preferences or change the notification.
            toggleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Call the listener only when user touches
                    if (userTouched) {
                        // The action is chosen by the row's lowercased title, which must match a
                        // case exactly; titles with no case are ignored.
                        switch (((LanguageOption) items.get(getAdapterPosition())).getTitle().toLowerCase()) {

                            case "integrated camera": {
                                // Only the stored flag changes here; nothing else in this adapter
                                // reads it besides the binding of this switch.
                                PreferenceUtils.setCameraFlag(activity, isChecked);
                                break;
                            }
                            case "instant translate": {
                                // The flag is saved before it is read back, so the notification
                                // follows the stored value: on posts the ongoing notification, off
                                // cancels it.
                                PreferenceUtils.setInstantFlag(activity, isChecked);
                                if (PreferenceUtils.getInstantFlag(activity)) {
                                    showInstantTranslateNotification();
                                } else {
                                    hideInstantTranslateNotification();
                                }
                                break;
                            }

                        }
                    }
                }
            });


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row taps also dispatch on the exact lowercased title; the integrated camera
                    // row has no case here, so tapping it outside the switch does nothing.
                    switch (((LanguageOption) items.get(getAdapterPosition())).getTitle().toLowerCase()) {

                        case "share now": {
                            AppUtils.shareApp(activity);
                            // The share event records scan count, ad count and country, with the
                            // two counts turned into strings by concatenation.
                            AnalyticsLogger.logShare(PreferenceUtils.getScanCount(activity) + "", PreferenceUtils.getAdCount(activity) + "", AppUtils.getCountry(activity));
                            break;
                        }
                        case "privacy policy": {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://policies.example/2017/12/privacy-and-policy.html?m=1"));

                            activity.startActivity(intent);
                            break;
                        }
                        case "terms of services": {
                            activity.startActivity(new Intent(activity, TOSActivity.class));
                            break;
                        }
                        case "instant translate": {
                            // The instant translate row is only toggled by its switch, so a tap on
                            // the row just points the user there.
                            Toast.makeText(activity, "Use Switch to enable/disable it", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        case "support": {
                            AppUtils.sendSupportEmail(activity, "support@helpdesk.example");
                            break;
                        }
                    }

                }
            });
        }

        /**
         * Per-holder touch flag read by the checked listener above; nothing in this adapter sets
         * it back to false.
         */
        boolean userTouched = false;
    }


    /**
     * Row that sells the monthly and yearly plans, showing a spinner until billing products are
     * loaded.
     */
    class PacksHolder extends RecyclerView.ViewHolder {
        TextView monthlyPrice, yearlyPrice,monthlyPeriod,yearlyPeriod;
        CardView monthlyCard,yearlyCard,pricesCard;
        ProgressBar loadingBar;

        public PacksHolder(@NonNull View itemView) {
            super(itemView);
            monthlyPrice =itemView.findViewById(R.id.monthly_price);
            yearlyPrice= itemView.findViewById(R.id.yearly_price);
            monthlyPeriod=itemView.findViewById(R.id.monthly_period);
            yearlyPeriod= itemView.findViewById(R.id.yearly_period);
            monthlyCard=itemView.findViewById(R.id.monthly_card);
            yearlyCard=itemView.findViewById(R.id.yearly_card);
            pricesCard=itemView.findViewById(R.id.prices_card);
            loadingBar= itemView.findViewById(R.id.loading_bar);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping anywhere else on the row opens the full packs screen.
                    activity.startActivity(new Intent(activity, PacksActivity.class));
                }
            });
            monthlyCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty id token means no one is signed in, so the sign-in prompt is shown
                    // instead of starting a purchase.
                    if(PreferenceUtils.getIdToken(activity).isEmpty()){
                        showSignInSheet();
                    }else {

                        if (listener != null) {
                            // Pack 0 of the saved pack list is taken as the monthly plan; its SKU
                            // goes to the listener, which owns the purchase flow.
                            listener.onSkuSelected(((Pack) AppUtils.loadPacks(activity).get(0)).getSku()); // pass SKU
                        }
                    }

                }
            });

            yearlyCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(PreferenceUtils.getIdToken(activity).isEmpty()){
                        showSignInSheet();
                    }else {
                        if (listener != null) {
                            // Pack 1 of the saved pack list is taken as the yearly plan, the same
                            // pairing as skuDetails index 1.
                            listener.onSkuSelected(((Pack) AppUtils.loadPacks(activity).get(1)).getSku()); // pass SKU
                        }
                    }

                }
            });

        }
    }

    /**
     * Set by the owner before any purchase tap; the packs cards read this field each time they are
     * tapped.
     */
    public void setListener(OnSkuSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces both the rows and the billing products and redraws every row, for example once
     * products arrive so the packs row can swap its spinner for prices.
     */
    public void updateList(List list, List skulist){
        this.items=list;
        this.skuDetails=skulist;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the model itself and must use the codes that onCreateViewHolder
        // maps.
        return ((LanguageOption) this.items.get(position)).getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Setting rows are reset and then set from the item; each bind fully rewrites switch and
        // chevron visibility because holders are reused for other titles.
        if (holder instanceof SettingHolder) {
            ((SettingHolder) holder).titleText.setText(((LanguageOption) items.get(position)).getTitle());
            ((SettingHolder) holder).descriptionText.setText(((LanguageOption) items.get(position)).getDescription());
            ((SettingHolder) holder).iconView.setImageResource(((LanguageOption) items.get(position)).getIcon());
            // A recycled row starts plain: chevron shown, switch hidden.
            ((SettingHolder) holder).toggleSwitch.setVisibility(View.GONE);
            ((SettingHolder) holder).chevronView.setVisibility(View.VISIBLE);
            // Any title containing "instant" gets a switch in place of the chevron, checked from
            // the stored instant flag.
            if (((LanguageOption) items.get(position)).getTitle().toLowerCase().contains("instant")) {
                ((SettingHolder) holder).toggleSwitch.setVisibility(View.VISIBLE);
                // Checking here before the user has touched this switch does not reach the
                // preference code because of the userTouched guard.
                if (PreferenceUtils.getInstantFlag(activity)) {
                    ((SettingHolder) holder).toggleSwitch.setChecked(true);
                } else {
                    ((SettingHolder) holder).toggleSwitch.setChecked(false);
                }
                ((SettingHolder) holder).chevronView.setVisibility(View.GONE);
            }
            // Titles containing "integrated" get the same switch treatment, bound to the camera
            // flag.
            if (((LanguageOption) items.get(position)).getTitle().toLowerCase().contains("integrated")) {
                ((SettingHolder) holder).toggleSwitch.setVisibility(View.VISIBLE);
                if (PreferenceUtils.getCameraFlag(activity)) {
                    ((SettingHolder) holder).toggleSwitch.setChecked(true);
                } else {
                    ((SettingHolder) holder).toggleSwitch.setChecked(false);
                }
                ((SettingHolder) holder).chevronView.setVisibility(View.GONE);
            }
        }

        else if (holder instanceof PacksHolder) {
            ((PacksHolder) holder).monthlyPrice.setPaintFlags(((PacksHolder) holder).monthlyPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            ((PacksHolder) holder).yearlyPrice.setPaintFlags(((PacksHolder) holder).yearlyPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // With at least two products loaded, prices replace the spinner; with fewer the
            // spinner stays and the price card stays hidden.
            if(skuDetails.size()>1) {
                ((PacksHolder) holder).loadingBar.setVisibility(View.GONE);
                ((PacksHolder) holder).pricesCard.setVisibility(View.VISIBLE);
                // Uses the first subscription offer of product 0 and the first pricing phase of
                // that offer as the monthly price.
                ProductDetails.PricingPhase monthlyPricingPhase = (ProductDetails.PricingPhase) ((ProductDetails.SubscriptionOfferDetails) ((ProductDetails) skuDetails.get(0)).getSubscriptionOfferDetails().get(0)).getPricingPhases().getPricingPhaseList().get(0);
                monthlyPricingPhase.getBillingPeriod();
                ProductDetails.PricingPhase yearlyPricingPhase = (ProductDetails.PricingPhase) ((ProductDetails.SubscriptionOfferDetails) ((ProductDetails) skuDetails.get(1)).getSubscriptionOfferDetails().get(0)).getPricingPhases().getPricingPhaseList().get(0);
                yearlyPricingPhase.getBillingPeriod();
                // Struck-through prices: the current price taken as 80% (monthly) and 55% (yearly) of the full one
                double monthlyOff = Math.round(((monthlyPricingPhase.getPriceAmountMicros() / 1000000L) * 100)/80.0);
                // Same steps with 55: 19,990,000 micros gives 19, then 1900 / 55.0 = 34.54…,
                // rounded to 35, shown as "35.0".
                double yearlyOff = Math.round((((yearlyPricingPhase.getPriceAmountMicros() / 1000000L) * 100)/55.0));

                ((PacksHolder) holder).monthlyPrice.setText(monthlyOff + " "+ monthlyPricingPhase.getPriceCurrencyCode()+"/Month");
                ((PacksHolder) holder).yearlyPrice.setText(yearlyOff + " "+ yearlyPricingPhase.getPriceCurrencyCode()+"/Year");
                ((PacksHolder) holder).monthlyPeriod.setText(monthlyPricingPhase.getFormattedPrice()+"/Month");
                ((PacksHolder) holder).yearlyPeriod.setText(yearlyPricingPhase.getFormattedPrice()+"/Year");
            }else{
                ((PacksHolder) holder).loadingBar.setVisibility(View.VISIBLE);
                ((PacksHolder) holder).pricesCard.setVisibility(View.GONE);
            }
        }
        else if (holder instanceof HeaderHolder) {
            // The saved user is loaded again for each read in this branch; the avatar image is
            // fetched into the view by Glide.
            Glide.with(activity).load(AppUtils.loadUser(activity).getDp()).into(((HeaderHolder) holder).avatarView);
            // A null or empty name falls back to "Guest User".
            if (AppUtils.loadUser(activity).getName() != null && !AppUtils.loadUser(activity).getName().isEmpty()) {
                ((HeaderHolder) holder).nameText.setText(AppUtils.loadUser(activity).getName());
            } else {
                ((HeaderHolder) holder).nameText.setText("Guest User");
            };
            // The first matching premium kind sets the texts: legacy scan balance, then legacy
            // subscription, then current subscription; when none matches, the texts already in the
            // views stay as they are.
            if (AppUtils.loadUser(activity).isOldPro()) {
                ((HeaderHolder) holder).detailText.setText("You have " + AppUtils.loadUser(activity).getOld_scans() + " Scans left from your premium plan.");
                ((HeaderHolder) holder).statusText.setText("Premium User");
            } else if (AppUtils.loadUser(activity).isOldSubs()) {
                ((HeaderHolder) holder).detailText.setText("You have subscribed for premium access!");
                ((HeaderHolder) holder).statusText.setText("Premium User");
            } else if (AppUtils.loadUser(activity).getPro()) {
                ((HeaderHolder) holder).detailText.setText("You have subscribed for premium access!");
                ((HeaderHolder) holder).statusText.setText("Premium User");
            }
        }

        else if (holder instanceof PremiumHolder) {
            // Same premium order as the header; the legacy scan case shows the remaining scan
            // count.
            if (AppUtils.loadUser(activity).isOldPro()) {
                ((PremiumHolder) holder).titleText.setText("Premium Scans");
                ((PremiumHolder) holder).subtitleText.setText("Synced from old version");
                ((PremiumHolder) holder).detailText.setText(AppUtils.loadUser(activity).getOld_scans() + " Left");
            } else if (AppUtils.loadUser(activity).isOldSubs()) {
                ((PremiumHolder) holder).titleText.setText("Premium User");
                ((PremiumHolder) holder).subtitleText.setText("Expiry: " + AppUtils.loadUser(activity).getExpiry());
                ((PremiumHolder) holder).detailText.setText(("No Ads, Fast Servers"));
            } else if (AppUtils.loadUser(activity).getPro()) {
                ((PremiumHolder) holder).titleText.setText(AppUtils.loadUser(activity).getPurchase().getPack().getName());
                ((PremiumHolder) holder).subtitleText.setText("Expiry: " + AppUtils.formatDate(Long.parseLong(AppUtils.loadUser(activity).getPurchase().getExpiry())));
                // Micro price to whole units by long division, dropping fractions: "4990000" gives
                // 4.
                String cost= String.valueOf(Long.parseLong(AppUtils.loadUser(activity).getPurchase().getPriceAmountMicros())/1000000);
                ((PremiumHolder) holder).detailText.setText(cost+" "+AppUtils.loadUser(activity).getPurchase().getPriceCurrencyCode());
            }
        }
        else if (holder instanceof LinksHolder) {

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Codes 0, 4, 5 and 1 pick the header, packs, premium and links layouts; any other code
        // becomes a settings row, so new row kinds need a branch here.
        if (viewType == 0) {
            return new HeaderHolder(LayoutInflater.from(activity).inflate(R.layout.settings_header_item, parent, false));
        } else if (viewType == 4) {
            return new PacksHolder(LayoutInflater.from(activity).inflate(R.layout.settings_packs_item, parent, false));
        } else if (viewType == 5) {
            return new PremiumHolder(LayoutInflater.from(activity).inflate(R.layout.settings_premium_item, parent, false));
        } else if (viewType == 1) {
            return new LinksHolder(LayoutInflater.from(activity).inflate(R.layout.settings_links_item, parent, false));
        } else {
            return new SettingHolder(LayoutInflater.from(activity).inflate(R.layout.settings_item, parent, false));
        }
    }


    /**
     * Builds the feedback sheet with four fixed reasons coded 1 to 4; the user checks reasons in a
     * list, may add text, and submits through sendFeedback.
     */
    private void showFeedbackDialog() {
        final BottomSheetDialog dialog = new BottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.feedback_sheet, null);
        // Not cancelable, so Back and outside taps do not close it; the close button and a
        // successful send are the exits.
        dialog.setCancelable(false);
        dialog.setContentView(view);
        RecyclerView list = view.findViewById(R.id.feedback_list);
        Button Btn = view.findViewById(R.id.submit_button);
        TextInputEditText Txt = view.findViewById(R.id.feedback_input);
        TextInputLayout Lay = view.findViewById(R.id.feedback_input_layout);
        LinearLayout progress = view.findViewById(R.id.progress_layout);
        ImageView cancel = view.findViewById(R.id.close_button);

        List<Feedbacks> reasons = new ArrayList<>();
        reasons.add(new Feedbacks("Scanning is not working properly", 1));
        reasons.add(new Feedbacks("I don't find design very useful", 2));
        reasons.add(new Feedbacks("New feature suggestion", 3));
        reasons.add(new Feedbacks("Other", 4));
        list.setLayoutManager(new LinearLayoutManager(activity));
        FeedbackAdapter adapter = new FeedbackAdapter(activity, reasons);
        list.setAdapter(adapter);
        Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String desc = "";
                String code = "";
                boolean validation = false;
                // Joins the checked reasons in list order: checking codes 1 and 3 gives desc
                // "Scanning is not working properly,New feature suggestion" and code "1,3".
                for (Feedbacks feelings : (List<Feedbacks>) adapter.getItems()) {
                    if (feelings.isChecked()) {
                        validation = true;
                        if (desc.isEmpty()) {
                            desc = feelings.getText();
                        } else {
                            desc = desc + "," + feelings.getText();
                        }
                        if (code.isEmpty()) {
                            code = String.valueOf(feelings.getCode());
                        } else {
                            code = code + "," + String.valueOf(feelings.getCode());
                        }
                    }
                }
                // At least one reason must be checked; the button is then hidden so it cannot be
                // pressed again until the request ends.
                if (validation) {
                    progress.setVisibility(View.VISIBLE);
                    Btn.setVisibility(View.GONE);
                    sendFeedback(desc, code, Txt.getText().toString(), dialog, progress,Btn);
                } else {
                    Toast.makeText(activity, "Please select valid option first!", Toast.LENGTH_SHORT).show();

                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Once shown, the peek height is set to the sheet's full height so it opens fully rather
        // than partly collapsed, and the layout is requested again to apply it.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                // Looks up the Material container view that wraps the content, which is the view
                // the bottom sheet behavior is attached to.
                View sheet = ((BottomSheetDialog) dialog).findViewById(com.google.android.material.R.id.design_bottom_sheet);
                View parent = (CoordinatorLayout) sheet.getParent();
                BottomSheetBehavior.from(sheet).setPeekHeight(sheet.getHeight());
                parent.getParent().requestLayout();
            }
        });

        dialog.show();

    }


    /**
     * Shows a prompt telling a signed-out user to log in before buying, using the same full-height
     * opening as the feedback sheet.
     */
    private void showSignInSheet() {
        final BottomSheetDialog dialog = new BottomSheetDialog(activity);

        View view = LayoutInflater.from(activity).inflate(R.layout.sign_in_sheet, null);
        dialog.setContentView(view);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                View sheet = ((BottomSheetDialog) dialog).findViewById(com.google.android.material.R.id.design_bottom_sheet);
                View parent = (CoordinatorLayout) sheet.getParent();
                BottomSheetBehavior.from(sheet).setPeekHeight(sheet.getHeight());
                parent.getParent().requestLayout();
            }
        });
        dialog.show();

                // The views are looked up after show, but they come from the inflated view kept in
                // hand, so they already exist.
                LinearLayout layout=view.findViewById(R.id.main_layout);
                LinearLayout layout2=view.findViewById(R.id.login_layout);
                CardView button=view.findViewById(R.id.login_card);
                // The main part of the sheet is hidden and the login part shown.
                layout.setVisibility(View.GONE);
                layout2.setVisibility(View.VISIBLE);


                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the sheet, clears any stored token and user so login starts
                        // fresh, then opens the login screen and finishes this activity.
                        dialog.dismiss();
                        PreferenceUtils.setIdToken(activity,"");
                        PreferenceUtils.saveUser(activity,"");
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                        activity.finish();
                    }
                });

    }

    /**
     * Posts an ongoing notification that opens the instant translate screen; show and hide share
     * notification id 1, so a second show replaces the first.
     */
    public void showInstantTranslateNotification(){
        Intent intent = new Intent(activity, InstantTranslate.class);
        // NEW_TASK lets the screen start from the notification, outside any existing task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_IMMUTABLE is required for PendingIntents on newer Android versions; UPDATE_CURRENT
        // refreshes the extras of an existing matching intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationChannel mChannel = null;
        // Notification channels exist only from Android 8.0, so the channel is built, configured
        // and registered only there; the builder below uses the same channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mChannel = new NotificationChannel("4655", "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_LOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Configure the notification channel.
            mChannel.enableVibration(true);
            mChannel.enableLights(true);
            // Sets the notification light color for notifications posted to this
            // channel, if the device supports this feature.
            mChannel.setLightColor(Color.RED);
        }
        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(mChannel);
        }
        Bitmap largeIcon = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.launcher_icon);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(activity, "4655");
        builder.setContentTitle(activity.getString(R.string.notification_title))
                .setContentText(activity.getString(R.string.notification_text)).setChannelId("4655").setOngoing(true).setContentIntent(pendingIntent).setLargeIcon(largeIcon).setSmallIcon(R.drawable.notification_icon);
        notificationManager.notify(1, builder.build());

    }


    /**
     * Cancels the notification posted under id 1 by showInstantTranslateNotification.
     */
    public void hideInstantTranslateNotification() {
        ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);
    }
}
