/*
 * Holds app-wide constants and shared static state for the rider side, and sends push messages to
 * a driver. Database node names and service base URLs are constants, while fields such as
 * mLastLocation, currentUser and the destination, origin and other String values are public
 * statics that any class can read or overwrite, so the last writer wins. Both messaging methods
 * follow one flow. Each reads the driver's record under token_tbl by key, builds a string map,
 * wraps it in a DataMessage addressed to the driver's stored token and posts it through the given
 * IFCMService. Each method reports the outcome with a toast.
 */
package com.ralnovan.ecuador.usuario.Common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.ralnovan.ecuador.R;
import com.ralnovan.ecuador.usuario.Model.DataMessage;
import com.ralnovan.ecuador.usuario.Model.FCMResponse;
import com.ralnovan.ecuador.usuario.Model.Token;
import com.ralnovan.ecuador.usuario.Model.User;
import com.ralnovan.ecuador.usuario.Remote.FCMClient;
import com.ralnovan.ecuador.usuario.Remote.GoogleMapAPI;
import com.ralnovan.ecuador.usuario.Remote.IFCMService;
import com.ralnovan.ecuador.usuario.Remote.IGoogleAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Common {

    /**
     * Names of database nodes; token_tbl is the node both messaging methods query, with driver ids
     * as its keys.
     */
    public static final String user_driver_tbl="Chofer";
    public static final String user_rider_tbl="Usuarios";
    public static final String pickup_request_tbl="Recojerme";
    public static final String driver_tbl="Trabajando";
    public static final String token_tbl="Tokens";
    public static final String TOKEN_USUARIO="Tokens_pasajero";
    public static final String rate_detail_tbl="Calificacion";
    public static final String tipos_tbl="Tipos";
    /**
     * Filled lazily by isRunningTest(); null means the check has not run yet.
     */
    private static AtomicBoolean isRunningTest;
    /**
     * Shared last known location, null until some caller stores one.
     */
    public static Location mLastLocation=null;
    /**
     * Base URLs handed to FCMClient and GoogleMapAPI; Retrofit requires a base URL to end with a
     * slash, as these do.
     */
    public static final String fcmURL="https://fcm.googleapis.com/";
    public static final String googleAPIUrl="https://maps.googleapis.com/";
  public static boolean isDriverFound=false;
  public static String HELP_URL="https://help.example/";

  public static String LatOrigenSearchText="";



    public static final String api="api";
    public static ArrayList<String> arrayList;

    public static  String moneda="";
    public static String mitoken="";

    public static String id_ganador="";


    public static String direccion_de_casa="";
    public static String direccion_de_trabajo="";

    public static String LatDestination="";

    public static final String LLAME_POR_ERROR="llamada_pickup";

    /**
     * Starts as an empty User rather than null, so it is never null even before any caller
     * replaces it.
     */
    public static User currentUser=new User();
    public static final String pwd_field="rider_pwd";
    public static final String user_field="rider_usr";

    public static String LngDestination="";

    public static String nameSesion = "MySession";

    public static String LngOrigenSearchText="";


    public static final String CANCEL_BROADCAST_STRING="cancel_pickup";
    public static final String BROADCAST_DROP_OFF="arrived";



    /**
     * Returns true when the Espresso class can be loaded, false otherwise. The lookup runs only on
     * the first call and its result is cached. Because the method is synchronized, two threads
     * cannot both run the first lookup.
     */
    public synchronized static boolean isRunningTest () {
        if (isRunningTest == null) {
            boolean istest;
            try {
                // Class.forName throws ClassNotFoundException when the class is absent, which is
                // turned into false.
                Class.forName("androidx.test.espresso.Espresso");
                istest = true;
            } catch (ClassNotFoundException e) {
                istest = false;
            }
            isRunningTest = new AtomicBoolean(istest);
        }
        return isRunningTest.get();
    }

    /**
     * Builds a Retrofit implementation of IFCMService on the client for fcmURL; the messaging
     * methods below take such a service as mService rather than building one.
     */
    public static IFCMService getFCMService()
    {
        return FCMClient.getClient(fcmURL).create(IFCMService.class);
    }

    /**
     * Same pattern for IGoogleAPI on googleAPIUrl, with create() called on every invocation.
     */
    public static IGoogleAPI getGoogleService(){return GoogleMapAPI.getClient(googleAPIUrl).create(IGoogleAPI.class);}


    /**
     * Sends a ride request to one driver as an FCM data message. The driver's token is read once
     * from token_tbl, filtered to the child whose key equals driverId. If no child matches, the
     * loop body never runs, so nothing is sent and no toast appears. Both the read and the send
     * are asynchronous, so this returns before either finishes, and context must still be able to
     * show a toast when the callbacks fire.
     */
    public static void sendRequestToDriver(final String driverId, final IFCMService mService, final Context context, final LatLng currentServiceLatLng, final String lat2, final String lng2, final String precio, final String solicitud, final String nombre, final String telefono, final String idusu, String emisora, String bateria, String conversacion, String metodo, String cupon, String instruccion) {

        Log.e("ID CONDUCTOR",driverId);
        FirebaseDatabase.getInstance()
                .getReference(Common.token_tbl)
                .orderByKey()
                .equalTo(driverId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // Keys are unique within a node, so at most one child can match; the loop
                        // is just how the snapshot is read.
                        for (DataSnapshot postSnapShot:dataSnapshot.getChildren())
                        {
                            Token token = postSnapShot.getValue(Token.class); //get token object from database with key

                           // The rider device's own instance token travels under "customer", next
                           // to the driver-bound payload.
                           String riderToken = FirebaseInstanceId.getInstance().getToken();
                            //Make content raw from coordinate
                            Map<String, String> content = new HashMap<>();
                            content.put("customer", riderToken);
                            // The pickup point comes from currentServiceLatLng; for example, a
                            // latitude of -0.18 becomes the string "-0.18".
                            content.put("lat", String.valueOf(currentServiceLatLng.latitude));
                            content.put("lng", String.valueOf(currentServiceLatLng.longitude));
                            content.put("uid", String.valueOf(idusu)); //pasajero data

                            content.put("lat2", String.valueOf(lat2)); //destino
                            content.put("lng2", String.valueOf(lng2));

                            // String.valueOf on a null String yields the text "null", so a missing
                            // field reaches the driver as "null" instead of being left out of the
                            // map.
                            content.put("precio", String.valueOf(precio));
                            content.put("solicitud", String.valueOf(solicitud));
                            content.put("nombre", String.valueOf(nombre));
                            content.put("telefono", String.valueOf(telefono));
                            content.put("cupon",String.valueOf(cupon));

                            content.put("emisora", String.valueOf(emisora));
                            content.put("bateria", String.valueOf(bateria));
                            content.put("conversacion", String.valueOf(conversacion));
                            content.put("metodo", String.valueOf(metodo));
                            content.put("instruccion", String.valueOf(instruccion));
                            // serviciotipo is fixed to "UA" for every request sent from here;
                            // canceloviaje sends no such key.
                            content.put("serviciotipo", "UA");

                            // The message is addressed to the driver's token read from the
                            // snapshot, not to riderToken.
                            DataMessage dataMessage = new DataMessage(token.getToken() //send it to device token of driver
                                    ,content);

                            mService.sendMessage(dataMessage)
                                    .enqueue(new Callback<FCMResponse>() {
                                        @Override
                                        public void onResponse(Call<FCMResponse> call, Response<FCMResponse> response) {
                                            // Success needs a parsed body whose success count is
                                            // exactly 1; a non-2xx reply leaves body() null and,
                                            // like a success of 0, falls to the error toast.
                                            if (response.body() != null && response.body().success == 1)
                                            {
                                                Toast.makeText(context, "Solicitud enviada al chofer", Toast.LENGTH_SHORT).show();
                                            }
                                            else
                                            {
                                                Toast.makeText(context, "hay un error !", Toast.LENGTH_SHORT).show();
                                            }

                                            // Logs the full payload after the toast, whatever the
                                            // outcome.
                                            Log.e("REVISA",riderToken + "|" + currentServiceLatLng.latitude + "|" + currentServiceLatLng.longitude + "|" + idusu + "|" + lat2 + "|" + lng2 + "|" + precio + "|" + solicitud + "|" + nombre + "|" + telefono + "|" + emisora + "|" + bateria + "|" + conversacion + "|" + metodo);
                                        }

                                        @Override
                                        public void onFailure(Call<FCMResponse> call, Throwable t) {
                                            Log.e("ERROR",t.getMessage());
                                            Toast.makeText(context, "hay un error !", Toast.LENGTH_SHORT).show();
                                        }
                                    });

                        }
                    }

                    // A cancelled or denied read sends nothing; the rider gets the error toast.
                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        Toast.makeText(context, "hay un error !", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Tells the driver that a request was cancelled. It uses the same token lookup and send path
     * as sendRequestToDriver, but the payload holds only customer, nombre and solicitud. Like that
     * method, it returns at once and reports results only as toasts. An unmatched driverId sends
     * nothing and shows nothing.
     */
    public static void canceloviaje(final String driverId, final IFCMService mService, final Context context, final String nombre, final String solicitud) {
        FirebaseDatabase.getInstance()
                .getReference(Common.token_tbl)
                .orderByKey()
                .equalTo(driverId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        for (DataSnapshot postSnapShot:dataSnapshot.getChildren())
                        {
                            Token token = postSnapShot.getValue(Token.class); //get token object from database with key

                            String riderToken = FirebaseInstanceId.getInstance().getToken();

                            Map<String, String> content = new HashMap<>();
                            content.put("customer", riderToken);
                            content.put("nombre", String.valueOf(nombre));
                            content.put("solicitud", String.valueOf(solicitud));

                            DataMessage dataMessage = new DataMessage(token.getToken() //send it to device token of driver
                                    ,content);
                            mService.sendMessage(dataMessage)
                                    .enqueue(new Callback<FCMResponse>() {
                                        @Override
                                        public void onResponse(Call<FCMResponse> call, Response<FCMResponse> response) {
                                            // Same success rule as the request: a body whose
                                            // success equals 1.
                                            if (response.body() != null && response.body().success == 1)
                                            {
                                                Toast.makeText(context, "Enviando cancelación", Toast.LENGTH_SHORT).show();
                                            }
                                            else
                                            {
                                                Toast.makeText(context, "Failed !", Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<FCMResponse> call, Throwable t) {
                                            Log.e("ERROR",t.getMessage());
                                            Toast.makeText(context, "Failed !", Toast.LENGTH_SHORT).show();
                                        }
                                    });

                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        // A failed token read sends no cancellation and shows the failure toast.
                        Toast.makeText(context, "Failed !", Toast.LENGTH_SHORT).show();
                    }
                });

    }




    /**
     * Decodes the ic_add_circle drawable into a Bitmap on every call; BitmapFactory returns null
     * when the resource cannot be decoded.
     */
    public static Bitmap generateBitmap(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_add_circle);
    }
}
