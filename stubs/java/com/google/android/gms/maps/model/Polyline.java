// Stand-in for the Google Maps SDK's Polyline (absent here): a line that a GoogleMap shows.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;
import java.util.List;

public class Polyline {
    private final GoogleMap map;
    private List<LatLng> points;

    public Polyline(GoogleMap map, PolylineOptions options) {
        this.map = map;
        this.points = new ArrayList<>(options.points);
    }

    /** A copy: changing it leaves the line as it is. */
    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    /**
     * Ignores the color, whereas the Maps SDK recolors the shown line.
     */
    public void setColor(int color) {
    }

    public void remove() {
        map.polylines.remove(this);
    }
}
