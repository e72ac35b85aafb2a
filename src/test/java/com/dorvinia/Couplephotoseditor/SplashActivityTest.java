/*
 * Drives the home screen activity under Robolectric through its launch, its permission answers, a
 * photo pick through the Gallery provider into the crop screen, the rate and exit paths, the
 * creations list and the parts that reach the network. A local HttpServer from serve() answers
 * every request with the shared static page and counts its answers in served, so a test sets page
 * before starting an activity and reads served to know a request went out. Tests point the app at
 * that server through the gridad.url and store.url system properties and restore them in finally
 * blocks. Work from other threads is pumped in with await, and timed main-thread steps are
 * advanced with idleFor.
 */
package com.dorvinia.Couplephotoseditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dorvinia.Couplephotoseditor.activity.CropActivity;
import com.dorvinia.Couplephotoseditor.other.Glob;
import com.dorvinia.Couplephotoseditor.splashexit.activity.MyCreationActivity;
import com.dorvinia.Couplephotoseditor.splashexit.activity.SaveActivity;
import com.dorvinia.Couplephotoseditor.splashexit.activity.SplashActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAdListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The store page that both the rate button and the exit dialog's rate row are expected to
     * open.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.dorvinia.Couplephotoseditor";
    /**
     * The permissions in the order the home screen requests them. The array is used both to check
     * that request and as the permissions passed back to onRequestPermissionsResult.
     */
    private static final String[] ASKED = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /** What the test server answers. */
    private static volatile String page;
    /** How many answers the test server has sent. */
    private static volatile int served;

    /**
     * setup() runs create, start, resume and visible, so views are laid out and onCreate's work
     * has run before a test touches them.
     */
    private static SplashActivity start() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /**
     * Advances the paused main looper's clock by millis and runs every task that becomes due,
     * which lets a test get past delayed work posted after a click.
     */
    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until done holds or 5 s pass, for answers from other threads. */
    private static boolean await(BooleanSupplier done) throws InterruptedException {
        // 100 rounds of a 50 ms sleep give the 5 s limit. The idle after each sleep runs whatever
        // the other thread has posted to the main looper meanwhile.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks again after the last idle. On timeout it returns false, and the caller's
        // assertTrue fails.
        return done.getAsBoolean();
    }

    private static HttpServer serve() throws Exception {
        // Port 0 lets the system pick a free port, which url() reads back. This keeps parallel
        // runs from clashing.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // A single handler on the root context answers every path with the same page.
        server.createContext("/", exchange -> {
            // page is read on each request, so a test can change the answer between activity
            // starts without restarting the server. The length sent is the UTF-8 byte count, so
            // Content-Length matches the body even for non-ASCII text.
            byte[] body = page.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            // Counted only after the exchange is closed, so a test that sees served grow knows the
            // whole answer was sent.
            served++;
        });
        server.start();
        return server;
    }

    private static String url(HttpServer server) {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    /**
     * getNextStartedActivity takes the oldest started intent not yet read. The result is that
     * intent's data Uri as a string, the address the app asked to open.
     */
    private static String nextStartedUrl(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    /** Starts the manifest's launcher activity as a phone's launcher does, and saves a screenshot. */
    @Test
    public void launchShowsHomeScreenAndAsksPermissions() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Resolves the launcher activity through the package manager instead of naming
        // SplashActivity, so the manifest's launcher entry is checked too.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity home = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        for (int id : new int[]{R.id.iv_start, R.id.iv_rate, R.id.iv_creation}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
        // 1000 is the request code the home screen uses for its permission request, and
        // permissionAnswers answers with the same code.
        assertEquals(1000, shadowOf(home).getLastRequestedPermission().requestCode);
        assertEquals(Arrays.asList(ASKED), Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions));
        // The screenshot.wait property defaults to 0, so the loop normally runs once. A larger
        // value lets delayed content arrive before the capture.
        long end = System.currentTimeMillis() + Long.getLong("screenshot.wait", 0);
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        // The decor view is drawn into a bitmap the size of the window. FileOutputStream throws if
        // the target directory does not exist.
        View screen = home.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream(new File("target", "home.png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void permissionAnswers() {
        SplashActivity home = start();
        // A result with no permissions must write nothing under the tag.
        home.onRequestPermissionsResult(1000, new String[0], new int[0]);
        assertTrue(ShadowLog.getLogsForTag("SplashActivityOLd").isEmpty());

        // 0 is PERMISSION_GRANTED for all three, which logs the grant and shows no dialog.
        home.onRequestPermissionsResult(1000, ASKED, new int[]{0, 0, 0});
        assertTrue(ShadowLog.getLogsForTag("SplashActivityOLd").get(0).msg.contains("permission granted"));
        assertNull(ShadowDialog.getLatestDialog());

        // With a rationale due for CAMERA, a -1 (PERMISSION_DENIED) in the third slot, which is
        // CAMERA's, brings up the rationale dialog.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        // Kept so later asserts can tell by identity whether a new request was made.
        ShadowActivity.PermissionsRequest first = shadowOf(home).getLastRequestedPermission();
        home.onRequestPermissionsResult(1000, ASKED, new int[]{0, 0, -1});
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Storage Permission required for this app", ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        // The negative button closes the dialog without asking again, so the last request is still
        // the same object.
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(rationale.isShowing());
        assertSame(first, shadowOf(home).getLastRequestedPermission());

        home.onRequestPermissionsResult(1000, ASKED, new int[]{0, 0, -1});
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(first, shadowOf(home).getLastRequestedPermission());
        assertEquals(1000, shadowOf(home).getLastRequestedPermission().requestCode);
    }

    @Test
    public void startPicksPhotoAndOpensCrop() throws Exception {
        SplashActivity home = start();
        home.findViewById(R.id.iv_start).performClick();
        // A dialog shows right after the click. After 1500 ms the pick intent has started and the
        // dialog is closed.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idleFor(1500);
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(111, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Gallery.photo writes a 60x40 blue PNG and registers the provider. The result reaches the
        // activity's result handler, and (30, 20) is the centre pixel.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Gallery.photo(60, 40, Color.BLUE)));
        assertEquals(60, Glob.selectedBitmap.getWidth());
        assertEquals(Color.BLUE, Glob.selectedBitmap.getPixel(30, 20));
        assertEquals(CropActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Cleared so the null checks below only see launches caused by the unreadable results.
        shadowOf(home).clearNextStartedActivities();
        // EMPTY gives a cursor with no row, and NO_DATA gives a row without the requested column.
        // Neither may start the crop screen.
        for (Uri unreadable : new Uri[]{Gallery.EMPTY, Gallery.NO_DATA}) {
            shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(unreadable));
            assertNull(shadowOf(home).getNextStartedActivity());
        }
    }

    @Test
    public void startWithoutConnectionShowsToast() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Null network info for both mobile and wifi is how the test makes the activity see no
        // connection.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        SplashActivity home = start();
        // Drops launches made during startup, so the null check sees only what the click started.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.iv_start).performClick();
        idleFor(1500);
        assertEquals("Please Connect Your Connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void rateOpensStorePage() {
        SplashActivity home = start();
        home.findViewById(R.id.iv_rate).performClick();
        assertEquals(STORE, nextStartedUrl(home));
    }

    @Test
    public void myCreationListsSavedPicturesNewestFirst() throws Exception {
        // Built before any file is written, so the list must start empty.
        GridView empty = Robolectric.buildActivity(MyCreationActivity.class).setup().get().findViewById(R.id.gvCreation);
        assertEquals(0, empty.getAdapter().getCount());

        // The creations screen is expected to list files from this folder under external storage.
        File folder = new File(Environment.getExternalStorageDirectory(), "Valentine Couple Photo Suit");
        folder.mkdirs();
        File older = new File(folder, "20260101_100000.jpeg"), newer = new File(folder, "20260102_100000.jpeg");
        Files.write(older.toPath(), new byte[]{1});
        Files.write(newer.toPath(), new byte[]{1});
        // The modification times of 1,000,000 ms and 2,000,000 ms decide the order, so newer must
        // come first.
        older.setLastModified(1000000);
        newer.setLastModified(2000000);
        SplashActivity home = start();
        home.findViewById(R.id.iv_creation).performClick();
        idleFor(1500);
        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        GridView grid = creations.findViewById(R.id.gvCreation);
        assertEquals(Arrays.asList(newer, older), Arrays.asList(grid.getAdapter().getItem(0), grid.getAdapter().getItem(1)));
        // Tapping position 0 stores the newer file's path in Glob.fileUrl and opens SaveActivity.
        grid.performItemClick(null, 0, 0);
        assertEquals(newer.getPath(), Glob.fileUrl);
        assertEquals(SaveActivity.class.getName(), shadowOf(creations).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exitDialogRatesOrEndsTheApp() {
        SplashActivity home = start();
        // Back shows the exit dialog rather than finishing at once.
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.lout_rate).performClick();
        assertEquals(STORE, nextStartedUrl(home));
        assertFalse(dialog.isShowing());

        home.onBackPressed();
        // Turns System.exit into a SecurityException so the test JVM keeps running.
        // checkPermission is overridden to allow everything else, including setting the manager
        // back to null.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.lout_exit).performClick();
            fail();
        } catch (SecurityException e) {
            // The app exits with status 1.
            assertEquals("exit 1", e.getMessage());
        } finally {
            // Restored in finally, so later tests run without the manager even when an assert
            // fails.
            System.setSecurityManager(null);
        }
        // The shadow records the kill even though the click handler stopped at the exit call.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void promotedAppsFromServerOrNameOnFailure() throws Exception {
        // The stub is read from a path relative to the working directory.
        page = new String(Files.readAllBytes(Paths.get("stubs/gridad/getGridAd")), StandardCharsets.UTF_8);
        HttpServer server = serve();
        System.setProperty("gridad.url", url(server));
        try {
            SplashActivity home = start();
            TextView title4 = home.findViewById(R.id.adtitle4);
            // The list is fetched off the main thread, so the test waits for the fourth title to
            // fill in.
            assertTrue(await(() -> title4.length() > 0));
            assertEquals("Date Collage", title4.getText().toString());
            // The name view is hidden when the list loads and shown when the request fails, as the
            // last part of this test checks.
            assertEquals(View.GONE, home.findViewById(R.id.name).getVisibility());
            home.findViewById(R.id.lout_ad1).performClick();
            assertEquals("https://play.google.com/store/apps/details?id=com.example.heartframes", nextStartedUrl(home));

            // Only three entries, against a screen with at least four slots. The first title must
            // stay empty, so a short list fills none of them.
            page = "{\"success\": 1, \"categorydata\": [{\"name\": \"A\"}, {\"name\": \"B\"}, {\"name\": \"C\"}]}";
            int before = served;
            SplashActivity three = start();
            // Waits until the answer has been sent, then gives any posted result 500 ms and a
            // looper idle to run before checking that nothing was filled.
            assertTrue(await(() -> served > before));
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, ((TextView) three.findViewById(R.id.adtitle1)).length());

            // With the server stopped, the next start's request fails, and the name view must show
            // while the titles stay empty.
            server.stop(0);
            SplashActivity failed = start();
            assertTrue(await(() -> failed.findViewById(R.id.name).getVisibility() == View.VISIBLE));
            assertEquals(0, ((TextView) failed.findViewById(R.id.adtitle1)).length());
        } finally {
            // Stops the server whether or not the test passed and clears the property for other
            // tests.
            server.stop(0);
            System.clearProperty("gridad.url");
        }
    }

    @Test
    public void updateDialogOnlyForAnotherVersion() throws Exception {
        // Runs AsyncTasks inline on the calling thread, so the version check finishes during
        // start().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        HttpServer server = serve();
        // The previous store.url is kept so the finally block can put it back.
        String store = System.getProperty("store.url");
        System.setProperty("store.url", url(server) + "details?id=");
        try {
            // The loop below treats a page reading 1.0 as the installed version, so 2.1 here must
            // bring up the update dialog.
            page = "<div>Current Version</div><span><div><span>2.1</span></div></span>";
            SplashActivity home = start();
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(update.isShowing());
            update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The positive button opens the store address with the package id appended.
            assertEquals(url(server) + "details?id=com.dorvinia.Couplephotoseditor", nextStartedUrl(home));

            // A page with the same version, and a page with no version marker, must both leave no
            // dialog.
            for (String same : new String[]{"<div>Current Version</div><span>1.0</span>", "<p>No version here</p>"}) {
                // Reset so getLatestDialog only sees dialogs from this start.
                ShadowDialog.reset();
                page = same;
                start();
                shadowOf(Looper.getMainLooper()).idle();
                assertNull(ShadowDialog.getLatestDialog());
            }
        } finally {
            server.stop(0);
            System.setProperty("store.url", store);
        }
    }

    @Test
    public void nativeAdAndBannerInflateWhenAnAdLoads() {
        SplashActivity home = start();
        // Both ad objects are read by reflection, and their listener's onAdLoaded is called
        // directly, so the inflate path runs without any real ad load.
        for (String ad : new String[]{"nativeAd", "nativeBannerAd"}) {
            Object nativeAd = ReflectionHelpers.getField(home, ad);
            ((NativeAdListener) ReflectionHelpers.getField(nativeAd, "listener")).onAdLoaded((Ad) nativeAd);
        }
        ViewGroup adView = ((ViewGroup) home.findViewById(R.id.native_ad_container));
        // Each container gets exactly one inflated child, with an AdChoicesView placed first in
        // its ad_choices_container.
        assertEquals(1, adView.getChildCount());
        assertTrue(((ViewGroup) adView.findViewById(R.id.ad_choices_container)).getChildAt(0) instanceof AdChoicesView);
        ViewGroup banner = home.findViewById(R.id.banner_container02);
        assertEquals(1, banner.getChildCount());
        assertTrue(((ViewGroup) banner.findViewById(R.id.ad_choices_container)).getChildAt(0) instanceof AdChoicesView);
        assertTrue(banner.findViewById(R.id.native_icon_view) != null);
    }
}
