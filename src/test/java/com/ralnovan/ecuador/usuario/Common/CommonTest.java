package com.ralnovan.ecuador.usuario.Common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {
    @Test
    public void bitmapDecodesAndNoEspressoRun() {
        assertNotNull(Common.generateBitmap(RuntimeEnvironment.getApplication()));
        assertFalse(Common.isRunningTest());
    }
}
