/*
 * Sticker picker that lists the sticker asset folder in a three-column grid and returns the tapped
 * sticker's asset path to the activity that started it. A banner is loaded on creation, and when
 * the device is online the interstitial shared through SplashActivity's static fields may be shown
 * first. The title uses the aqua.otf asset font, and both back and the system Back finish with the
 * same reverse transition.
 */
package com.vellaren.WomenWinterOutfitSuits.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vellaren.WomenWinterOutfitSuits.Constants;
import com.vellaren.WomenWinterOutfitSuits.R;
import com.vellaren.WomenWinterOutfitSuits.adapter.StickersAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class StickerActivity extends AppCompatActivity implements StickersAdapter.StickerClick {

    private RecyclerView recyclerview;
    private TextView title;
    private Typeface typeface;
    private ArrayList<String> stickers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sticker);
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Offline, the banner is hidden and the interstitial is skipped; online, both are used.
        if (!Constants.isNetworkAvailable(StickerActivity.this)) {
            mAdView.setVisibility(View.GONE);
        } else {
            mAdView.setVisibility(View.VISIBLE);
            loadAds();
        }
        // Paths look like sticker/a.png and are handed unchanged to StickersAdapter, and on a tap
        // back to the caller.
        stickers = addAssetsImages(StickerActivity.this, "sticker");
        typeface = Typeface.createFromAsset(getAssets(), "aqua.otf");
        title = findViewById(R.id.title);
        title.setTypeface(typeface);
        recyclerview = findViewById(R.id.recyclerview);
        GridLayoutManager manager = new GridLayoutManager(StickerActivity.this, 3);
        recyclerview.setLayoutManager(manager);
        StickersAdapter adapter = new StickersAdapter(StickerActivity.this, stickers);
        recyclerview.setAdapter(adapter);
    }

    /**
     * Same as the StartActivity version: entry names prefixed with the folder, and an empty list
     * if the asset folder cannot be listed.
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

    public void back(View view) {
        finish();
        overridePendingTransition(R.anim.go3, R.anim.go4);
    }

    @Override
    public void onStickerClick(String path) {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        intent.putExtra("path", path);
        finish();
        overridePendingTransition(R.anim.go3, R.anim.go4);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.go3, R.anim.go4);
    }

    /**
     * Same gating as StartActivity.loadAds: the ad shows only if the shared ad exists and either
     * the timer has completed or no ad has been shown yet. The reference is cleared on show, and
     * dismissal raises adCount and restarts the timer.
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
