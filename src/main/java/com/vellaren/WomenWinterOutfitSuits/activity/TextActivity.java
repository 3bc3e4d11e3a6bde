/*
 * Text entry screen: whatever the user types in the EditText is mirrored live into a TextView,
 * with a two-tab pager below for font and colour choices. Both views are public static fields,
 * reachable from other classes without a reference to this activity, and they point at the views
 * of the most recently created instance. done returns RESULT_OK only when text is present;
 * otherwise the screen stays open.
 */
package com.vellaren.WomenWinterOutfitSuits.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.vellaren.WomenWinterOutfitSuits.Constants;
import com.vellaren.WomenWinterOutfitSuits.R;
import com.vellaren.WomenWinterOutfitSuits.fragment.adapter_fragment;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.material.tabs.TabLayout;

public class TextActivity extends AppCompatActivity {
    public static EditText edittext;
    public static TextView textview;
    private TabLayout tabLayout1;
    private ViewPager viewPager1;
    private Typeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_text);
        // The shared interstitial is tried only when the device is online.
        if (Constants.isNetworkAvailable(TextActivity.this)) {
            loadAds();
        }

        typeface = Typeface.createFromAsset(getAssets(), "aqua.otf");
        edittext = findViewById(R.id.edittext);
        textview = findViewById(R.id.textview);
        // Transparent backgrounds leave just the text visible in both the input and the preview.
        textview.setBackgroundResource(android.R.color.transparent);
        edittext.setBackgroundResource(android.R.color.transparent);
        tabLayout1 = findViewById(R.id.tabLayout1);
        viewPager1 = findViewById(R.id.pager1);
        tabLayout1.setupWithViewPager(viewPager1);
        tabLayout1.setSelectedTabIndicatorHeight(4);
        adapter_fragment pagerAdapter = new adapter_fragment(getSupportFragmentManager(), tabLayout1.getTabCount());
        viewPager1.setAdapter(pagerAdapter);
        // Linking again after the adapter is set creates the tabs from its pages. getTabAt(0) and
        // getTabAt(1) below rely on there being at least two tabs, and the indicator height of 6
        // set next replaces the 4 set earlier.
        tabLayout1.setupWithViewPager(viewPager1);
        tabLayout1.setSelectedTabIndicatorHeight(6);
        tabLayout1.setSelectedTabIndicatorColor(Color.BLACK);
        // Each tab gets a custom view inflated from tabtext with a label, colour, asset font and
        // an icon above the text; the null parent is fine because setCustomView attaches it.
        TextView textView = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
        textView.setText("Font");
        textView.setTextColor(Color.parseColor("#13850d"));
        textView.setTypeface(typeface);
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_font, 0, 0);
        tabLayout1.getTabAt(0).setCustomView(textView);
        TextView textView1 = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
        textView1.setText(R.string.color);
        textView1.setTypeface(typeface);
        textView1.setTextColor(Color.parseColor("#c32424"));
        textView1.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_color, 0, 0);
        tabLayout1.getTabAt(1).setCustomView(textView1);
        // Every change copies the whole EditText text into the preview TextView, so the preview
        // always matches the input, including when it is cleared.
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textview.setText(edittext.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Accepts only non-empty text. Composing state is cleared and the background removed before
     * returning RESULT_OK with an empty Intent, so the text itself stays only in the static
     * edittext and textview fields. Empty input shows a toast and keeps the screen open.
     */
    public void done(View view) {
        System.out.println("cvsad    1111111     " + edittext.getText().toString());
        if (edittext.getText().toString() != null && !edittext.getText().toString().isEmpty()) {
            System.out.println("cvsad    2222222222");
            edittext.clearComposingText();
            edittext.setBackgroundDrawable(null);
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(R.anim.go3, R.anim.go4);
        } else {
            System.out.println("cvsad    333333333333         ");
            Toast.makeText(TextActivity.this, "please enter ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same interstitial gating and callbacks as in StartActivity and StickerActivity: shown only
     * if the shared ad exists and either the timer has completed or no ad has been shown yet.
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
