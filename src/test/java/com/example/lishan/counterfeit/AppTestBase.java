package com.example.lishan.counterfeit;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.example.lishan.counterfeit.bean.login.GlobalUser;
import com.google.gson.JsonObject;
import com.lykj.aextreme.afinal.utils.ACache;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import server.ApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against the API server stand-in on a loopback port, reset to its seed, with the
 * server setting pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestBase.FixedGeocoder.class)
public abstract class AppTestBase {

    protected static ApiServer server;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = ApiServer.start(0);
        }
        System.setProperty("counterfeit.server", server.root());
    }

    @Before
    public void resetServer() {
        server.reset();
        FixedGeocoder.address = null;
    }

    /** Signs in as a seed user the way Act_Login leaves it: token cached, user kept. */
    protected static void signIn(String token) {
        ACache.get(RuntimeEnvironment.getApplication()).put("token", token);
        for (com.google.gson.JsonElement user : state().getAsJsonArray("users")) {
            if (token.equals(user.getAsJsonObject().get("token").getAsString())) {
                GlobalUser.getInstance().resetUserDataBySharedPref(user.toString());
                return;
            }
        }
        fail("no seed user with token " + token);
    }

    protected static JsonObject state() {
        return server.state();
    }

    /** Idles the main looper until the condition holds (replies arrive from worker threads). */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String waitForToast() {
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Intent waitForStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Puts the device at a place whose address the Geocoder gives as city and street. */
    protected static void locate(double latitude, double longitude, String city, String street) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        Address address = new Address(Locale.CHINA);
        address.setLocality(city);
        address.setAddressLine(0, street);
        FixedGeocoder.address = address;
    }

    /** Robolectric keeps Geocoder answers per instance; the location stand-in makes its own. */
    @Implements(Geocoder.class)
    public static class FixedGeocoder {
        static Address address;

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            return address == null ? Collections.<Address>emptyList() : Collections.singletonList(address);
        }
    }
}
