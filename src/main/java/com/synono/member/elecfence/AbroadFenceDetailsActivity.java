/*
 * Sets the member_details_elec_fence layout in onCreate, then calls initViews, initData and
 * initListeners in that order; those three methods and the Google Maps onMapReady callback have
 * empty bodies, so the screen shows only the layout.
 */
package com.synono.member.elecfence;

import android.os.Bundle;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.synono.BaseActivity;
import com.synono.R;

public class AbroadFenceDetailsActivity extends BaseActivity implements OnMapReadyCallback {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_details_elec_fence);

        initViews();
        initData();
        initListeners();
    }

    private void initViews() {

    }

    private void initData() {


    }

    private void initListeners() {

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

    }
}
