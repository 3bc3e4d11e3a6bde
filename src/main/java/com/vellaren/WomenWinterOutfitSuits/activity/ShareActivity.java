/*
 * onCreate parses the "uripath" extra once into uri. That same uri is used to show the picture and
 * again as the stream that share sends.
 */
package com.vellaren.WomenWinterOutfitSuits.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.vellaren.WomenWinterOutfitSuits.R;

/**
 * Shows the saved picture whose uri string arrives as "uripath" and shares it through the system
 * chooser.
 */
public class ShareActivity extends AppCompatActivity {
    private Uri uri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // The extra must be present, because both the preview and share depend on this uri.
        uri = Uri.parse(getIntent().getStringExtra("uripath"));
        ImageView image = findViewById(R.id.image);
        image.setImageURI(uri);
    }

    public void share(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this read grant, the app chosen from the chooser could not open the content uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }
}
