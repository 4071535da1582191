/*
 * Fills a RecyclerView that lets the user pick the app's source or target language. It mixes three
 * row kinds, chosen by HistoryItem.getType(): 1 for a LanguageItem from the full list, 0 for a
 * Word from the recent list, and 2 for a Header. onBindViewHolder highlights the row that matches
 * the stored language; for users with none of the pro flags, and only while config.isOCRSPACE is
 * set, it dims languages that LanguageSupport rejects. A tap in LanguageViewHolder saves the
 * chosen code through AppUtils, records full-list picks as recents in wordStore, then ends through
 * the FinishCallback or by finishing the host Activity. A tap on the auto-detect row can instead
 * open an upsell sheet, whose ad option runs loadRewardedAd and then grantAutoDetectReward.
 */
package adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.image.translate.cameratranslator.AppController;
import com.image.translate.cameratranslator.R;
import com.image.translate.cameratranslator.activities.PacksActivity;
import com.image.translate.cameratranslator.models.Config;
import com.image.translate.cameratranslator.models.Word;
import com.image.translate.cameratranslator.modelsV2.HistoryItem;
import com.image.translate.cameratranslator.modelsV2.Header;
import com.image.translate.cameratranslator.utilitis.AppUtils;
import com.image.translate.cameratranslator.utilitis.LanguageItem;
import com.image.translate.cameratranslator.utilitis.PreferenceUtils;

import callbacks.FinishCallback;
import ocr.LanguageSupport;

