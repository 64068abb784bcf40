/*
 * Wires two autocomplete fields, the map and two buttons together through shared fields. Each
 * keystroke goes through pedirJson to the autocomplete service. Picking a suggestion stores
 * origenId or destinoId and calls buscarRuta. Once both ids exist, buscarRuta fetches directions,
 * saves the leg's endpoints in Common's static fields, draws the route on mMap and lists fares
 * from the tipos_tbl node through leer. Myadapter then fills envio_tipo and envio_precio, and
 * pedir sends them with those endpoints to a driver whose key it keeps in driverId for the cancel
 * button. So a route must be shown before a request, and a request must come before a cancel can
 * reach that driver.
 */
package com.ralnovan.ecuador.usuario.Activities;

import android.app.Activity;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.ralnovan.ecuador.R;
import com.ralnovan.ecuador.usuario.Common.Common;
import com.ralnovan.ecuador.usuario.Constans.AutoCompleteAdapter;
import com.ralnovan.ecuador.usuario.Constans.MapAnimator;
import com.ralnovan.ecuador.usuario.Constans.Myadapter;
import com.ralnovan.ecuador.usuario.Model.PlaceAutoComplete;
import com.ralnovan.ecuador.usuario.Model.tipos;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The rider's start screen: place suggestions for the origin and the destination, the route
 * between them on the map, the fare of each service type for that route, and the request to a
 * driver and its cancelling.
 */
public class MainActivity extends Activity implements OnMapReadyCallback {
    /**
     * The selected service type and its price, written by Myadapter.
     */
    public static String envio_tipo, envio_precio;

