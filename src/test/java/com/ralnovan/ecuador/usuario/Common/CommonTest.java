/*
 * Checks Common's helpers under Robolectric: generateBitmap and isRunningTest on the application
 * context, then sendRequestToDriver and canceloviaje against the stub servers. It uses a driver
 * with no token entry and another whose token is empty. Toasts and StubServers.mensajes show the
 * outcome, and esperar from MainActivityTest drives the main looper.
 */
package com.ralnovan.ecuador.usuario.Common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServers;

import static com.ralnovan.ecuador.usuario.Activities.MainActivityTest.esperar;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {
    @Test
    public void bitmapDecodesAndNoEspressoRun() {
        assertNotNull(Common.generateBitmap(RuntimeEnvironment.getApplication()));
        assertFalse(Common.isRunningTest());
    }

    @Test
    public void noTokenSendsNothingAndARefusedMessageShowsTheError() throws Exception {
        StubServers.start();
        StubServers.mensajes.clear();
        Context context = RuntimeEnvironment.getApplication();
        LatLng pickup = new LatLng(-0.2, -78.5);
        // A driver with no token entry. No toast follows this call, as the count of one below
        // shows.
        Common.sendRequestToDriver("sin_token", Common.getFCMService(), context, pickup, "-0.18", "-78.48",
                "3.50", "Taxi", "Ana", "099", "u1", "", "50", "", "", "", "");
        // The token entry of this driver is empty, so the endpoint answers success 0.
        Common.sendRequestToDriver("chofer_sin_sesion", Common.getFCMService(), context, pickup, "-0.18", "-78.48",
                "3.50", "Taxi", "Ana", "099", "u1", "", "50", "", "", "", "");
        // One toast in all, from the refused second request.
        esperar(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("hay un error !", ShadowToast.getTextOfLatestToast());

        // A cancel sent to the empty token reports the refusal as Failed !.
        Common.canceloviaje("chofer_sin_sesion", Common.getFCMService(), context, "Ana", "Taxi");
        esperar(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Failed !", ShadowToast.getTextOfLatestToast());
        Common.canceloviaje("sin_token", Common.getFCMService(), context, "Ana", "Taxi");
        // No further toast comes, so this waits out esperar's full five seconds and then checks
        // that the count stayed at two.
        esperar(() -> ShadowToast.shownToastCount() > 2);
        assertEquals(2, ShadowToast.shownToastCount());
        // Neither the refused messages nor the unsent ones were recorded.
        assertTrue(StubServers.mensajes.isEmpty());
    }
}
