package com.example.lishan.counterfeit;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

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

    /** Seed user 1's session ends on the server (the account signed in elsewhere). */
    protected static void endSession() {
        state().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("token", "ended");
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

    /** A JPEG of random pixels (so that it stays large) in the app's files dir. */
    protected static File noisePhoto(String name, int width, int height) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(1);
        for (int x = 0; x < width; x++) for (int y = 0; y < height; y++) image.setRGB(x, y, random.nextInt());
        ImageIO.write(image, "jpg", file);
        return file;
    }

    protected static void tapCell(GridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    protected static File cell(GridView grid, int position) {
        return (File) grid.getAdapter().getItem(position);
    }

    protected static boolean hasAddCell(GridView grid) {
        return cell(grid, grid.getAdapter().getCount() - 1).getPath().isEmpty();
    }

    /** Answers the pick the screen just started the way the album hands a file back. */
    protected static void answer(Activity a, File picked) {
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
    }

    /** Add cell -> Dlg_Photograph album -> picked photo (compressed when large), which then shows first in the grid. */
    protected static void addPhoto(Activity a, GridView grid, File photo) {
        File first = cell(grid, 0);
        tapCell(grid, grid.getAdapter().getCount() - 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_photo_album).performClick();
        answer(a, photo);
        waitFor(() -> !first.equals(cell(grid, 0)));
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
