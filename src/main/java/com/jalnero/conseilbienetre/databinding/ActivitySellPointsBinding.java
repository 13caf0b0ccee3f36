/*
 * Holds the sell points map view and progress bar, found by id in the root view, and two
 * variables: a GoogleMap and the user's LatLng. Subclasses supply the setters, and the getters
 * read the protected fields back.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;
import android.widget.ProgressBar;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.jalnero.conseilbienetre.R;

public abstract class ActivitySellPointsBinding extends BaseBinding {
    public final MapView mapSellPoints;
    public final ProgressBar progressMap;

    protected GoogleMap mGMap;
    protected LatLng mUserLocation;

    /**
     * Each lookup returns null if the id is missing from the inflated layout, and the final field
     * then stays null.
     */
    protected ActivitySellPointsBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        mapSellPoints = root.findViewById(R.id.mapSellPoints);
        progressMap = root.findViewById(R.id.progressMap);
    }

    public abstract void setGMap(GoogleMap gMap);

    public GoogleMap getGMap() {
        return mGMap;
    }

    public abstract void setUserLocation(LatLng userLocation);

    public LatLng getUserLocation() {
        return mUserLocation;
    }
}
