/*
 * Shows a map with the user's position and markers for partner pharmacies near the client's
 * pharmacy zip code. onCreate binds the layout and passes any saved map state to the MapView, and
 * the activity lifecycle callbacks forward each event to the MapView. When the map is ready, this
 * activity sets up its controls and asks for location permission to start GPS updates. It also
 * requests the pharmacy list and geocodes each partner's address on a worker thread, posting
 * markers back to the UI thread. The binding holds the GoogleMap and the user location that these
 * callbacks share.
 */
package com.jalnero.conseilbienetre.activities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;

import com.android.volley.VolleyError;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.databinding.ActivitySellPointsBinding;
import com.jalnero.conseilbienetre.network.Requests;
import com.jalnero.conseilbienetre.network.VolleyListener;
import com.jalnero.conseilbienetre.objects.client.Client;
import com.jalnero.conseilbienetre.objects.client.Pharmacy;
import com.jalnero.conseilbienetre.objects.client.PharmacyList;
import com.jalnero.conseilbienetre.objects.client.PharmacyRegistration;

import java.io.IOException;
import java.util.List;

public class SellPointsActivity extends BaseActivity implements OnMapReadyCallback {

    /**
     * Key under which the MapView's own state is nested inside the activity's saved state.
     */
    private final static String MAP_VIEW_BUNDLE_KEY = "MapViewBundleKey";
    ActivitySellPointsBinding binding;
    private Bundle mapViewBundle;

    private Pharmacy pharmacy;
    /**
     * Ensures only the first location fix moves the camera and adds the azure marker; later fixes
     * keep arriving until onDestroy removes the listener, but they do nothing.
     */
    private boolean userLocationMarked;

    /**
     * Passed to requestLocationUpdates as the minimum interval in milliseconds (5 ms) and minimum
     * distance in metres (5 m).
     */
    private static final long LOCATION_REFRESH_TIME = 5;
    private static final float LOCATION_REFRESH_DISTANCE = 5;

    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (!userLocationMarked) {
                // The position is stored in the binding first because the camera move and the
                // marker both read it back from there.
                binding.setUserLocation(new LatLng(location.getLatitude(), location.getLongitude()));
                binding.getGMap().moveCamera(CameraUpdateFactory.newLatLng(binding.getUserLocation()));
                binding.getGMap().animateCamera(CameraUpdateFactory.zoomTo(8));
                MarkerOptions options = new MarkerOptions().position(binding.getUserLocation()).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
                binding.getGMap().addMarker(options);
                userLocationMarked = true;
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @Override
    protected String getStringTitle() {
        return getString(R.string.text_sell_points);
    }

    @Override
    protected String getBackTitle() {
        return "";
    }

    @Override
    protected boolean shouldDisplayMenu() {
        return false;
    }

    @Override
    protected boolean shouldDisplayBack() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_sell_points);

        // Null on first launch, in which case MapView.onCreate receives null and starts with fresh
        // state.
        if (savedInstanceState != null) {
            mapViewBundle = savedInstanceState.getBundle(MAP_VIEW_BUNDLE_KEY);
        }

