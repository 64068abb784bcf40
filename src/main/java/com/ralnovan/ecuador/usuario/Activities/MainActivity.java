package com.ralnovan.ecuador.usuario.Activities;

import android.app.Activity;

public class MainActivity extends Activity {
    /**
     * The selected service type and its price, written by Myadapter.
     */
    public static String envio_tipo, envio_precio;
}
