/*
 * Robolectric tests for the launch path and the home screen. They cover the splash handing over to
 * StartActivity with the interstitial and timer state, the frame grid and the banner that depends
 * on the network, permission-gated navigation to the editor and to saved creations, the drawer's
 * store links, and confirming exit. Permission dialogs are answered by hand through answer(), and
 * started activities are taken from the shadow queue one at a time.
 */
package com.vellaren.WomenWinterOutfitSuits;

import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.vellaren.WomenWinterOutfitSuits.activity.CreationsActivity;
import com.vellaren.WomenWinterOutfitSuits.activity.SplashActivity;
import com.vellaren.WomenWinterOutfitSuits.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The shared application through which permissions, network state, the package manager and the
     * media store are set up.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The user answers the permission dialogs that `home` opened.
     */
    private static void answer(StartActivity home, int result) {
        // Robolectric records each permission request as a started activity whose action ends in
        // REQUEST_PERMISSIONS. These are drained so the next queued intent is a real screen.
        while (shadowOf(home).peekNextStartedActivity() != null
                && shadowOf(home).peekNextStartedActivity().getAction().endsWith("REQUEST_PERMISSIONS")) {
            shadowOf(home).getNextStartedActivity();
        }
        PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // The result array has a single entry, so this works only for a request of one permission.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
    }

    @Test
    public void splashHandsOverWithTheInterstitialAndTheTimerGatesTheNext() {
        // Granted up front so the launch reaches StartActivity without a permission dialog.
        shadowOf(app).grantPermissions(READ_MEDIA_IMAGES);
        assertTrue(Screens.launch() instanceof StartActivity);
        Screens.idle(0);
        // After the launch one interstitial has been dismissed, the ad reference is cleared, and
        // the 30000ms gate is still running.
        assertEquals(1, SplashActivity.adCount);
        assertNull(SplashActivity.mInterstitialAd);
        assertFalse(SplashActivity.timeCompleted);
        // 31000ms is past the 30000ms timer, so onFinish has set timeCompleted and loaded the next
        // ad.
        Screens.idle(31000);
        assertTrue(SplashActivity.timeCompleted);
        assertNotNull(SplashActivity.mInterstitialAd);
    }

    @Test
    public void homeShowsTheFramesAndTheBannerOnlyOnline() {
        Activity home = Screens.launch();
        RecyclerView grid = home.findViewById(R.id.recyclerview);
        // Three frames shown in two columns, and the banner is visible while online.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.adView).getVisibility());

        // A null active network makes Constants.isNetworkAvailable return false, so a fresh launch
        // hides the banner.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals(View.GONE, Screens.launch().findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void frameTapWaitsForThePermissionAndThePickedPhotoReachesTheEditor() {
        StartActivity home = (StartActivity) Screens.launch();
        RecyclerView frames = home.findViewById(R.id.recyclerview);
        // Tapping the first frame asks for the permission first; a denial starts nothing.
        frames.getChildAt(0).performClick();
        answer(home, PERMISSION_DENIED);
        assertNull(shadowOf(home).getNextStartedActivity());

        // The grant is given, then GRANTED is delivered to the same last request, and only then is
        // the document picker opened.
        shadowOf(app).grantPermissions(READ_MEDIA_IMAGES);
        answer(home, PERMISSION_GRANTED);
        Intent picker = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        // A cancelled pick starts nothing.
        shadowOf(home).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivity());

        frames.getChildAt(0).performClick();
        // A solid green photo is picked; the editor gets the frame's asset path, and its photo
        // view holds the very Constants.user_image object.
        Screens.pick(home, 0xFF00FF00);
        MainActivity editor = (MainActivity) Screens.next(home);
        assertEquals("frames/frame1.png", editor.getIntent().getStringExtra("path"));
        ImageView photo = editor.findViewById(R.id.background_image);
        assertSame(Constants.user_image, ((BitmapDrawable) photo.getDrawable()).getBitmap());
        assertNotNull(MainActivity.frame_image.getDrawable());
        // The card is 3.2 quarters, or 0.8, of the screen height; at 1920px that is (int)(480·3.2)
        // = 1536.
        assertEquals((int) ((Constants.height / 4.0F) * 3.2), editor.findViewById(R.id.cardview).getLayoutParams().height);
    }

    @Test
    public void drawerItemsFireTheirIntents() throws Exception {
        Activity home = Screens.launch();
        home.findViewById(R.id.navigation_icon).performClick();
        // Frames are run so the drawer's opening animation finishes before isDrawerOpen is
        // checked.
        Screens.frames(home, 1000);
        assertTrue(((DrawerLayout) home.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        String store = "play.google.com/store/apps/";

        // More opens the developer page named by R.string.storename.
        menu.performIdentifierAction(R.id.menu_more, 0);
        assertEquals("https://" + store + "developer?id=" + home.getString(R.string.storename),
                shadowOf(home).getNextStartedActivity().getDataString());
        // Share wraps its SEND intent in a chooser; the text is the app's details link.
        menu.performIdentifierAction(R.id.menu_share, 0);
        Intent shared = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://" + store + "details?id=" + app.getPackageName(), shared.getStringExtra(Intent.EXTRA_TEXT));

        // With no store app, only a browser answers: Rate falls back to the web page.
        ComponentName browser = new ComponentName("web.browser", "web.browser.Main");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        packages.addIntentFilterForActivity(browser, web);
        // With activity checks on, starting an intent that nothing resolves throws. Only the
        // browser's http filter answers, so Rate has to fall back to the http page.
        shadowOf(app).checkActivities(true);
        menu.performIdentifierAction(R.id.menu_rate, 0);
        assertEquals("http://" + store + "details?id=" + app.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
    }

    /**
     * Inserts a JPEG row under the given relative path; nanoTime keeps the display names distinct.
     */
    private Uri saved(String folder) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, System.nanoTime() + ".jpg");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
        return app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Test
    public void creationsWaitForThePermissionAndListTheSavedPicturesNewestFirst() {
        // Built directly, before any rows exist, so the empty view shows.
        Activity none = Robolectric.buildActivity(CreationsActivity.class).setup().get();
        assertEquals(View.VISIBLE, none.findViewById(R.id.empty).getVisibility());

        // Two rows are under Pictures/images, with and without a trailing slash, and one is under
        // DCIM. Only the first two must be listed, and the last one inserted must come first.
        saved("Pictures/images");
        saved("DCIM");
        Uri newest = saved("Pictures/images/");
        StartActivity home = (StartActivity) Screens.launch();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.menu_Creations, 0);
        answer(home, PERMISSION_DENIED);
        assertNull(shadowOf(home).getNextStartedActivity());
        shadowOf(app).grantPermissions(READ_MEDIA_IMAGES);
        answer(home, PERMISSION_GRANTED);
        Activity creations = Screens.next(home);
        RecyclerView grid = creations.findViewById(R.id.recyclerview);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, creations.findViewById(R.id.empty).getVisibility());
        grid.getChildAt(0).performClick();
        assertEquals(newest.toString(), shadowOf(creations).getNextStartedActivity().getStringExtra("uripath"));
    }

    @Test
    public void backAsksBeforeLeaving() {
        Activity home = Screens.launch();
        // Back opens the exit screen. No returns without finishing home; yes returns "finish",
        // which makes home finish.
        home.onBackPressed();
        Activity exit = Screens.next(home);
        exit.findViewById(R.id.no).performClick();
        Screens.returnResult(home, exit);
        assertFalse(home.isFinishing());

        home.onBackPressed();
        exit = Screens.next(home);
        exit.findViewById(R.id.yes).performClick();
        Screens.returnResult(home, exit);
        assertTrue(home.isFinishing());
    }
}
