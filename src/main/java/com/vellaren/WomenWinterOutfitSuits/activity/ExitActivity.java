package com.vellaren.WomenWinterOutfitSuits.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.vellaren.WomenWinterOutfitSuits.R;

/**
 * Asks whether to leave. Yes returns RESULT_OK with "finish"=true, which makes StartActivity
 * finish; no just closes this screen.
 */
public class ExitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
    }

    public void yes(View view) {
        // StartActivity checks for this extra. The No button and Back both leave the result at
        // RESULT_CANCELED with no data.
        setResult(RESULT_OK, new Intent().putExtra("finish", true));
        finish();
    }

    public void no(View view) {
        finish();
    }
}
