/*
 * Binds Myadapter to five fare types inside a plain activity, then reads the shown prices, the
 * selection held in MainActivity's static fields, and the card colours. Each fare is the base
 * price plus 0.5 a km and 0.1 a minute, at least precio_minimo, and is shown to the nearest 0.50.
 * Row 0 is selected as soon as the rows bind. A click moves the selection and both statics,
 * colouring the chosen card accent and the rest white.
 */
package com.ralnovan.ecuador.usuario.Constans;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ralnovan.ecuador.R;
import com.ralnovan.ecuador.usuario.Activities.MainActivity;
import com.ralnovan.ecuador.usuario.Model.tipos;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyadapterTest {
    @Test
    public void faresFollowTheRulesAndAClickMovesTheSelection() {
        // Android would create this provider at app start; here it is set up before the rows bind.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Activity activity = Robolectric.setupActivity(Activity.class);
        ArrayList<tipos> lista = new ArrayList<>();
        // 2 km and 10 minutes at 0.5 a km and 0.1 a minute add 2.0 to each base price.
        for (String tipo : new String[]{"A 1.0 0", "B 1.4 0", "C 1.7 0", "D 1.8 0", "E 1.0 5"}) {
            String[] v = tipo.split(" ");
            // Gson reads this lenient JSON, with unquoted names and values, into the private
            // fields by name. For example, "A 1.0 0" gives nombre A, precio_base 1.0 and
            // precio_minimo 0, and porcentaje_nocturno is left at 0.
            lista.add(new Gson().fromJson("{nombre:" + v[0] + ",precio_base:" + v[1] + ",precio_minimo:" + v[2]
                    + ",precio_distancia:0.5,precio_tiempo:0.1}", tipos.class));
        }
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        // 2 km and 10 minutes are passed in directly, with no route behind them.
        recycler.setAdapter(new Myadapter(activity, lista, 2, 10));
        activity.setContentView(recycler);
        // Runs the queued layout so that the five rows exist before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        // 3.0 keeps .00, 3.4 goes up to .50, 3.7 down to .50, 3.8 up to 4.00; E's minimum wins.
        assertEquals(Arrays.asList("3.00", "3.50", "3.50", "4.00", "5.00"), prices(recycler));
        // Binding alone has already put row 0's values into the statics.
        assertEquals("A", MainActivity.envio_tipo);
        assertEquals("3.00", MainActivity.envio_precio);

        // Row D, the fourth.
        recycler.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("D", MainActivity.envio_tipo);
        assertEquals("4.00", MainActivity.envio_precio);
        int accent = activity.getColor(R.color.colorAccent), white = activity.getColor(R.color.colorWhite);
        assertEquals(accent, ((CardView) recycler.getChildAt(3)).getCardBackgroundColor().getDefaultColor());
        assertEquals(white, ((CardView) recycler.getChildAt(0)).getCardBackgroundColor().getDefaultColor());
    }

    private static List<String> prices(RecyclerView recycler) {
        List<String> prices = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            prices.add(((TextView) recycler.getChildAt(i).findViewById(R.id.serviceprecio)).getText().toString());
        }
        return prices;
    }
}