        initializeData();
        initializeView();
    }

    private void initializeData() {
        // The zip code of this pharmacy drives the pharmacy search in addMapSellPoints.
        pharmacy = Client.getInstance().getPharmacy();
    }

    private void initializeView() {
        binding.mapSellPoints.onCreate(mapViewBundle);
        binding.mapSellPoints.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        binding.setGMap(googleMap);
        // A minimum zoom of 5 stops the user from zooming out further than that.
        binding.getGMap().setMinZoomPreference(5f);
        updateMapSettings();
        moveMapCameraToPosition();
        addMapSellPoints();
    }

    private void updateMapSettings() {
        UiSettings uiSettings = binding.getGMap().getUiSettings();
        uiSettings.setIndoorLevelPickerEnabled(true);
        uiSettings.setMyLocationButtonEnabled(true);
        uiSettings.setMapToolbarEnabled(true);
        uiSettings.setCompassEnabled(true);
        uiSettings.setZoomControlsEnabled(true);
        uiSettings.setRotateGesturesEnabled(false);
    }

    private void moveMapCameraToPosition() {
        // The French string is the rationale shown to the user; only the granted case is handled,
        // so on denial the map stays without a user marker.
        Permissions.check(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, "Merci d'activer la localisation pour que le service proposé puisse fonctionner correctement", null, new PermissionHandler() {
            @Override
            public void onGranted() {
                LocationManager mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                // requestLocationUpdates throws a SecurityException without a location permission,
                // so the call is guarded by an explicit check.
                if (ActivityCompat.checkSelfPermission(getBaseContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getBaseContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // Only the GPS provider is used, so no user marker appears while GPS is
                    // unavailable.
                    mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, LOCATION_REFRESH_TIME, LOCATION_REFRESH_DISTANCE, mLocationListener);
                }
            }
        });
    }

    private void addMapSellPoints() {
        Requests.getPharmacies(new VolleyListener<PharmacyList>() {
            @Override
            public void onResponse(PharmacyList response) {

                // The maximum is the full list size, not the partner count, because progress
                // advances for every entry; for example, 10 results with 3 partners give 3 markers
                // and a bar that reaches 10.
                binding.progressMap.setVisibility(View.VISIBLE);
                binding.progressMap.setMax(response.size());
                binding.progressMap.setProgress(0);

                // Geocoding blocks, so markers are resolved off the UI thread
                new Thread(() -> {
                    // Each partner is geocoded synchronously inside this loop, so markers appear
                    // one by one as addresses resolve.
                    for (PharmacyRegistration pharmacie : response) {
                        if (pharmacie.isPartner()) {
                            addMapMarker(pharmacie);
                        }

                        binding.progressMap.setProgress(binding.progressMap.getProgress() + 1);
                    }


                    // The progress bar is hidden on the UI thread once the loop ends.
                    runOnUiThread(() -> binding.progressMap.setVisibility(View.GONE));
                }).start();

            }

            // Errors are ignored; the map keeps whatever the location listener has drawn.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, pharmacy.getZipCode(), false);
    }

    /**
     * This overload geocodes the Pharmacy's address string on its own.
     */
    private void addMapMarker(Pharmacy pharmacy) {
        if (pharmacy != null) {
            addMapMarker(getMapSellPointPosition(pharmacy), pharmacy.getName());
        }
    }

    private void addMapMarker(PharmacyRegistration pharmacy) {
        if (pharmacy != null) {
            // This overload builds the query as "address, zip city" so the geocoder gets more to
            // match on than the street alone.
            addMapMarker(getMapSellPointPosition(String.format("%s, %s %s", pharmacy.getAddress(), pharmacy.getZipCode(), pharmacy.getCity().getName())), pharmacy.getName());
        }
    }

    /**
     * A null position, from a failed or empty geocode, adds no marker; the add is posted to the UI
     * thread because callers run on the worker thread.
     */
    private void addMapMarker(LatLng position, String title) {
        if (position != null) {
            MarkerOptions options = new MarkerOptions().title(title).position(position);
            runOnUiThread(() -> binding.getGMap().addMarker(options));
        }
    }

    private LatLng getMapSellPointPosition(Pharmacy pharmacy) {
        return getMapSellPointPosition(pharmacy.getAddress());
    }

    /**
     * Geocoder.getFromLocationName blocks and is asked for at most 1 result; the method returns
     * null when nothing matches or an IOException occurs.
     */
    private LatLng getMapSellPointPosition(String address) {
        Geocoder coder = new Geocoder(getBaseContext());
        List<Address> addressList;

        try {
            addressList = coder.getFromLocationName(address, 1);
            if (addressList.size() > 0) {
                double lat = addressList.get(0).getLatitude();
                double lng = addressList.get(0).getLongitude();

                return new LatLng(lat, lng);
            }
        } catch (IOException e) {
            Log.e("Test", String.format("Address %s not found", address));
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // An existing nested bundle is reused; otherwise a new one is created and attached before
        // the MapView writes into it.
        Bundle mapViewBundle = outState.getBundle(MAP_VIEW_BUNDLE_KEY);
        if (mapViewBundle == null) {
            mapViewBundle = new Bundle();
            outState.putBundle(MAP_VIEW_BUNDLE_KEY, mapViewBundle);
        }

        binding.mapSellPoints.onSaveInstanceState(mapViewBundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.mapSellPoints.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        binding.mapSellPoints.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        binding.mapSellPoints.onStop();
    }

    @Override
    protected void onPause() {
        // The map is paused before super.onPause, the reverse of onResume's order.
        binding.mapSellPoints.onPause();
        super.onPause();
    }

    /**
     * Location updates are removed before the map is destroyed, so the listener stops touching the
     * binding's map.
     */
    @Override
    protected void onDestroy() {
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(mLocationListener);
        binding.mapSellPoints.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        binding.mapSellPoints.onLowMemory();
    }
}
