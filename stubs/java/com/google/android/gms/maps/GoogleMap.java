// Stand-in for the Google Maps SDK's map, a renderer of Google Play services that is absent here.
// It draws nothing: it keeps the polylines that it shows.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    /** The polylines shown, oldest first. */
    public final List<Polyline> polylines = new ArrayList<>();

    /**
     * Only records the polyline; the real GoogleMap also draws it on the map.
     */
    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        polylines.add(polyline);
        return polyline;
    }
}
