/*
 * Shows a single Instant Translator settings row through SettingsAdapter2 and starts the
 * permission steps when that row is toggled on. The toggle listener stores the mode, and for modes
 * 1 and 2 an enable calls requestCapturePermission. On API 23 and above that method first requires
 * the overlay permission via showOverlayDialog; it then either starts the system screen capture
 * request or records preference flags. onResume and the dialog's dismissal both rebuild the row
 * from PreferenceUtils and notify the adapter. onActivityResult handles the overlay settings and
 * screen capture request codes itself.
 */
package com.image.translate.cameratranslator.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.image.translate.cameratranslator.R;
import com.image.translate.cameratranslator.activities.HowToActivity;
import com.image.translate.cameratranslator.modelsV2.ItemDetail;
import com.image.translate.cameratranslator.utilitis.AnalyticsLogger;
import com.image.translate.cameratranslator.utilitis.AppUtils;
import com.image.translate.cameratranslator.utilitis.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import adapters.SettingsAdapter2;
import listeners.OnToggleListener;

public class InstantTranslatorFragment extends Fragment {

    SettingsAdapter2 adapter;

    RecyclerView recyclerView;

    /**
     * Set on each toggle and read by requestCapturePermission.
     */
    int permissionMode;

    List<ItemDetail> items = new ArrayList<>();

    boolean pendingStart= false;
    /**
     * Static, so shared across instances; set to true whenever request 1001 returns, whatever its
     * result code.
     */
    public static boolean overlayGranted= false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_tools, container, false);

        bindViews(v);

        // The adapter receives the items list, which stays empty until loadItems fills it in
        // onResume.
        adapter = new SettingsAdapter2(getActivity(), items);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // Reports to AnalyticsLogger with the country from AppUtils each time the view is created.
        AnalyticsLogger.logToolsChecked(AppUtils.getCountry(getContext()));
        adapter.setListener(new OnToggleListener() {

            @Override
            public void onToggled(boolean enabled, int mode) {

                permissionMode = mode;

                // Only modes 1 and 2 act; other modes are stored but trigger nothing further here.
                if(mode == 1 || mode == 2){
                    if(enabled){
                        requestCapturePermission();
                    }
                    else{
                        if (!PreferenceUtils.getFtFlag(getContext())) {
                            PreferenceUtils.getStFlag(getContext());
                        }
                    }
                }
            }
        });

        return v;
    }

    private void bindViews(View v){

        recyclerView = v.findViewById(R.id.tools_list);
    }

    private void loadItems(){

        // Refills in place the list object handed to SettingsAdapter2, rather than replacing it.
        items.clear();

        ItemDetail d = new ItemDetail();
        d.setLabel("Instant Translator");
        d.setText("Translate quickly from notification shutter!");
        d.setEnabled(PreferenceUtils.getInstantFlag(getContext()));
        d.setCount(4);

        items.add(d);
        // A null entry follows the row, so loadItems always leaves exactly these two elements.
        items.add(null);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        loadItems();
        // The null check skips the notify when no adapter has been created.
        RecyclerView.Adapter updatingAdapter = adapter;

        if(updatingAdapter != null){
            updatingAdapter.notifyDataSetChanged();
        }
    }

    private void requestCapturePermission(){

        // Overlay permission exists only from API 23; below that, or once it is granted, the code
        // goes straight to the capture step.
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(getActivity())) {
            showOverlayDialog();
        }
        else{
            // Mode 1, or any mode once the st flag is saved, launches the screen capture consent
            // screen under request code 59706.
            if(permissionMode == 1 || PreferenceUtils.getStFlag(getContext())){

                MediaProjectionManager m =
                        (MediaProjectionManager)
                                getActivity().getSystemService(
                                        Context.MEDIA_PROJECTION_SERVICE);

                startActivityForResult(
                        m.createScreenCaptureIntent(), 59706);
            }
            else{
                // Reached only when the mode is not 1 and the st flag is unset; mode 2 then saves
                // the ft flag instead of starting capture.
                if(permissionMode ==2){
                    PreferenceUtils.setFtFlag(getContext(), true);
                }

                if(permissionMode == 1){
                    PreferenceUtils.saveStFlag(getContext(), true);
                }
            }
        }
    }
    private void showOverlayDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // Not cancelable, so only the close button or the settings card dismiss it; the guide card
        // leaves it open.
        builder.setCancelable(false);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_overlay,null);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        CardView openSettingCard = view.findViewById(R.id.open_settings_card);
        CardView guideCard = view.findViewById(R.id.guide_card);
        ImageView close = view.findViewById(R.id.close_button);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        openSettingCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The overlay settings of this app; onActivityResult takes the 1001 answer.
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getActivity().getPackageName())), 1001);
            }
        });

        guideCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), HowToActivity.class);
                i.putExtra("type", 2);
                startActivity(i);
            }
        });

        // Any dismissal reloads the row from preferences, so the toggle matches what was actually
        // stored.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(adapter!=null){
                    loadItems();
                    adapter.notifyDataSetChanged();
                }
            }
        });
        dialog.show();

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only codes other than 1001 and 59706 reach the superclass.
        if(1001 == requestCode){
            overlayGranted = true;
        } else if (requestCode == 59706) {
            // screen capture result is not handled here
        }
        else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
