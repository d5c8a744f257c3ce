/*
 * Robolectric test that the manifest's application class starts as AppInit, exposes itself as the
 * app context, initializes Fresco and builds the default backend GET URL.
 */
package hr.calbelix.dubrovnikapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.ApiConfig;

@RunWith(RobolectricTestRunner.class)
public class AppInitTest {

    @Test
    public void startsTheApplication() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppInit);
        assertEquals(AppInit.getAppContext(), RuntimeEnvironment.getApplication());
        assertTrue(Fresco.hasBeenInitialized());
        // No StandIn rule is used here, so this checks the URL built without the api.host property
        // that the rule sets.
        assertEquals("https://dubrovnik.appbackend.example/get/dubrovnik/", ApiConfig.buildGetUrl());
    }
}