    /**
     * Set by onMapReady. buscarRuta passes it to MapAnimator as the map to draw on, and it stays
     * null until that callback has run.
     */
    GoogleMap mMap;
    RecyclerView recyclerView;
    /**
     * The first two are the place ids of the picked suggestions, each null until a suggestion in
     * its field is picked. driverId is the key of the driver that pedir last messaged and the one
     * the cancel button writes to; before any request it is null.
     */
    String origenId, destinoId, driverId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MapView mapView = findViewById(R.id.map);
        // MapView needs its host's lifecycle calls forwarded; this one passes the saved state on.
        mapView.onCreate(savedInstanceState);
        // The map arrives in onMapReady, on this activity.
        mapView.getMapAsync(this);
        // The flag tells the shared handler which id a pick fills: true for the origin, false for
        // the destination.
        buscarLugares(findViewById(R.id.origen), true);
        buscarLugares(findViewById(R.id.destino), false);
        recyclerView = findViewById(R.id.tipos);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.pedir).setOnClickListener(v -> pedir());
        // driverId and envio_tipo are read when the button is clicked, not when the listener is
        // made, so the cancel goes to whatever driver pedir last chose.
        findViewById(R.id.cancelar).setOnClickListener(v ->
                Common.canceloviaje(driverId, Common.getFCMService(), this, sesion("nombre"), envio_tipo));
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
    }

    /**
     * Each change of the field's text asks for suggestions; picking one keeps its place id.
     */
    void buscarLugares(final AutoCompleteTextView campo, final boolean origen) {
        campo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Picking a suggestion replaces the text with its description
                // (PlaceAutoComplete.toString), which fires this listener again. Without this
                // check that text would start a new search, and the new adapter would reopen the
                // dropdown over the choice.
                if (campo.isPerformingCompletion()) {
                    return;
                }
                // Every change starts its own request. Uri.encode escapes the text so that spaces
                // and accents stay inside one query value; for example, "el ejido" becomes
                // "el%20ejido".
                pedirJson("maps/api/place/autocomplete/json?input=" + Uri.encode(s.toString()), json -> {
                    JSONArray predictions = json.getJSONArray("predictions");
                    final List<PlaceAutoComplete> lugares = new ArrayList<>();
                    for (int i = 0; i < predictions.length(); i++) {
                        JSONObject p = predictions.getJSONObject(i);
                        lugares.add(new PlaceAutoComplete(p.getString("place_id"), p.getString("description")));
                    }
                    // A fresh adapter and click listener are made for each answer, both over this
                    // answer's list, so the clicked position indexes the same rows the dropdown
                    // shows.
                    campo.setAdapter(new AutoCompleteAdapter(MainActivity.this, lugares, MainActivity.this));
                    campo.setOnItemClickListener((parent, view, position, id) -> {
                        if (origen) {
                            origenId = lugares.get(position).getPlaceID();
                        } else {
                            destinoId = lugares.get(position).getPlaceID();
                        }
                        // Runs after either pick. It returns at once until both ids are set;
                        // picking again later routes anew and keeps the other id.
                        buscarRuta();
                    });
                    // The adapter is set after the text has changed, so the dropdown is opened by
                    // hand when there are rows and closed when an answer is empty.
                    if (lugares.isEmpty()) {
                        campo.dismissDropDown();
                    } else {
                        campo.showDropDown();
                    }
                });
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Once both places are picked, shows the route on the map and the fares for its distance and
     * time. A route that the service can't give changes nothing.
     */
    void buscarRuta() {
        if (origenId == null || destinoId == null) {
            return;
        }
        // Both ends are sent as place ids with the place_id: prefix, so no coordinates are needed
        // here.
        pedirJson("maps/api/directions/json?origin=place_id:" + origenId + "&destination=place_id:" + destinoId, json -> {
            if (!"OK".equals(json.getString("status"))) {
                return;
            }
            // Only the first route and its first leg are read; with no waypoints in the request,
            // that leg spans the whole trip from origin to destination.
            JSONObject leg = json.getJSONArray("routes").getJSONObject(0).getJSONArray("legs").getJSONObject(0);
            JSONObject inicio = leg.getJSONObject("start_location"), fin = leg.getJSONObject("end_location");
            // Kept as the JSON's text, e.g. "-0.2106". pedir parses the origin back into a LatLng
            // and sends the destination as text.
            Common.LatOrigenSearchText = inicio.getString("lat");
            Common.LngOrigenSearchText = inicio.getString("lng");
            Common.LatDestination = fin.getString("lat");
            Common.LngDestination = fin.getString("lng");
            // The line runs through the leg's start and then each step's end, so n steps give n +
            // 1 points joined straight, the last one being the leg's end.
            List<LatLng> puntos = new ArrayList<>();
            puntos.add(new LatLng(inicio.getDouble("lat"), inicio.getDouble("lng")));
            JSONArray steps = leg.getJSONArray("steps");
            for (int i = 0; i < steps.length(); i++) {
                JSONObject punto = steps.getJSONObject(i).getJSONObject("end_location");
                puntos.add(new LatLng(punto.getDouble("lat"), punto.getDouble("lng")));
            }
            // Inside these lambdas this is still the activity, because lambdas don't bind their
            // own this.
            MapAnimator.getInstance().animateRoute(mMap, puntos, this);
            // Distance comes in metres and duration in seconds: 3451 m gives 3.451 km, and 414 s
            // gives 6.9, rounded to 7 minutes.
            final double km = leg.getJSONObject("distance").getInt("value") / 1000.0;
            final int minutos = (int) Math.round(leg.getJSONObject("duration").getInt("value") / 60.0);
            // The fare rules are read anew for each route, and each child node becomes one tipos,
            // in the snapshot's order.
            leer(Common.tipos_tbl, dataSnapshot -> {
                ArrayList<tipos> lista = new ArrayList<>();
                for (DataSnapshot tipo : dataSnapshot.getChildren()) {
                    lista.add(tipo.getValue(tipos.class));
                }
                // Each route gets a new adapter with its km and minutes. The panel appears only
                // once the fares have been read.
                recyclerView.setAdapter(new Myadapter(this, lista, km, minutos));
                findViewById(R.id.panel).setVisibility(View.VISIBLE);
            });
        });
    }

    /**
     * Sends the request to the first working driver, with the rider's session values.
     */
    void pedir() {
        // Takes the first child of driver_tbl in snapshot order, with no further check on it, and
        // the return ends the loop after one send. An empty table sends nothing and leaves
        // driverId as it was.
        leer(Common.driver_tbl, dataSnapshot -> {
            for (DataSnapshot chofer : dataSnapshot.getChildren()) {
                driverId = chofer.getKey();
                Common.isDriverFound = true;
                // The battery level as an integer percent, sent as text.
                BatteryManager bateria = (BatteryManager) getSystemService(BATTERY_SERVICE);
                EditText instruccion = findViewById(R.id.instrucciones);
                // The origin goes as a LatLng parsed from the strings buscarRuta stored, and the
                // destination as those strings themselves. Session keys that were never set go as
                // empty strings.
                Common.sendRequestToDriver(driverId, Common.getFCMService(), this,
                        new LatLng(Double.parseDouble(Common.LatOrigenSearchText), Double.parseDouble(Common.LngOrigenSearchText)),
                        Common.LatDestination, Common.LngDestination, envio_precio, envio_tipo,
                        sesion("nombre"), sesion("telefono"), sesion("uid"), sesion("emisora"),
                        String.valueOf(bateria.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)),
                        sesion("conversacion"), sesion("metodo"), sesion("cupon"), instruccion.getText().toString());
                return;
            }
        });
    }

    /**
     * A value of the rider's session, which the rest of the app keeps.
     */
    String sesion(String nombre) {
        // The session is read on every call, so values saved after the screen opened are still
        // sent. A missing key gives an empty string.
        return getSharedPreferences(Common.nameSesion, MODE_PRIVATE).getString(nombre, "");
    }

    /**
     * Reads a node of the database once.
     */
    static void leer(String nodo, final Consumer<DataSnapshot> lectura) {
        // Fires once with the node's current value and then stops listening. If the read is
        // cancelled, for example when it is denied, nothing is passed on, so the caller's step
        // simply doesn't happen.
        FirebaseDatabase.getInstance().getReference(nodo).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                lectura.accept(dataSnapshot);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    /**
     * Lets handlers use the org.json getters, which throw the checked JSONException, and leaves
     * the catch to pedirJson.
     */
    interface Respuesta {
        void recibir(JSONObject json) throws JSONException;
    }

    /**
     * GETs a path of the Google Maps web services and hands on its JSON answer.
     */
    void pedirJson(String path, final Respuesta respuesta) {
        // The call is queued and answered later, so pedirJson returns at once and the handler runs
        // in a callback.
        Common.getGoogleService().getPath(path).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // Errors from the handler's parsing are caught here too, so a missing key
                    // stops that step with a log line. A response with no body turns into the text
                    // "null", which JSONObject rejects, so it ends the same way.
                    respuesta.recibir(new JSONObject(String.valueOf(response.body())));
                } catch (JSONException e) {
                    Log.e("ERROR", e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network failures are only logged; the screen keeps its state.
                Log.e("ERROR", t.getMessage());
            }
        });
    }
}
