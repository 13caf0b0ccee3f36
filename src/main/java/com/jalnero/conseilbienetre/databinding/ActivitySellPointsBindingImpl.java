/*
 * Each setter stores its variable in the parent's field and asks for a rebind. executeBindings is
 * not overridden here, so the rebind runs BaseBinding's empty one. The map and location are
 * therefore only read back through the getters.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

public class ActivitySellPointsBindingImpl extends ActivitySellPointsBinding {

    public ActivitySellPointsBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    @Override
    public void setGMap(GoogleMap gMap) {
        mGMap = gMap;
        requestRebind();
    }

    @Override
    public void setUserLocation(LatLng userLocation) {
        mUserLocation = userLocation;
        requestRebind();
    }
}