import java.util.List;
import java.util.Locale;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class LanguageAdapter extends RecyclerView.Adapter {

    /**
     * Rows of mixed kinds; every element is cast to HistoryItem, and then to LanguageItem, Word or
     * Header according to its getType() value, so an element whose type does not match its class
     * fails at bind or tap time.
     */
    List items;

    Context context;

    FinishCallback callback;

    /**
     * On tap, only an exact "TARGET" saves the target language and any other value saves the
     * source language; at bind time, source highlighting needs the value to contain "SOURCE".
     */
    String mode;

    String subtitle;

    /**
     * Store for recent picks; each selection from the full list adds a Word holding its language
     * and country.
     */
    TranslationDatabase wordStore;

    /**
     * Kept as a field so the ad load callbacks can dismiss the dialog that loadRewardedAd opened.
     */
    AlertDialog loadingDialog;

    /**
     * Set by onAdLoaded and cleared when loading fails or after the ad is dismissed;
     * grantAutoDetectReward does nothing while it is null.
     */
    RewardedAd rewardedAd;

    Config config;

    /**
     * Recomputed on every tap: true when the tapped row has type 0, a Word from the recent list.
     */
    boolean fromRecent = false;

    /**
     * When true, a non-pro tap on the auto row selects "auto" at once instead of showing the
     * upsell sheet, and it ends only through the callback.
     */
    boolean finishAfterAuto = false;

    /**
     * Null when the context is not an Activity; otherwise it is the activity that selections
     * finish.
     */
    Activity activity;

    /**
     * The application context must be an AppController, because its Config is read here by an
     * unguarded cast.
     */
    public LanguageAdapter(Context context, String mode, String subtitle, List items, boolean finishAfterAuto) {
        this.context = context;
        this.mode = mode;
        this.subtitle = subtitle;
        this.items = items;
        this.finishAfterAuto = finishAfterAuto;
        wordStore = new TranslationDatabase(context);
        config = ((AppController) context.getApplicationContext()).getConfig();
        // This cast is caught so that a context which is not an Activity still builds the adapter,
        // leaving activity null.
        try {
            activity = ((Activity) context);
        } catch (ClassCastException e) {
            e.printStackTrace();
            activity = null;
        }
    }

    /**
     * Shown at once and not cancelable, so it stays up until a load callback in loadRewardedAd
     * dismisses it.
     */
    private AlertDialog createLoadingDialog() {
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_loading, null);
        adb.setView(dialogView);
        adb.setCancelable(false);
        AlertDialog dialog = adb.create();
        dialog.show();
        return dialog;
    }

    /**
     * Offers three ways to get auto-detect: buy a pack, spend a stored free scan, or watch a
     * rewarded ad for config.autoreward more scans.
     */
    private void showAutoDetectUpsell() {
        final BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialogTheme);
        View v = LayoutInflater.from(context).inflate(R.layout.auto_detect_sheet, null);
        dialog.setContentView(v);
        TextView auto1Title = v.findViewById(R.id.auto_title);
        TextView auto1Description = v.findViewById(R.id.auto_description);
        TextView auto1UpgradeBtn = v.findViewById(R.id.get_pro);
        TextView auto2Title = v.findViewById(R.id.uses_left_title);
        TextView auto2Description = v.findViewById(R.id.uses_left_text);
        TextView reward = v.findViewById(R.id.reward_text);
        reward.setText("+" + config.autoreward + " Auto Detect Scans");
        RelativeLayout adOption = v.findViewById(R.id.watch_ad_option);
        LinearLayout usesLeftOption = v.findViewById(R.id.uses_left_option);
        // A positive stored count shows the uses-left option in place of the ad option; for
        // example, a count of 3 shows "3 Free Autodetect scans left." A count of 0 or less shows
        // only the ad option.
        if (PreferenceUtils.getAutoCount(context) > 0) {
            usesLeftOption.setVisibility(View.VISIBLE);
            adOption.setVisibility(View.GONE);
            auto2Description.setText(PreferenceUtils.getAutoCount(context) + " Free Autodetect scans left.");
        } else {
            usesLeftOption.setVisibility(View.GONE);
            adOption.setVisibility(View.VISIBLE);
        }
        auto1UpgradeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, PacksActivity.class));
                dialog.dismiss();
            }
        });
        usesLeftOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Spending a free scan selects "auto" as the source, then closes through the
                // callback or, without one, by finishing the activity.
                AppUtils.setSourceLanguage(context, "auto");
                if (callback != null)
                    callback.onFinish();
                else
                    activity.finish();
                dialog.dismiss();
            }
        });
        adOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet is dismissed while the ad loads behind the loading dialog; on success
                // the ad is shown straight away.
                loadRewardedAd(activity);
                dialog.dismiss();
            }
        });

        // Open the sheet at the full height of its content
        dialog.setOnShowListener(dialog1 -> {
            BottomSheetDialog sheetDialog = (BottomSheetDialog) dialog1;
            View bottomSheet = sheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) bottomSheet.getParent();

            // The height is read once the sheet is showing, so the peek height equals the full
            // content height; requestLayout on the coordinator's parent makes the new peek take
            // effect.
            int height = bottomSheet.getHeight();
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            bottomSheetBehavior.setPeekHeight(height);
            coordinatorLayout.getParent().requestLayout();


        });


        dialog.show();
    }

    /**
     * Shown when a non-pro user taps a language that LanguageSupport rejects; "get pro" dismisses
     * the sheet and opens PacksActivity, while the close button only dismisses it.
     */
    public void showPacksSheet() {
        final BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialogTheme);
        View v = LayoutInflater.from(context).inflate(R.layout.packs_sheet, null);
        dialog.setContentView(v);
        TextView getPro = v.findViewById(R.id.get_pro);
        TextView neverShowOnLaunch = v.findViewById(R.id.close_button);
        getPro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                context.startActivity(new Intent(context, PacksActivity.class));
            }
        });

        neverShowOnLaunch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Shows the loaded ad when there is one. Earning the reward adds config.autoreward to the
     * stored count (for example 0 + 5 gives 5), selects "auto" as the source, and then closes
     * through the callback or the activity.
     */
    public void grantAutoDetectReward(Activity activity) {
        if (rewardedAd != null) {
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    // A rewarded ad object can be shown only once, so it is dropped after
                    // dismissal and the next offer must load a new one.
                    rewardedAd = null;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                }
            });
            rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    Toast.makeText(activity, "5 Auto Detect Scans added!", Toast.LENGTH_SHORT).show();
                    PreferenceUtils.setAutoCount(context, PreferenceUtils.getAutoCount(context) + config.autoreward);
                    AppUtils.setSourceLanguage(context, "auto");
                    if (callback != null)
                        callback.onFinish();
                    else
                        activity.finish();
                }
            });


        }

    }

    /**
     * Replaces both the rows and the mode, then rebinds every row so the highlighting follows the
     * new mode.
     */
    public void updateItems(List items, String mode) {
        this.items = items;
        this.mode = mode;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The value returned here also picks the holder in onCreateViewHolder, so both methods
        // rely on the same 0, 1 and 2 codes.
        return ((HistoryItem) items.get(position)).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case 1: {
                LanguageViewHolder languageViewHolder = (LanguageViewHolder) holder;
                LanguageItem languageItem = ((LanguageItem) items.get(position));
                // TARGET mode needs an exact match, but any mode containing "SOURCE" gets source
                // highlighting. Auto rows skip this block and are reset below.
                if (languageItem.locale != null && !languageItem.isSelected) {
                    if (mode.equals("TARGET") && languageItem.locale.getLanguage().equals(AppUtils.getTargetLanguage(context))) {
                        languageViewHolder.nameText.setTextColor(ContextCompat.getColor(context, R.color.selected_language));
                        languageViewHolder.checkIcon.setVisibility(View.VISIBLE);
                    } else if (mode.contains("SOURCE") && languageItem.locale.getLanguage().equals(AppUtils.getSourceLanguage(context))) {
                        languageViewHolder.nameText.setTextColor(ContextCompat.getColor(context, R.color.selected_language));
                        languageViewHolder.checkIcon.setVisibility(View.VISIBLE);
                    } else {
                        languageViewHolder.nameText.setTextColor(Color.parseColor("#000000"));
                        languageViewHolder.checkIcon.setVisibility(View.GONE);
                    }
                    languageViewHolder.codeText.setText(AppUtils.countryFlagEmoji(languageItem.locale));
                    languageViewHolder.nameText.setText(languageItem.locale.getDisplayLanguage());
                }
                // In this adapter isSelected marks the Auto Detect row. That row gets the fixed
                // "AA" code and label in black, with no check icon, and its alpha and background
                // are reset because a recycled view may still be dimmed. Other rows take their
                // flag and name from the locale.
                if (!languageItem.isSelected) {
                    languageViewHolder.codeText.setText(AppUtils.countryFlagEmoji(languageItem.locale));
                    languageViewHolder.nameText.setText(languageItem.locale.getDisplayLanguage());
                } else {
                    languageViewHolder.codeText.setText("AA");
                    languageViewHolder.nameText.setText("Auto Detect");
                    languageViewHolder.nameText.setTextColor(Color.parseColor("#000000"));
                    languageViewHolder.checkIcon.setVisibility(View.GONE);
                    holder.itemView.setAlpha(1f);
                    holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                }

                // Dimming applies only when the user has none of isOldPro, isOldSubs, getPro or
                // isProCountry and config.isOCRSPACE is set. The auto row has a null locale and so
                // is never dimmed.
                if (AppUtils.loadUser(context) != null) {
                    if (!AppUtils.loadUser(context).isOldPro() && !AppUtils.loadUser(context).isOldSubs() && !AppUtils.loadUser(context).getPro() && !AppUtils.loadUser(context).isProCountry() && !AppUtils.loadUser(context).isProCountry())
                        if (config.isOCRSPACE && languageItem.locale != null) {
                            // getISO3Language gives the three-letter code that LanguageSupport is
                            // queried with, for example "fra" for Locale("fr"). Supported rows are
                            // set back to full alpha and white, because a recycled view may carry
                            // the dim.
                            if (!LanguageSupport.isLanguageSupported(languageItem.locale.getISO3Language(), context)) {
                                holder.itemView.setAlpha(0.5f);
                                holder.itemView.setBackgroundColor(Color.parseColor("#F5F5F5"));
                            } else {
                                holder.itemView.setAlpha(1f);
                                holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                            }
                        }


                }
            }
            break;
            case 0: {
                LanguageViewHolder languageViewHolder = (LanguageViewHolder) holder;
                Word word = (Word) items.get(position);
                // The Locale is built from both the stored language and the country, so
                // countryFlagEmoji receives the country; for example, source "en" with country
                // "GB".
                Locale locale = new Locale(word.getSource(), word.getCountry());
                languageViewHolder.nameText.setText(locale.getDisplayLanguage());
                languageViewHolder.codeText.setText(AppUtils.countryFlagEmoji(locale));

                // Both mode checks use contains; a mode containing both words runs both checks,
                // and the TARGET result, applied last, decides the colour.
                if (mode.contains("SOURCE")) {
                    if (locale.getLanguage().equals(AppUtils.getSourceLanguage(context))) {
                        languageViewHolder.nameText.setTextColor(ContextCompat.getColor(context, R.color.selected_language));
                        languageViewHolder.checkIcon.setVisibility(View.VISIBLE);
                    } else {
                        languageViewHolder.nameText.setTextColor(Color.parseColor("#000000"));
                        languageViewHolder.checkIcon.setVisibility(View.GONE);
                    }
                }
                if (mode.contains("TARGET")) {
                    if (locale.getLanguage().equals(AppUtils.getTargetLanguage(context))) {
                        languageViewHolder.nameText.setTextColor(ContextCompat.getColor(context, R.color.selected_language));
                        languageViewHolder.checkIcon.setVisibility(View.VISIBLE);
                    } else {
                        languageViewHolder.nameText.setTextColor(Color.parseColor("#000000"));
                        languageViewHolder.checkIcon.setVisibility(View.GONE);
                    }
                }

                // The same dimming rule as for full-list rows, without a null check, because a
                // Word always yields a constructed Locale.
                if (AppUtils.loadUser(context) != null) {
                    if (!AppUtils.loadUser(context).isOldPro() && !AppUtils.loadUser(context).isOldSubs() && !AppUtils.loadUser(context).getPro() && !AppUtils.loadUser(context).isProCountry())
                        if (config.isOCRSPACE) {
                            if (!LanguageSupport.isLanguageSupported(locale.getISO3Language(), context)) {
                                holder.itemView.setAlpha(0.5f);
                                holder.itemView.setBackgroundColor(Color.parseColor("#F5F5F5"));
                            } else {
                                holder.itemView.setAlpha(1f);
                                holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                            }
                        }
                }

            }
            break;
            case 2: {
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                Header header = (Header) items.get(position);
                headerViewHolder.headerText.setText(header.getHeader());
            }
            break;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 2, including unknown ones, falls through to the language row layout.
        switch (viewType) {
            default:
            case 1:
            case 0: {
                View v = LayoutInflater.from(context).inflate(R.layout.language_row, parent, false);
                return new LanguageViewHolder(v);
            }
            case 2: {
                View v = LayoutInflater.from(context).inflate(R.layout.language_header, parent, false);
                return new HeaderViewHolder(v);
            }
        }

    }

    /**
     * The loading dialog opens before the request. On success it is dismissed and the ad is shown
     * at once through grantAutoDetectReward; on failure it is dismissed and rewardedAd is cleared,
     * so nothing is shown. The unit id is a fixed string when AppController.adsEnabled is true and
     * config.reward_unit otherwise.
     */
    public void loadRewardedAd(Activity activity) {
        loadingDialog = createLoadingDialog();
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(activity, AppController.adsEnabled ? "ca-app-pub-3940256099942544/5224354917" : config.reward_unit, adRequest,
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        loadAdError.getMessage();
                        loadingDialog.dismiss();
                        rewardedAd = null;
                    }

                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        loadingDialog.dismiss();
                        rewardedAd = ad;
                        grantAutoDetectReward(activity);
                    }
                });
    }

    /**
     * Once set, the selections and reward paths end through callback.onFinish() instead of
     * finishing the activity; the target-mode auto row is the exception and always finishes the
     * activity.
     */
    public void setCallback(FinishCallback callback) {
        this.callback = callback;
    }

    /**
     * One click listener is attached per view. It reads getAdapterPosition() on each tap, so a
     * recycled view acts on the row it currently shows.
     */
    private class LanguageViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView codeText;
        ImageView checkIcon;

        Locale locale = null;

        public LanguageViewHolder(View view) {
            super(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Header rows never get this holder, so a tapped row is either a Word (type 0)
                    // or a LanguageItem.
                    if (((HistoryItem) getAdapter().items.get(getAdapterPosition())).getType() == 0)
                        fromRecent = true;
                    else
                        fromRecent = false;
                    // Gate for non-pro users while config.isOCRSPACE is set: tapping an
                    // unsupported language opens the packs sheet and returns before anything is
                    // saved. A recent row is checked by its language code alone, and the auto row
                    // passes because its locale is null.
                    if (AppUtils.loadUser(context) != null) {
                        if (!AppUtils.loadUser(context).isOldPro() && !AppUtils.loadUser(context).isOldSubs() && !AppUtils.loadUser(context).getPro() && !AppUtils.loadUser(context).isProCountry())
                            if (getAdapter().config.isOCRSPACE) {
                                Locale l = null;
                                if (fromRecent) {
                                    l = new Locale(((Word) getAdapter().items.get(getAdapterPosition())).getSource());
                                } else
                                    l = ((LanguageItem) getAdapter().items.get(getAdapterPosition())).locale;

                                if (l != null && !LanguageSupport.isLanguageSupported(l.getISO3Language(), context)) {
                                    showPacksSheet();
                                    return;
                                }
                            }
                    }

                    if (!fromRecent) {
                        // In target mode the auto row stores "auto" as the target and finishes the
                        // activity directly, without the callback.
                        if (mode.equals("TARGET"))
                            if (((LanguageItem) getAdapter().items.get(getAdapterPosition())).isSelected) {
                                AppUtils.setTargetLanguage(context, "auto");
                                activity.finish();
                            } else {
                                AppUtils.setTargetLanguage(getAdapter().context, ((LanguageItem) getAdapter().items.get(getAdapterPosition())).locale.getLanguage());
                                // The recent entry keeps both language and country, so the recent
                                // row can later rebuild the same locale and flag.
                                Word word = new Word();
                                word.setSource(((LanguageItem) getAdapter().items.get(getAdapterPosition())).locale.getLanguage());
                                word.setCountry(((LanguageItem) getAdapter().items.get(getAdapterPosition())).locale.getCountry());
                                wordStore.addRecent(word);
                                if (callback != null)
                                    callback.onFinish();
                                else
                                    activity.finish();
                            }
                        else {
                            if (((LanguageItem) getAdapter().items.get(getAdapterPosition())).isSelected) {
                                // Pro users, meaning any one of the four flags, get "auto" as the
                                // source at once. Everyone else sees the upsell sheet, unless
                                // finishAfterAuto asks for an immediate "auto" pick.
                                if (AppUtils.loadUser(context) != null && (AppUtils.loadUser(context).isProCountry() || AppUtils.loadUser(context).isOldPro() || AppUtils.loadUser(context).isOldSubs() || AppUtils.loadUser(context).getPro())) {
                                    AppUtils.setSourceLanguage(context, "auto");
                                    if (callback != null)
                                        callback.onFinish();
                                    else
                                        activity.finish();
                                } else  {
                                    if (!finishAfterAuto) showAutoDetectUpsell();
                                    else {
                                        AppUtils.setSourceLanguage(context, "auto");
                                        if (callback!=null) callback.onFinish();
                                    }
                                }
                            } else {
                                AppUtils.setSourceLanguage(getAdapter().context, ((LanguageItem) getAdapter().items.get(getAdapterPosition())).locale.getLanguage());
                                Word word = new Word();
                                word.setSource(((LanguageItem) getAdapter().items.get(getAdapterPosition())).locale.getLanguage());
                                word.setCountry(((LanguageItem) getAdapter().items.get(getAdapterPosition())).locale.getCountry());
                                wordStore.addRecent(word);
                                if (callback != null)
                                    callback.onFinish();
                                else
                                    activity.finish();
                            }
                        }
                        // Rebinding after the pick moves the highlight to the new selection for as
                        // long as the list stays visible. It also runs when the upsell sheet was
                        // opened and nothing was saved.
                        notifyDataSetChanged();
                    } else {
                        // A recent pick saves only the Word's language code, as target or source
                        // depending on the mode, and is not added to the recents again.
                        Locale l = new Locale(((Word) getAdapter().items.get(getAdapterPosition())).getSource());
                        if (mode.equals("TARGET")) {
                            AppUtils.setTargetLanguage(getAdapter().context, ((Word) getAdapter().items.get(getAdapterPosition())).getSource());
                            if (callback != null)
                                callback.onFinish();
                            else
                                activity.finish();
                        } else {
                            AppUtils.setSourceLanguage(getAdapter().context, ((Word) getAdapter().items.get(getAdapterPosition())).getSource());
                            if (callback != null)
                                callback.onFinish();
                            else
                                activity.finish();
                        }
                    }
                }
            });
            nameText = view.findViewById(R.id.language_name);
            codeText = view.findViewById(R.id.language_code);
            checkIcon = view.findViewById(R.id.check_icon);

        }

        /**
         * Gives the listener an explicit handle to the enclosing adapter for reaching its rows,
         * Config and context.
         */
        final LanguageAdapter getAdapter() {
            return LanguageAdapter.this;
        }
    }

    /**
     * Holder for section titles; its text is filled from Header.getHeader() in onBindViewHolder,
     * and it has no click handling.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView headerText;

        public HeaderViewHolder(View view) {
            super(view);
            headerText = view.findViewById(R.id.header_text);
        }
    }
}
