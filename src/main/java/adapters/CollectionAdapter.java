/*
 * Shows a RecyclerView list of collections in which a null entry becomes a native ad slot and any
 * other entry becomes a collection card. A long press on a card starts an ActionMode and turns on
 * selection mode. While it is on, a tap toggles that card's selection, which is kept both in the
 * Collection's selected flag and in selectedItems. Outside selection mode, a tap opens
 * CollectionDetails. The mode's delete action removes the selected collections from the list and
 * from TranslationDatabase, then finishes the mode, whose destroy callback resets the selection
 * and the status bar color.
 */
package adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.image.translate.cameratranslator.AppController;
import com.image.translate.cameratranslator.activities.CollectionDetails;
import com.image.translate.cameratranslator.models.Collection;
import com.image.translate.cameratranslator.models.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import com.image.translate.cameratranslator.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

public class CollectionAdapter extends RecyclerView.Adapter {
    Activity activity;
    ActionMode.Callback actionModeCallback;
    ActionMode actionMode;
    /**
     * True from the long press that starts the action mode until onDestroyActionMode; it decides
     * whether a tap toggles selection or opens the details screen.
     */
    boolean selectionMode = false;

    /**
     * Backing list; a null element marks an ad slot (see getItemViewType), so elements are cast to
     * Collection only on the item view type path.
     */
    List collections;

    Config config;
    TranslationDatabase database;

    /**
     * Selected collections in the order they were picked; removeAll and indexOf match them against
     * collections, so they depend on Collection.equals.
     */
    ArrayList selectedItems = new ArrayList();


    /**
     * These must stay 0 and 1, because onBindViewHolder and onCreateViewHolder switch on the
     * literals 0 and 1 rather than on these fields.
     */
    private int viewTypeAd = 0;
    private int viewTypeItem = 1;

