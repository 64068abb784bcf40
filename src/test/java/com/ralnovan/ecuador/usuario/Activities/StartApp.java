/*
 * Repeats MainActivityTest's setup, then draws the decor view into a bitmap of its laid-out size
 * and writes it as a PNG. NATIVE graphics mode makes draw produce real pixels. FileOutputStream
 * does not create folders, so target must exist before the run. The quality value of 100 has no
 * effect on PNG, which is lossless.
 */
package com.ralnovan.ecuador.usuario.Activities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stubs.StubServers;

/**
 * Starts the app under Robolectric, Android's host here: the stand-in servers and the settings
 * that point the clients at them, the content provider that Android would create, then
 * MainActivity. Leaves a screenshot in target/screen.png. Not a test: README says how to run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        StubServers.start();
        Robolectric.setupContentProvider(PicassoProvider.class);
        View screen = Robolectric.setupActivity(MainActivity.class).getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
