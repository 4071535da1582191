/*
 * Pack store screen that binds directly to the Play Store billing service. onCreate sets up a
 * two-column grid, reads the "FROM" extra and, when packs are hidden, shows a message in place of
 * the grid. It then creates the ServiceConnection and binds with it. On connect, the SKUs of packs
 * are gathered and notifyBillingReady posts to the UI thread, and finish unbinds the same
 * connection.
 */
package com.image.translate.cameratranslator.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.image.translate.cameratranslator.modelsV2.Pack;
import com.image.translate.cameratranslator.utilitis.AppUtils;

import java.util.ArrayList;

import com.image.translate.cameratranslator.R;

public class PurchaseStore extends AppCompatActivity {

    RecyclerView packsRecycler;
    ArrayList packs = new ArrayList();
    String[] skuArray = new String[5];
    boolean isReady = false;
    /**
     * Must exist before bindBillingService passes it to bindService; finish hands the same object
     * to unbindService.
     */
    ServiceConnection billingConnection;
    long timestamp = 0;
    boolean fromLogin = false;
    String fromSource = "";
    Bundle extras = new Bundle();

    private void notifyBillingReady(final Bundle skuDetails) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });


    }


    private void bindBillingService() {
        // Setting the Play Store package makes the intent explicit, which bindService requires on
        // current Android versions.
        Intent serviceIntent =
                new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // BIND_AUTO_CREATE starts the service if it is not already running.
        bindService(serviceIntent, billingConnection, Context.BIND_AUTO_CREATE);
    }

    private void createServiceConnection() {
        billingConnection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Ignored
            }

            @Override
            public void onServiceConnected(ComponentName name,
                                           IBinder service) {
                ArrayList skuList = new ArrayList();

                // The SKU list follows the order of packs.
                for (int i = 0; i < packs.size(); i++) {
                    skuList.add(((Pack) packs.get(i)).getSku());
                }


                Bundle purchaseDetails = new Bundle();

                notifyBillingReady(purchaseDetails);

            }
        };
    }


    @Override
    public void finish() {
        super.finish();
        // unbindService throws IllegalArgumentException when the connection was never registered,
        // for example if binding failed. That case shows a toast instead of crashing.
        try {
            if (billingConnection != null) {
                unbindService(billingConnection);
            }
        } catch (IllegalArgumentException e) {
            Toast.makeText(PurchaseStore.this, R.string.billing_unbind_failed, Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_store);
        getSupportActionBar().setTitle(R.string.store_title);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        packsRecycler = findViewById(R.id.packs_recycler);
        packsRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        // Null when the launching intent has no "FROM" extra.
        fromSource = getIntent().getStringExtra("FROM");

        // With packs hidden, the message replaces both the grid and the loading indicator; the
        // service is still bound below.
        if (AppUtils.hidePacks) {
            findViewById(R.id.packs_hidden_message).setVisibility(View.VISIBLE);
            packsRecycler.setVisibility(View.INVISIBLE);
            findViewById(R.id.packs_loading).setVisibility(View.GONE);
        }


        // Order matters: bindBillingService reads billingConnection, so the connection is created
        // first.
        createServiceConnection();
        bindBillingService();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
