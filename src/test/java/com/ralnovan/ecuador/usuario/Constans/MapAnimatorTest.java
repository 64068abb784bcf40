/*
 * Animates a three-point route onto a bare stub GoogleMap, with the application as context. It
 * lets 1.7 s of SystemClock uptime pass through esperar, then checks that the first polyline
 * starts at the route's first point and ends at its last.
 */
package com.ralnovan.ecuador.usuario.Constans;

import static com.ralnovan.ecuador.usuario.Activities.MainActivityTest.esperar;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapAnimatorTest {
    @Test
    public void theGreyLineHoldsTheRouteOnceItHasGrown() throws InterruptedException {
        GoogleMap map = new GoogleMap();
        List<LatLng> route = Arrays.asList(new LatLng(-0.18, -78.48), new LatLng(-0.2, -78.5), new LatLng(-0.21, -78.49));
        MapAnimator.getInstance().animateRoute(map, route, RuntimeEnvironment.getApplication());
        // The same wait as in MainActivityTest.mostrarRuta, giving the line time to grow to its
        // full length.
        long end = SystemClock.uptimeMillis() + 1700;
        esperar(() -> SystemClock.uptimeMillis() >= end);

        // Index 0 is the first polyline added. Only its ends are checked, not the points in
        // between.
        List<LatLng> grey = map.polylines.get(0).getPoints();
        assertEquals(-0.18, grey.get(0).latitude, 1e-9);
        assertEquals(-78.48, grey.get(0).longitude, 1e-9);
        assertEquals(-0.21, grey.get(grey.size() - 1).latitude, 1e-9);
        assertEquals(-78.49, grey.get(grey.size() - 1).longitude, 1e-9);
    }
}
