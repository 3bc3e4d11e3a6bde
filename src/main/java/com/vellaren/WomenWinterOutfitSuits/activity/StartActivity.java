/*
 * Home screen that shows a two-column grid of frame images from the frames asset folder, lets the
 * user pick a frame and then a photo, and hands both to MainActivity. A tap on a frame or on the
 * Creations menu item stores a pending action and checks the storage or media-image permission for
 * the running Android version. If the permission is held it continues at once; otherwise it asks
 * and resumes in onRequestPermissionsResult. The chosen photo is decoded at reduced size into the
 * static Constants.user_image, and the frame path goes along as the "path" extra. Consent
 * gathering, a banner and an interstitial shared through SplashActivity's static fields run
 * alongside, and Back opens an exit screen whose result can close this activity.
 */
package com.vellaren.WomenWinterOutfitSuits.activity;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vellaren.WomenWinterOutfitSuits.Constants;
import com.vellaren.WomenWinterOutfitSuits.MainActivity;
import com.vellaren.WomenWinterOutfitSuits.R;
import com.vellaren.WomenWinterOutfitSuits.adapter.ImagesAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.material.navigation.NavigationView;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class StartActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, ImagesAdapter.ImageClick {

    /**
     * Request code used by every permission request here; onRequestPermissionsResult ignores
     * results that carry any other code.
     */
    private static final int RequestPermissionCode = 333;
    private DrawerLayout drawer;
    private ImageView navigation_icon;
    private RecyclerView recyclerview;
    /**
     * What to resume once permission is granted: 1 opens the photo picker and 2 opens
     * CreationsActivity. 0, the starting value, resumes nothing.
     */
    private int pendingAction;
    /**
     * Asset path of the last tapped frame, forwarded to MainActivity after the photo pick.
     */
    private String imagePath;
    /**
     * Flag that initializeMobileAdsSdk sets to true; repeated calls leave it true.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    private ConsentInformation consentInformation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_tabs);

        // Consent info is refreshed asynchronously. On success the form is shown only if the
        // platform requires it, and after it closes, ads are initialized if consent now allows
        // them. Update errors are ignored.
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                        StartActivity.this,
                        loadAndShowError -> {
                            // Consent has been gathered.
                            if (consentInformation.canRequestAds()) {
                                initializeMobileAdsSdk();
                            }
                        }
                ),
                requestConsentError -> {
                });
        // Checked straight away as well, so consent stored by an earlier run enables ads without
        // waiting for the asynchronous update above.
        if (consentInformation.canRequestAds()) {
            initializeMobileAdsSdk();
        }
        // The banner request is sent whatever the connectivity; with no network the view is only
        // hidden.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        if (!Constants.isNetworkAvailable(this)) {
            mAdView.setVisibility(View.GONE);
        } else {
            mAdView.setVisibility(View.VISIBLE);
        }
        // Asks for storage access up front; if it is already granted and the device is online, it
        // shows the shared interstitial instead.
        requestPermission();
        recyclerview = findViewById(R.id.recyclerview);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        drawer = findViewById(R.id.drawer_layout);
        navigation_icon = findViewById(R.id.navigation_icon);

        navigation_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(Gravity.LEFT);

            }
        });
        // Each entry is a relative asset path such as frames/a.png, shown in a two-column grid;
        // this activity receives the taps through ImageClick.
        ArrayList<String> pathList = addAssetsImages(StartActivity.this, "frames");
        System.out.println("vdhjscvfvfd   " + pathList.size());
        GridLayoutManager manager = new GridLayoutManager(StartActivity.this, 2);
        recyclerview.setLayoutManager(manager);
        ImagesAdapter adapter = new ImagesAdapter(StartActivity.this, this, pathList);
        recyclerview.setAdapter(adapter);
    }
    /**
     * Only records that ads may be used; getAndSet makes a second call harmless.
     */
    private void initializeMobileAdsSdk() {
        isMobileAdsInitializeCalled.getAndSet(true);
    }

    /**
     * From Android 13 (TIRAMISU) on, only READ_MEDIA_IMAGES is needed. Below that, write and read
     * external storage must both be granted, so a single denial makes the result false.
     */
    public boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int FirstPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(),
                    READ_MEDIA_IMAGES);
            return FirstPermissionResult == PackageManager.PERMISSION_GRANTED;
        } else {
            int FirstPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(),
                    WRITE_EXTERNAL_STORAGE);
            int SecondPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(),
                    READ_EXTERNAL_STORAGE);
            return FirstPermissionResult == PackageManager.PERMISSION_GRANTED &&
                    SecondPermissionResult == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Uses the same version split as checkPermission. When a needed permission is missing it asks
     * under RequestPermissionCode; when all are granted it does not ask, and shows the
     * interstitial if the network is up. onImageClick and goToCreations call it only after
     * checkPermission failed, so from there it always takes the asking branch.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(StartActivity.this, new String[]{READ_MEDIA_IMAGES}, RequestPermissionCode);
            } else {
                if (Constants.isNetworkAvailable(StartActivity.this)) {
                    loadAds();
                }
            }
        } else {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(StartActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, RequestPermissionCode);
            } else {
                if (Constants.isNetworkAvailable(StartActivity.this)) {
                    loadAds();
                }
            }
        }
    }

    /**
     * Resumes the action stored in pendingAction once the request made by requestPermission is
     * granted. On denial nothing happens, and pendingAction keeps its value until the next tap
     * sets it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == RequestPermissionCode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                boolean ReadPermission = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (ReadPermission) {
                    if (pendingAction == 1) {
                        goToGallery();
                    } else if (pendingAction == 2) {
                        startActivity(new Intent(StartActivity.this, CreationsActivity.class));
                        overridePendingTransition(R.anim.go2, R.anim.go1);
                    }
                }
            } else {
                // Results follow the order of the requested array (WRITE then READ), so index 0 is
                // write and index 1 is read. Fewer than two results, as for a cancelled request,
                // count as denial.
                if (grantResults.length > 1) {
                    boolean WritePermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean ReadPermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (ReadPermission && WritePermission) {
                        if (pendingAction == 1) {
                            goToGallery();
                        } else if (pendingAction == 2) {
                            startActivity(new Intent(StartActivity.this, CreationsActivity.class));
                            overridePendingTransition(R.anim.go2, R.anim.go1);
                        }
                    }
                }
            }
        }
    }

    /**
     * Lists the entries of an asset folder and prefixes each with the folder, e.g. folder frames
     * with entry a.png gives frames/a.png. Only the list call can throw, so on an IOException the
     * caller gets an empty list and the grid stays empty.
     */
    public ArrayList<String> addAssetsImages(Context context, String folder) {
        ArrayList<String> pathList = new ArrayList<String>();
        try {
            String[] str = getAssets().list(folder);
            for (String s : str) {
                pathList.add(folder + File.separator + s);
                System.out.println("pathList item" + folder + File.separator + s);
                Log.e("pathList item", folder + File.separator + s);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return pathList;
    }


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The drawer closes without animation before the chosen screen or intent starts; returning
        // true marks the item as handled.
        drawer.closeDrawer(Gravity.LEFT, false);
        switch (item.getItemId()) {
            case R.id.menu_rate:
                rate();
                break;
            case R.id.menu_more:
                more();
                break;
            case R.id.menu_Creations:
                goToCreations();
                break;
            case R.id.menu_share:
                share();
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Offers the store page link for this package as plain text through a chooser titled with the
     * activity title.
     */
    public void share() {
        String app = getString(R.string.app_name);
        String packageName = getPackageName();
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_SUBJECT, app);
        i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + packageName);
        startActivity(Intent.createChooser(i, getTitle()));
    }

    /**
     * Opens the store app through the market scheme; if no activity can handle it, the same page
     * opens as a web URL.
     */
    private void rate() {
        String packageName = getPackageName();
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        try {
            startActivity(i);
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }

    }

    /**
     * Opens the developer page whose id comes from the storename string resource.
     */
    private void more() {
        String app = getString(R.string.storename);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + app)));
    }

    /**
     * Stores the frame path and pendingAction 1 first. That way a grant arriving later in
     * onRequestPermissionsResult can still open the picker, and the path is in place when the
     * photo comes back.
     */
    @Override
    public void onImageClick(String path) {
        this.imagePath = path;
        System.out.println("vdhjscvfvfd     2222222222    " + path);
        this.pendingAction = 1;
        if (checkPermission()) {
            goToGallery();
        } else {
            requestPermission();
        }
    }

    /**
     * Same pattern with pendingAction 2, leading to CreationsActivity either now or after the
     * permission grant.
     */
    public void goToCreations() {
        pendingAction = 2;
        if (checkPermission()) {
            startActivity(new Intent(StartActivity.this, CreationsActivity.class));
            overridePendingTransition(R.anim.go2, R.anim.go1);
        } else {
            requestPermission();
        }
    }

    /**
     * Opens the system document picker for any image type; request code 100 is what
     * onActivityResult matches to read the chosen Uri.
     */
    private void goToGallery() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful pick that carries a Uri is handled; a cancel or empty data leaves the
        // user on this screen.
        if (requestCode == 100 && resultCode == RESULT_OK && null != data && data.getData() != null) {
            System.out.println("qqqqqqqqqqqqqqqqqqqqqqqqqqq    aaaaaaaaaaa ");
            System.out.println("qqqqqqqqqqqqqqqqqqqqqqqqqqq     ");
            try {
                // The decoded photo goes into the static Constants.user_image rather than into the
                // Intent. A null from getBitmap means decoding failed, and the flow stops here
                // with a toast.
                Constants.user_image = getBitmap(data.getData());
                if (Constants.user_image == null) {
                    Toast.makeText(StartActivity.this, "Could not open this picture", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(StartActivity.this, MainActivity.class);
                intent.putExtra("path", imagePath);
                startActivity(intent);
                overridePendingTransition(R.anim.go2, R.anim.go1);
            } catch (Exception e) {
                System.out.println("qqqqqqqqqqqqqqqqqqqqqqqqqqq     222222222222222     " + e);
                e.printStackTrace();
            }
        } else if (requestCode == 201) {
            if (resultCode == RESULT_OK) {
                boolean finish = data.getBooleanExtra("finish", false);
                System.out.println("vsdjkds    " + finish);
                if (finish) {
                    finish();
                }
            }
        }
    }

    /**
     * Decodes in two passes. The first, with inJustDecodeBounds, fills only outWidth and
     * outHeight, which set inSampleSize; the second decodes pixels at that reduced scale. The
     * stream is opened twice because the first decode consumes it. Any exception, including a Uri
     * that cannot be opened, gives null.
     */
    private Bitmap getBitmap(Uri selectedFileUri) {
        Bitmap image = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(selectedFileUri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = calculateImageSize(options, Constants.height);
            options.inJustDecodeBounds = false;
            try (InputStream in = getContentResolver().openInputStream(selectedFileUri)) {
                image = BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            System.out.println("LL.." + e);
        }
        return image;
    }

    // Sample size from the longer side of the image.
    private int calculateImageSize(BitmapFactory.Options opt, int possibleHeightSize) {
        // Divides the longer side by the target and rounds: 4000x3000 with a target of 1000 gives
        // round(4.0) = 4, and 3000x4500 gives round(4.5) = 5. BitmapFactory rounds other values
        // down to a power of two, so 5 acts as 4, while results of 0 or 1 decode at full size.
        if (opt.outHeight > opt.outWidth) {
            return Math.round((float) opt.outHeight / possibleHeightSize);
        } else {
            return Math.round((float) opt.outWidth / possibleHeightSize);
        }
    }

    /**
     * Back does not close this screen directly; it opens ExitActivity with request code 201 and
     * leaves the decision to its result.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(StartActivity.this, ExitActivity.class);
        startActivityForResult(intent, 201);
        overridePendingTransition(R.anim.go3, R.anim.go4);
    }

    /**
     * Shows the interstitial held in SplashActivity's static field when the timer there has
     * completed or no ad has been shown yet. Once shown, the field is cleared so the same ad
     * cannot show again. On dismissal adCount rises, which closes the adCount == 0 path, and
     * SplashActivity's countdown timer starts again.
     */
    private void loadAds() {
        if (SplashActivity.mInterstitialAd != null) {
            if (SplashActivity.timeCompleted || SplashActivity.adCount == 0) {
                System.out.println("qqqqqqqqqqqqq    333333333     ");
                SplashActivity.mInterstitialAd.show(this);
                SplashActivity.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        SplashActivity.mInterstitialAd = null;
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        SplashActivity.adCount++;
                        SplashActivity.mCountDownTimer.start();
                        System.out.println("qqqqqqqqqqqqq    timer start...");
                    }
                });
            }
        }

    }
}