    public CollectionAdapter(final Activity activity, List collections) {
        this.activity = activity;
        this.collections = collections;
        database = new TranslationDatabase(activity);
        // The application context must be an AppController or this cast throws; config is read
        // once here and supplies the fallback native ad unit id.
        config = ((AppController)activity.getApplicationContext()).getConfig();

        actionModeCallback = new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Kept so the tap handler can rewrite the subtitle; it stays null until the first
                // long press starts the mode.
                actionMode = mode;

                MenuInflater menuInflater = mode.getMenuInflater();
                menuInflater.inflate(R.menu.collection_selection, menu);

                mode.setTitle(R.string.selection_title);
                mode.setSubtitle(R.string.selection_subtitle);
                // The status bar turns black only while the mode is shown; onDestroyActionMode
                // restores R.color.status_bar.
                activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, android.R.color.black));
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // The collection_selection menu must contain action_hidden_in_selection, otherwise
                // findItem returns null and this call fails.
                menu.findItem(R.id.action_hidden_in_selection).setVisible(false);
                return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                int id = item.getItemId();

                if (id == R.id.action_delete) {
                    deleteSelected();
                    // Finishing triggers onDestroyActionMode, which calls clearSelection;
                    // deleteSelected has already emptied selectedItems, so nothing is toggled
                    // back.
                    mode.finish();
                }

                // Returning true for every item reports the click as handled, even for ids other
                // than delete.
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                selectionMode = false;
                clearSelection();
                activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.status_bar));
            }
        };
    }

    /**
     * Removes the items from the in-memory list and refreshes the view first, then deletes each
     * one from the database by name. selectedItems is cleared last because the database loop still
     * iterates over it.
     */
    private void deleteSelected() {
        collections.removeAll(selectedItems);
        notifyDataSetChanged();

        for (int i = 0; i < selectedItems.size(); i++)
            database.deleteCollection(((Collection)selectedItems.get(i)).getName());

        selectedItems.clear();
    }

    private void populateNativeAd(LinearLayout container, NativeAd nativeAd,
                                  NativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        ((TextView)adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView)adView.getBodyView()).setText(nativeAd.getBody());
        ((Button)adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // The icon is optional in a native ad, so the icon view is hidden when there is none and
        // shown again when a later ad has one.
        if (nativeAd.getIcon() == null)
            adView.getIconView().setVisibility(View.GONE);
        else {
            ((ImageView)adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Runs after the asset views are registered and filled, so the ad object is bound to a
        // fully set-up view.
        adView.setNativeAd(nativeAd);

        // Clearing first makes a repeated load replace the previous ad in the container instead of
        // stacking a second one.
        container.removeAllViews();
        container.addView(adView);
    }

    /**
     * Inverts the flag of each selected item. Every entry had its flag set to true when it was
     * added, so inverting sets it to false; for example, with two selected cards both end up
     * unselected. Every selected item must still be in collections, because indexOf returns -1
     * otherwise.
     */
    private void clearSelection() {
        for (int i = 0; i < selectedItems.size(); i++) {
            int index = collections.indexOf(selectedItems.get(i));

            ((Collection)collections.get(index)).setSelected(!((Collection)collections.get(index)).getSelected());
            notifyDataSetChanged();
        }

        selectedItems.clear();
    }

    /**
     * Only the list reference is replaced; selectedItems and selectionMode are left as they are.
     */
    public void updateCollections(List collections) {
        this.collections = collections;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return collections.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (collections.get(position) == null)
            return viewTypeAd;

        return viewTypeItem;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);

        switch (viewType) {
            case 0:
                final AdViewHolder adHolder = ((AdViewHolder)holder);
                // The unit id comes from the string resource when AppController.adsEnabled is
                // true; otherwise it comes from config.nativeBackAdmob.
                AdLoader.Builder builder = new AdLoader.Builder(activity, AppController.adsEnabled ?
                        activity.getString(R.string.native_ad_unit_id) : config.nativeBackAdmob);
                builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // The ad view is inflated without a parent, and populateNativeAd then
                        // places it in this holder's container.
                        NativeAdView adView = (NativeAdView)LayoutInflater.from(activity).inflate(R.layout.native_ad_view, null);
                        populateNativeAd(adHolder.container, nativeAd, adView);
                    }
                });

                // These listener overrides only call super, so a failed load leaves the container
                // as the ad_item layout inflated it.
                AdLoader adLoader = builder.withAdListener(new AdListener() {

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }
                }).build();

                // Load the ad only the first time this holder is bound
                if (adHolder.itemView.getTag() == null)
                    adLoader.loadAd(new AdRequest.Builder().build());

                // The tag is set after the check, so when this holder is bound again, even at a
                // different position, it keeps its current ad and does not request a new one.
                adHolder.itemView.setTag(position);
                break;
            case 1:
                final CollectionViewHolder collectionHolder = (CollectionViewHolder)holder;

                // The background is set from the flag on every bind, so a recycled card shows the
                // selection state of the collection it now holds.
                if (((Collection)collections.get(position)).getSelected())
                    collectionHolder.card.setCardBackgroundColor(Color.parseColor("#C5E1A5"));
                else
                    collectionHolder.card.setCardBackgroundColor(Color.parseColor("#FFFFFF"));

                // A new listener is attached on each bind and captures this bind's position.
                collectionHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectionMode) {
                            if (((Collection)collections.get(position)).getSelected() == false) {
                                ((Collection)collections.get(position)).setSelected(true);
                                collectionHolder.card.setCardBackgroundColor(Color.parseColor("#C5E1A5"));

                                selectedItems.add(collections.get(position));
                            }
                            else {
                                ((Collection)collections.get(position)).setSelected(false);
                                collectionHolder.card.setCardBackgroundColor(Color.parseColor("#FFFFFF"));

                                selectedItems.remove(collections.get(position));
                            }

                            // The subtitle becomes a count: a long press on A and a tap on B gives
                            // "2 Items Selected", and tapping A again gives "1 Items Selected".
                            actionMode.setSubtitle(selectedItems.size() + " Items Selected");
                        }
                        else {
                            Intent intent = new Intent(activity, CollectionDetails.class);
                            // The CollectionDetails screen receives the collection's name under
                            // the "collection" extra key.
                            intent.putExtra("collection", ((Collection)collections.get(position)).getName());
                            activity.startActivity(intent);
                        }
                    }
                });

                Collection collection = (Collection)collections.get(position);

                collectionHolder.nameText.setText(collection.getName());
                collectionHolder.wordsText.setText(collection.getWords() + " Words");

                // The pattern gives a two-digit day, the full month name and the year, then three
                // spaces and a 12-hour time with an AM/PM marker, in the default locale.
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM, yyyy   hh:mm a");
                String dateString = sdf.format(collection.getTime());

                collectionHolder.dateText.setText(activity.getString(R.string.date_label) + " " + dateString);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int n) {
        // n is the view type; any value other than 0 falls through to a collection holder.
        switch(n) {
            case 0:
                View view = LayoutInflater.from(activity).inflate(R.layout.ad_item, viewGroup, false);
                return new AdViewHolder(view);
            case 1:
            default:
                return new CollectionViewHolder(LayoutInflater.from(activity).inflate(R.layout.collection_item, viewGroup, false));
        }
    }

    class AdViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;

        public AdViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.ad_container);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // These margins are raw pixels, not dp.
            layoutParams.setMargins(16, 16, 16, 16);
            view.setLayoutParams(layoutParams);
        }
    }

    class CollectionViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView wordsText;
        TextView dateText;
        CardView card;

        public CollectionViewHolder(View view) {
            super(view);

            nameText = view.findViewById(R.id.collection_name);
            wordsText = view.findViewById(R.id.collection_words);
            dateText = view.findViewById(R.id.collection_date);

            card = view.findViewById(R.id.collection_card);

            // Only collection cards listen for a long press, so an ad row can never start
            // selection.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press during selection mode does nothing, but it still consumes the
                    // event by returning true.
                    if (selectionMode == false) {
                        activity.startActionMode(actionModeCallback);

                        selectionMode = true;

                        ((Collection)collections.get(getAdapterPosition())).setSelected(true);
                        card.setCardBackgroundColor(Color.parseColor("#C5E1A5"));

                        selectedItems.add(collections.get(getAdapterPosition()));
                    }

                    return true;
                }
            });
        }
    }
}
