/*
 * onCreate builds a list of uri strings, newest first, from one of two sources depending on the
 * Android version. It then shows either the empty view or a two-column ImagesAdapter grid. The
 * activity serves as both the adapter's context and its click callback, so taps come back to
 * onImageClick.
 */
package com.vellaren.WomenWinterOutfitSuits.activity;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vellaren.WomenWinterOutfitSuits.R;
import com.vellaren.WomenWinterOutfitSuits.adapter.ImagesAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists, newest first, the pictures that MainActivity saved: from Q on the MediaStore images under
 * Pictures/images, below Q the files of the GirlsJeansFrame/default folder. A tap opens
 * ShareActivity with the picture's uri string as "uripath".
 */
public class CreationsActivity extends AppCompatActivity implements ImagesAdapter.ImageClick {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creations);
        ArrayList<String> images = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // A device stores the relative path with a trailing slash, so it is matched as a prefix.
            try (Cursor cursor = getContentResolver().query(collection, new String[]{MediaStore.Images.Media._ID},
                    MediaStore.MediaColumns.RELATIVE_PATH + " LIKE ?",
                    new String[]{Environment.DIRECTORY_PICTURES + File.separator + "images%"},
                    MediaStore.Images.Media._ID + " DESC")) {
                // A null cursor leaves the list empty. Because rows are sorted by _ID descending,
                // the row with the highest id comes first.
                while (cursor != null && cursor.moveToNext()) {
                    // Each entry is the collection uri with the row id appended, which is a
                    // content uri that ShareActivity can open.
                    images.add(ContentUris.withAppendedId(collection, cursor.getLong(0)).toString());
                }
            }
        } else {
            // listFiles returns null when the folder is missing or can't be read, which leaves the
            // list empty.
            File[] files = new File(Environment.getExternalStorageDirectory() + File.separator + "GirlsJeansFrame" + File.separator + "default").listFiles();
            if (files != null) {
                // The comparator compares b before a, so the most recently modified file comes
                // first.
                Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
                for (File file : files) {
                    // A content uri from the provider with this authority takes the place of a raw
                    // file path. getUriForFile throws IllegalArgumentException for a file outside
                    // the provider's configured paths.
                    images.add(FileProvider.getUriForFile(this, getPackageName() + ".provider", file).toString());
                }
            }
        }
        findViewById(R.id.empty).setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new GridLayoutManager(this, 2));
        // this is passed twice: once as the context and once as the ImageClick that receives taps.
        recyclerview.setAdapter(new ImagesAdapter(this, this, images));
    }

    @Override
    public void onImageClick(String path) {
        Intent intent = new Intent(CreationsActivity.this, ShareActivity.class);
        intent.putExtra("uripath", path);
        startActivity(intent);
        overridePendingTransition(R.anim.go2, R.anim.go1);
    }
}
