/*
 * Builds AutoCompleteAdapter over two suggestions and checks each row's two text views. The
 * description is split at its first comma only: the part before it becomes place_name, and the
 * rest becomes place_detail, with its leading space and any later commas kept.
 */
package com.ralnovan.ecuador.usuario.Constans;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralnovan.ecuador.R;
import com.ralnovan.ecuador.usuario.Model.PlaceAutoComplete;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AutoCompleteAdapterTest {
    @Test
    public void rowsShowTheNameAndTheWholeDetailLine() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AutoCompleteAdapter adapter = new AutoCompleteAdapter(activity, Arrays.asList(
                new PlaceAutoComplete("ejido", "Parque El Ejido, Quito"),
                new PlaceAutoComplete("foch", "Mariscal Foch, Quito, Pichincha, Ecuador")), activity);
        // A parent for inflating rows; getView is called directly, so no list is laid out.
        FrameLayout parent = new FrameLayout(activity);

        View two = adapter.getView(0, null, parent), four = adapter.getView(1, null, parent);
        assertEquals("Parque El Ejido", ((TextView) two.findViewById(R.id.place_name)).getText().toString());
        assertEquals(" Quito", ((TextView) two.findViewById(R.id.place_detail)).getText().toString());
        assertEquals("Mariscal Foch", ((TextView) four.findViewById(R.id.place_name)).getText().toString());
        assertEquals(" Quito, Pichincha, Ecuador", ((TextView) four.findViewById(R.id.place_detail)).getText().toString());
    }
}
