package com.vellaren.WomenWinterOutfitSuits.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.vellaren.WomenWinterOutfitSuits.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Launcher. Loads the shared interstitial that the other screens show, creates the timer that
 * gates the next one, and opens StartActivity after a short splash.
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * These fields are shared by all screens. The ad is null while none is loaded or after a load
     * has failed.
     */
    public static InterstitialAd mInterstitialAd;
    /**
     * False while mCountDownTimer runs, true once it has ended.
     */
    public static boolean timeCompleted;
    /**
     * How many interstitials have been dismissed.
     */
    public static int adCount;
    /**
     * The timer is created but not started in this method.
     */
    public static CountDownTimer mCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The application context lets the loads and the timer's reload outlive this activity,
        // which finishes after 2 seconds.
        Context context = getApplicationContext();
        loadInterstitial(context);
        // When the gate ends, the next interstitial is loaded so that there is one to show.
        mCountDownTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeCompleted = false;
            }

            @Override
            public void onFinish() {
                timeCompleted = true;
                loadInterstitial(context);
            }
        };
        // Finishing after the hand-over keeps Back from returning to the splash.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            startActivity(new Intent(SplashActivity.this, StartActivity.class));
            finish();
        }, 2000);
    }

    private static void loadInterstitial(Context context) {
        InterstitialAd.load(context, context.getString(R.string.interstitial_id), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load clears the ad, so callers find null and have nothing to
                        // show.
                        mInterstitialAd = null;
                    }
                });
    }
}
