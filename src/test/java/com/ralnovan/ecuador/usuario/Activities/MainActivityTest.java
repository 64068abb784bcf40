/*
 * Runs MainActivity under Robolectric against the stub servers and the stub map. Typing fetches
 * suggestions, picking two places grows the route and lists two fares, and the request and cancel
 * buttons send data messages that StubServers records by recipient token. The helpers chain in
 * that order (escribir, elegir, mostrarRuta, pedir), and each waits through esperar for the answer
 * the next step needs. esperar is static and is shared with the other test classes.
 */
package com.ralnovan.ecuador.usuario.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.ralnovan.ecuador.R;
import com.ralnovan.ecuador.usuario.Common.Common;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.StubServers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity activity;

    @Before
    public void start() throws Exception {
        // The stub servers start first. The Picasso provider, which Android would create at app
        // start, is set up by hand before the activity opens. Messages recorded during setup are
        // dropped, so each test counts only its own.
        StubServers.start();
        Robolectric.setupContentProvider(PicassoProvider.class);
        activity = Robolectric.setupActivity(MainActivity.class);
        StubServers.mensajes.clear();
    }

    /**
     * Runs the main looper until the condition holds, for at most five seconds. The route keeps
     * animating once it is shown, so idle() would never end.
     */
    public static void esperar(BooleanSupplier listo) throws InterruptedException {
        // Answers come from other threads, so when the looper has nothing due, the loop sleeps 5
        // ms and checks again. On timeout it returns quietly and leaves the verdict to the
        // caller's next assertion, so a caller can use it to wait out the whole five seconds.
        long fin = System.currentTimeMillis() + 5000;
        while (!listo.getAsBoolean() && System.currentTimeMillis() < fin) {
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            if (looper.isIdle()) {
                Thread.sleep(5);
            } else {
                looper.runOneTask();
            }
        }
    }

    static ListAdapter escribir(AutoCompleteTextView campo, String texto) throws InterruptedException {
        // setText fires the field's text listener, which starts the request; the adapter appears
        // once the answer is handled. If the field already had an adapter, the wait would end at
        // once.
        campo.setText(texto);
        esperar(() -> campo.getAdapter() != null);
        return campo.getAdapter();
    }

    /** Types part of a place's name and picks the first suggestion. */
    void elegir(int campo, String texto) throws InterruptedException {
        AutoCompleteTextView view = activity.findViewById(campo);
        escribir(view, texto);
        // Calls the listener directly, as a tap on row 0 would. The listener reads only the
        // position, never the null view arguments.
        view.getOnItemClickListener().onItemClick(null, null, 0, 0);
    }

    /** Picks two places and waits until the route has grown and the fares are listed. */
    RecyclerView mostrarRuta() throws InterruptedException {
        elegir(R.id.origen, "ejido");
        elegir(R.id.destino, "carolina");
        RecyclerView tipos = activity.findViewById(R.id.tipos);
        // Two rows, one for each fare type in the stub table.
        esperar(() -> tipos.getChildCount() == 2);
        // The route keeps growing after it is added, so this waits until 1.7 s more of SystemClock
        // uptime have passed, letting the route reach its full length before its points are
        // checked.
        long crecida = SystemClock.uptimeMillis() + 1700;
        esperar(() -> SystemClock.uptimeMillis() >= crecida);
        return tipos;
    }

    @Test
    public void typingShowsThePlacesRows() throws InterruptedException {
        ListAdapter filas = escribir(activity.findViewById(R.id.origen), "MARISCAL");
        assertEquals(2, filas.getCount());
        FrameLayout parent = new FrameLayout(activity);
        assertEquals("Mariscal Foch", ((TextView) filas.getView(0, null, parent).findViewById(R.id.place_name)).getText());
        assertEquals("Aeropuerto Mariscal Sucre", ((TextView) filas.getView(1, null, parent).findViewById(R.id.place_name)).getText());
    }

    @Test
    public void pickingTwoPlacesDrawsTheRouteAndListsTheFares() throws InterruptedException {
        RecyclerView tipos = mostrarRuta();

        // The first polyline in the stub map's list. Its last point is the leg's end from the stub
        // directions answer, the same values later sent as lat2 and lng2.
        List<LatLng> gris = activity.mMap.polylines.get(0).getPoints();
        assertEquals(-0.1836, gris.get(gris.size() - 1).latitude, 1e-9);
        assertEquals(-78.4846, gris.get(gris.size() - 1).longitude, 1e-9);
        // 3451 m and 414 s: 3.451 km and 7 minutes.
        // Taxi 1.5 + 0.4 × 3.451 + 0.1 × 7 = 3.58, shown as 3.50; Ejecutivo 5.62, shown as 5.50.
        assertEquals("Taxi", texto(tipos, 0, R.id.servicenombre));
        assertEquals("3.50", texto(tipos, 0, R.id.serviceprecio));
        assertEquals("Ejecutivo", texto(tipos, 1, R.id.servicenombre));
        assertEquals("5.50", texto(tipos, 1, R.id.serviceprecio));
    }

    /** Picks a route, types instructions and presses the request button. */
    void pedir() throws InterruptedException {
        mostrarRuta();
        // Saved after the route is shown but before the click, because pedir reads the session at
        // click time. Keys not set here, such as telefono, go as empty strings.
        activity.getSharedPreferences(Common.nameSesion, Context.MODE_PRIVATE).edit()
                .putString("nombre", "Ana").putString("uid", "u1").apply();
        ((EditText) activity.findViewById(R.id.instrucciones)).setText("Portón azul");
        activity.findViewById(R.id.pedir).performClick();
        // The toast is the only sign that the send has finished.
        esperar(() -> ShadowToast.shownToastCount() == 1);
    }

    @Test
    public void requestSendsTheScreensValuesToTheDriver() throws InterruptedException {
        pedir();

        assertEquals("Solicitud enviada al chofer", ShadowToast.getTextOfLatestToast());
        // Messages are recorded per recipient token; one entry means one send, to the first
        // driver.
        assertEquals(1, StubServers.mensajes.get("token-chofer1").size());
        JsonObject data = StubServers.mensajes.get("token-chofer1").get(0);
        assertEquals("-0.2106", data.get("lat").getAsString());
        assertEquals("-78.4999", data.get("lng").getAsString());
        assertEquals("-0.1836", data.get("lat2").getAsString());
        assertEquals("-78.4846", data.get("lng2").getAsString());
        // Taxi is the first fare row and is selected without a click; its price is the rounded
        // 3.50 shown on screen.
        assertEquals("3.50", data.get("precio").getAsString());
        assertEquals("Taxi", data.get("solicitud").getAsString());
        assertEquals("Ana", data.get("nombre").getAsString());
        assertEquals("u1", data.get("uid").getAsString());
        assertEquals("Portón azul", data.get("instruccion").getAsString());
        assertEquals("UA", data.get("serviciotipo").getAsString());
    }

    @Test
    public void cancelMessagesTheSameDriver() throws InterruptedException {
        pedir();
        // Clearing leaves only the cancel's message to count. The toast count keeps adding up
        // across the test, so the request's toast makes the cancel's the second one.
        StubServers.mensajes.clear();
        activity.findViewById(R.id.cancelar).performClick();
        esperar(() -> ShadowToast.shownToastCount() == 2);

        assertEquals("Enviando cancelación", ShadowToast.getTextOfLatestToast());
        JsonObject data = StubServers.mensajes.get("token-chofer1").get(0);
        assertEquals(1, StubServers.mensajes.get("token-chofer1").size());
        assertEquals("Ana", data.get("nombre").getAsString());
        assertEquals("Taxi", data.get("solicitud").getAsString());
        // The cancel carries the name and the type, but no price.
        assertNull(data.get("precio"));
    }

    static String texto(RecyclerView lista, int fila, int id) {
        return ((TextView) lista.getChildAt(fila).findViewById(id)).getText().toString();
    }
}
