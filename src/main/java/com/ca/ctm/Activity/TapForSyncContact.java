/*
 * Gates the contact sync on first use: the layout stays hidden until Salesforce supplies a client.
 * If the "Check_First_Time" preference holds "Sync" under "key", the user is sent straight to
 * UserMainActivity. Otherwise a tap on the sync button spins it and opens FilterActivity two
 * seconds later.
 */
package com.ca.ctm.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ca.ctm.R;
import com.salesforce.androidsdk.rest.RestClient;
import com.salesforce.androidsdk.ui.SalesforceActivity;

public class TapForSyncContact extends SalesforceActivity {
    ImageView sync_Btn;
    RelativeLayout userActivityLayout;
    String checkPoint;
    SharedPreferences sharedpreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tap_for_sync_contact);
        userActivityLayout = (RelativeLayout) findViewById(R.id.userActivityLayout);
        // Kept invisible until onResume(RestClient) runs, so nothing shows before the Salesforce
        // client is available.
        userActivityLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onResume(RestClient client) {
        userActivityLayout.setVisibility(View.VISIBLE);
        sharedpreferences =  getSharedPreferences("Check_First_Time", Context.MODE_PRIVATE);
        checkPoint = sharedpreferences.getString("key", "");
        // matches() needs the whole stored value to be "Sync"; the default "" fails, so the sync
        // button is set up.
        if (checkPoint.matches("Sync")){
            startActivity(new Intent(this, UserMainActivity.class));
            finish();
        }
        sync_Btn = (ImageView) findViewById(R.id.sync_btn);
        sync_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(TapForSyncContact.this, "Sync in progress!", Toast.LENGTH_SHORT).show();
                // One tap starts the one delayed navigation below.
                sync_Btn.setEnabled(false);
                // The button turns 3600 degrees (ten full turns) plus a random 0 to 360. From
                // rotation 0 that ends somewhere between 3600 and 3960.
                final float targetRotation = sync_Btn.getRotation() + 3600f + (float) Math.random() * 360f;
                sync_Btn.animate().rotation(targetRotation).setDuration(10000L).setInterpolator(new AccelerateDecelerateInterpolator());

                // The navigation fires after 2000 ms while the animation lasts 10000 ms, so the
                // screen closes partway through the spin.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(TapForSyncContact.this, FilterActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }, 2000);
            }
        });
    }
}
