/*
 * Runs a photo-frame editor in which a frame image from the assets "frames" folder sits over the
 * user's background picture, and text and asset stickers are stacked above both as StickerView
 * children of a content layout. Each bottom button starts one shared bounce animation and records
 * its choice in selectedButton. When the bounce ends, passActivity either launches a screen for a
 * result or starts a save. onActivityResult turns the returned text, sticker or picked photo into
 * a sticker or a new background, and trims transparent margins on a background thread.
 * SaveAndShare snapshots resizelayout, writes it as a JPEG and opens ShareActivity with the
 * image's URI. mCurrentView holds the one sticker in edit mode; background touches and saving
 * switch that mode off.
 */
package com.vellaren.WomenWinterOutfitSuits;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vellaren.WomenWinterOutfitSuits.activity.ShareActivity;
import com.vellaren.WomenWinterOutfitSuits.activity.SplashActivity;
import com.vellaren.WomenWinterOutfitSuits.activity.StickerActivity;
import com.vellaren.WomenWinterOutfitSuits.activity.TextActivity;
import com.vellaren.WomenWinterOutfitSuits.adapter.FrameShowAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Implements three callbacks: onClick for the five buttons, themeOnClick for frame picks from the
 * adapter, and onTouchDown for touches on the background image.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, FrameShowAdapter.ThemeClick, myTouchListener.TouchDownListener {

    /**
     * Filled in onCreate from the display metrics; d_hgt is the target length used to pick a
     * sample size for gallery photos in getBitmap.
     */
    private int d_hgt,d_wid;
    /**
     * selectedButton codes are 1 text, 2 save and share, 3 frame list, 4 gallery photo and 5 asset
     * sticker; passActivity reads the code when the bounce ends.
     */
    private int selectedButton,value;


    private String KEY="aaa";
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;

    private CardView photo, font, sticker,frame_change,sticker2;

    private RecyclerView recyclerview;

    /**
     * Static, so this field points at the frame view of the most recently created instance.
     */
    public static  ImageView frame_image;
    public ImageView background_image;

    private TextView font_text, sticker_text,frame_text,photo_text,sticker2_text;
    private Typeface typeface;
    private Animation bounce2;

    /**
     * The folder created in onCreate; SaveAndShare builds the same path for its output file.
     */
    private File f;
    /**
     * Set by SaveAndShare on Android Q and later, then read in its onPostExecute as the URI to
     * share.
     */
    Uri newImageUri;
    private CardView cardview;
    /**
     * The layout that SaveAndShare captures into the saved picture, so whatever is drawn inside it
     * ends up in the output.
     */
    private RelativeLayout resizelayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        sharedpreferences = getSharedPreferences(KEY, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();

        // Must exist before any sticker is added; it keeps the stickers in the same order as their
        // drawing order in mContentRootView.
        mViews = new ArrayList<>();

        recyclerview = findViewById(R.id.recyclerview);
        // A one-row horizontal grid, so the frame thumbnails scroll sideways.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1, LinearLayoutManager.HORIZONTAL, false);
        recyclerview.setLayoutManager(layoutManager);
        // Entries are asset-relative paths such as "frames/<name>", which AssetManager.open can
        // take directly, as themeOnClick does.
        ArrayList<String> pathList = addAssetsImages(MainActivity.this, "frames");
        FrameShowAdapter frameShowAdapter = new FrameShowAdapter(MainActivity.this, pathList);
        recyclerview.setAdapter(frameShowAdapter);

        // Optional asset path of the frame to show first; without it the frame view stays empty
        // and the card keeps its layout size.
        String img_link = getIntent().getStringExtra("path");

        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The ad is always requested; network state only decides whether the ad view takes up
        // space.
        if (Constants.isNetworkAvailable(this)) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }

        // Created once if absent; below Android Q, SaveAndShare writes its JPEG into this folder.
        String path = Environment.getExternalStorageDirectory() + File.separator + "GirlsJeansFrame" + File.separator + "default";
        f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }


        typeface = Typeface.createFromAsset(getAssets(), "aqua.otf");

        mContentRootView = findViewById(R.id.stickerview);
        resizelayout = findViewById(R.id.resizelayout);
        cardview = findViewById(R.id.cardview);

        // One animation instance is shared by all five buttons, and the listener set below runs
        // passActivity when it ends.
        bounce2 = AnimationUtils.loadAnimation(this, R.anim.bounce2);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        d_wid = displayMetrics.widthPixels;
        d_hgt = displayMetrics.heightPixels;

        background_image = findViewById(R.id.background_image);
        frame_image= findViewById(R.id.frame_image);

        // This activity is passed in as the TouchDownListener, which is how onTouchDown gets
        // called.
        background_image.setOnTouchListener(new myTouchListener(this));

        if(img_link!=null)
        {
            // If the asset can't be opened or decoded, the error is dropped, the frame stays
            // empty, and the card is still resized.
            try (InputStream ims = getAssets().open(img_link))
            {
                Drawable d = Drawable.createFromStream(ims, null);
                frame_image.setImageDrawable(d);
            }catch (Exception e)
            {

            }

            resizeCardView();

        }

        // Shows the shared bitmap in Constants.user_image; a gallery pick (request 102) replaces
        // it.
        background_image.setImageBitmap(Constants.user_image);


        font_text=findViewById(R.id.font_text);
        sticker_text=findViewById(R.id.sticker_text);
        sticker2_text=findViewById(R.id.sticker2_text);

        frame_text=findViewById(R.id.frame_text);
        photo_text=findViewById(R.id.photo_text);
        font_text.setTypeface(typeface);
        sticker_text.setTypeface(typeface);
        frame_text.setTypeface(typeface);
        photo_text.setTypeface(typeface);
        sticker2_text.setTypeface(typeface);

        font = findViewById(R.id.font);
        sticker = findViewById(R.id.sticker);
        frame_change = findViewById(R.id.frame);
        photo = findViewById(R.id.photo);
        sticker2 = findViewById(R.id.sticker2);

        font.setOnClickListener(this);
        sticker.setOnClickListener(this);
        frame_change.setOnClickListener(this);
        photo.setOnClickListener(this);
        sticker2.setOnClickListener(this);

        bounce2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Reads selectedButton at the moment the bounce ends, so the action follows the
                // button tapped last.
                passActivity();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


    }

    /**
     * Receives an asset path from the adapter and swaps the frame drawable; on any failure the
     * previous frame stays.
     */
    @Override
    public void themeOnClick(String url) {
        try (InputStream ims = getAssets().open(url))
        {
            Drawable d = Drawable.createFromStream(ims, null);
            frame_image.setImageDrawable(d);

        } catch (Exception e)
        {
        }
    }

    /**
     * Lists only the entry names in the asset folder and prefixes each with the folder. An
     * IOException is logged and leaves the list as filled so far, which may be empty.
     */
    public ArrayList<String> addAssetsImages(Context context, String folder) {
        ArrayList<String> pathList = new ArrayList<>();

        try {
            String[] assets = getAssets().list(folder);

            for (String asset : assets) {
                pathList.add(folder + File.separator + asset);
                System.out.println("pathList item   2222    " + folder + File.separator + asset);
                Log.e("pathList item", folder + File.separator + asset);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return pathList;
    }

    @Override
    public void onTouchDown() {
        System.out.println("bcdsjvjhsdv   222222222222 ");
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
    }


    private void resizeCardView()
    {
        // Height is 0.8 of Constants.height and width is 0.6 of that. For example, a height of
        // 2000 gives 1600 high and 960 wide.
        int newHeight=(int)((Constants.height / 4.0F) *3.2);

        int newWidth=(int) (newHeight*0.6f);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(newWidth, newHeight);

        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        cardview.setLayoutParams(params);

        // The background gets the same size and centring as the card, so the photo lines up with
        // the frame.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(newWidth, newHeight);

        params2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        background_image.setLayoutParams(params2);
    }


    //StickerView Setup
    private RelativeLayout mContentRootView;

    private StickerView mCurrentView;

    private ArrayList<View> mViews;
    /**
     * Wraps the bitmap in a new StickerView, wires delete, edit and bring-to-front handling, and
     * adds it full size on top of the existing stickers. It then makes that sticker the one in
     * edit mode.
     */
    private void addStickerView(Bitmap stickerBitmap) {
        final StickerView stickerView = new StickerView(this);

        stickerView.setBitmap(stickerBitmap);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Removes the sticker from both the list and the layout so the two stay in step.
                mViews.remove(stickerView);
                mContentRootView.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                // Hands edit mode over only when a current sticker exists. After the first
                // addStickerView one always does, because the reference is never cleared.
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                    mCurrentView = stickerView;
                    mCurrentView.setInEdit(true);
                }
            }

            @Override
            public void onTop(StickerView stickerView) {
                // mViews and the child order in mContentRootView, which sets the drawing order,
                // both move the sticker to the end.
                int position = mViews.indexOf(stickerView);
                // Example with stickers [A, B, C]: tapping C returns here; tapping A gives the
                // list [B, C, A], and A is drawn last.
                if (position == mViews.size() - 1) {
                    return;
                }
                View stickerTemp = mViews.remove(position);
                mViews.add(mViews.size(), stickerTemp);
                mContentRootView.bringChildToFront(stickerTemp);
            }
        });

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // MATCH_PARENT makes each sticker span the whole content area, and later children are
        // drawn over earlier ones.
        mContentRootView.addView(stickerView, layoutParams);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }

    /**
     * Keeps at most one sticker in edit mode: the old one is switched off before the new one is
     * switched on.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 comes from TextActivity. Its static textview is captured in onPreExecute, on
        // the UI thread, and only the pixel scan runs in the background.
        if (requestCode == 100 && resultCode == RESULT_OK)
        {

            new AsyncTask<Void, Void, Void>() {
                public Bitmap bitmap;
                public Dialog dialog;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();

                    dialog = Constants.getDialog(MainActivity.this,"");
                    dialog.show();

                    TextActivity.textview.setDrawingCacheEnabled(true);
                    TextActivity.textview.buildDrawingCache();
                    // Takes the text view's drawing cache as a bitmap while still on the UI
                    // thread.
                    bitmap=Bitmap.createBitmap(TextActivity.textview.getDrawingCache());
                }

                @Override
                protected Void doInBackground(Void... voids) {

                    try {
                        // If trimming throws, bitmap keeps the untrimmed capture. If the text is
                        // fully transparent, trimBitmap returns null and no sticker is added.
                        bitmap=trimBitmap(bitmap);
                    }catch (Exception e)
                    {
                        System.out.println("cbdhjbcsd    22222     "+ e );
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Void unused) {
                    super.onPostExecute(unused);

                    if (bitmap != null)
                    {
                        addStickerView(bitmap);
                    }

                    // The progress dialog is closed whether or not a sticker was added.
                    dialog.dismiss();
                }
            }.execute();
        }
        else if (requestCode==102 && resultCode == RESULT_OK && data!=null && data.getData()!=null)
        {
            Uri filePath = data.getData();

            try
            {
                // getBitmap returns null when decoding fails; the toast then shows and the old
                // background stays.
                Bitmap picked = getBitmap(filePath);
                if (picked == null) {
                    Toast.makeText(MainActivity.this, "Could not open this picture", Toast.LENGTH_SHORT).show();
                    return;
                }
                Constants.user_image = picked;
                background_image.setImageBitmap(Constants.user_image);
            }
            catch (Exception e) {
              e.printStackTrace();
            }
        }
        else if(requestCode==101 && resultCode == RESULT_OK)
        {
            new AsyncTask<Void, Void, Void>() {

                public Bitmap sticker;
                StringBuilder sb;
                public Dialog dialog;
                public int image;

                AssetManager assets;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    dialog = Constants.getDialog(MainActivity.this,"");
                    dialog.show();


                    sb = new StringBuilder();

                    assets = getAssets();
                    // The extra is read on the UI thread. A missing extra appends the text "null",
                    // the asset open then fails, and no sticker is added.
                    sb.append(data.getStringExtra("path"));




                }

                @Override
                protected Void doInBackground(Void... voids) {



                    try {

                        System.out.println("cbdhjbcsd    "+ sb );



                        try (InputStream in = assets.open(sb.toString())) {
                            sticker = BitmapFactory.decodeStream(in);
                        }

                        // If decodeStream returned null, trimBitmap throws, the catch below logs
                        // it, and sticker stays null.
                        sticker=trimBitmap(sticker);


                    }catch (Exception e)
                    {
                        System.out.println("cbdhjbcsd    22222     "+ e );
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Void unused) {
                    super.onPostExecute(unused);

                    if (sticker != null)
                    {
                          addStickerView(sticker);
                    }

                    dialog.dismiss();
                }
            }.execute();

            // This line runs right after execute, before the task finishes; here sticker names the
            // activity's CardView field, not the task's bitmap.
            System.out.println("cbdhjbcsd   3333333  "+sticker );

        }
    }

    /**
     * Finds the bounding box of pixels with any alpha above zero and crops to it. Minimums start
     * at width and height and maximums at -1, so an image with no such pixel returns null.
     * Example: in a 10x10 bitmap with visible pixels only at (2,3) and (5,7), the crop starts at
     * (2,3) and is 4 wide and 5 high.
     */
    Bitmap trimBitmap(Bitmap bmp) {
        int smallX = bmp.getWidth();
        int smallY = bmp.getHeight();
        int largeX = -1;
        int largeY = -1;
        // Bounding box of all pixels that are not fully transparent
        for (int i = 0; i < bmp.getHeight(); i++) {
            for (int j = 0; j < bmp.getWidth(); j++) {

                // getPixel returns ARGB, so the top byte is alpha; the mask clears the sign bits
                // that the shift carries in.
                int alpha = (bmp.getPixel(j, i) >> 24) & 0xFF;
                if (alpha > 0) {
                    if (j < smallX) {
                        smallX = j;
                    }
                    if (j > largeX) {
                        largeX = j;
                    }
                    if (i < smallY) {
                        smallY = i;
                    }
                    if (i > largeY) {
                        largeY = i;
                    }
                }
            }
        }
        if (largeX < smallX || largeY < smallY) {
            return null;
        }
        return Bitmap.createBitmap(bmp, smallX, smallY, largeX - smallX + 1, largeY - smallY + 1);
    }







    /**
     * Each button stops the others' bounce and starts its own, and records its choice in
     * selectedButton. The shared bounce2 listener then calls passActivity when the animation ends,
     * so the action waits for the bounce.
     */
    @Override
    public void onClick(View view) {
        // The frame button toggles the list between visible and gone. The other buttons hide it
        // with INVISIBLE, which keeps its space, and passActivity has no action for code 3.
        switch (view.getId()) {
            case R.id.font: {
                sticker.clearAnimation();
                frame_change.clearAnimation();
                photo.clearAnimation();
                sticker2.clearAnimation();
                font.startAnimation(bounce2);
                selectedButton = 1;
                if (recyclerview.getVisibility() == View.VISIBLE) {
                    recyclerview.setVisibility(View.INVISIBLE);
                }
                break;
            }

            case R.id.sticker: {
                font.clearAnimation();
                frame_change.clearAnimation();
                sticker2.clearAnimation();
                photo.clearAnimation();
                sticker.startAnimation(bounce2);
                if (recyclerview.getVisibility() == View.VISIBLE) {
                    recyclerview.setVisibility(View.INVISIBLE);
                }
                selectedButton = 2;

                break;

            }

            case R.id.frame: {
                font.clearAnimation();
                sticker.clearAnimation();
                photo.clearAnimation();
                sticker2.clearAnimation();
                frame_change.startAnimation(bounce2);
                if (recyclerview.getVisibility() != View.VISIBLE) {
                    recyclerview.setVisibility(View.VISIBLE);
                } else {
                    recyclerview.setVisibility(View.GONE);
                }

                selectedButton = 3;
                break;
            }

            case R.id.photo: {
                font.clearAnimation();
                sticker.clearAnimation();
                frame_change.clearAnimation();
                sticker2.clearAnimation();
                photo.startAnimation(bounce2);
                if (recyclerview.getVisibility() == View.VISIBLE) {
                    recyclerview.setVisibility(View.INVISIBLE);
                }
                selectedButton = 4;
                break;

            }
            case R.id.sticker2: {
                font.clearAnimation();
                sticker.clearAnimation();
                photo.clearAnimation();
                frame_change.clearAnimation();
                sticker2.startAnimation(bounce2);
                if (recyclerview.getVisibility() == View.VISIBLE) {
                    recyclerview.setVisibility(View.INVISIBLE);
                }
                selectedButton = 5;
                break;
            }
        }
    }


    /**
     * Starts the save-and-share task, which passActivity runs for code 2.
     */
    public void go() {
        new SaveAndShare().execute();


    }


    /**
     * Capture runs in onPreExecute because views must be read on the UI thread; encoding and
     * writing run in doInBackground.
     */
    class SaveAndShare extends AsyncTask<Void, Void, Void> {
        public Bitmap bitmap;
        String child;
        boolean saved;

        File file;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Switches edit mode off before the snapshot, so the capture shows the current sticker
            // as it looks outside edit mode.
            if (mCurrentView != null) {
                mCurrentView.setInEdit(false);
            }

            resizelayout.buildDrawingCache(true);
            resizelayout.setDrawingCacheEnabled(true);

            bitmap = Bitmap.createBitmap(resizelayout.getDrawingCache());
            resizelayout.setDrawingCacheEnabled(false);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // The file name is the current time in milliseconds plus ".jpg", so each save gets a
            // new name.
            String path = Environment.getExternalStorageDirectory() + File.separator + "GirlsJeansFrame" + File.separator + "default";

            StringBuilder builder = new StringBuilder();
            builder.append(System.currentTimeMillis());
            builder.append(".jpg");
            file = new File(path, builder.toString());

            try {
                // On Android Q and later the JPEG goes through MediaStore into Pictures/images
                // under the same display name. Older versions write straight to the file in the
                // app folder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                    ContentResolver resolver = getContentResolver();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, String.valueOf(builder));
                    contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                    contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "images");
                    Log.d("NewFIlePath", Environment.DIRECTORY_PICTURES + File.separator + "images");
                    newImageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    // If insert returns null, requireNonNull throws, and the catch below turns
                    // that into saved = false.
                    try (OutputStream fos = resolver.openOutputStream(Objects.requireNonNull(newImageUri))) {
                        // Quality 100 is the highest JPEG quality; compress returns false if
                        // encoding fails, which also stops the share step.
                        saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    }
                } else {
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                    }
                }
            } catch (Exception e) {
                saved = false;
                e.printStackTrace();
            }

            // Asks the media scanner to index the file path; the callback only logs the path and
            // URI.
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("ExternalStorage", "Scanned " + path + ":");
                    Log.i("ExternalStorage", "-> uri=" + uri);
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            // A failed save shows a toast and stops before any share screen opens.
            if (!saved) {
                Toast.makeText(MainActivity.this, "Could not save the picture", Toast.LENGTH_SHORT).show();
                return;
            }

            Intent intent = new Intent(MainActivity.this, ShareActivity.class);

            Uri shareUri = null;


            // Android Q and later share the MediaStore URI. Versions 23 to 28 (above LOLLIPOP_MR1,
            // which is 22) use FileProvider with the authority package name plus ".provider".
            // Version 22 and older use a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            {
                shareUri = newImageUri;
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
            {
                shareUri = FileProvider.getUriForFile(Objects.requireNonNull(getApplicationContext()), getPackageName() + ".provider", file);
            }
            else
            {
                shareUri = Uri.fromFile(file);
            }

            // The intent names ShareActivity explicitly, so the query returns the activities
            // matching it, and each gets read and write access to the URI.
            List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList)
            {
                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(packageName, shareUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            // The URI travels as a string extra under "uripath".
            intent.putExtra("uripath", shareUri.toString());
            startActivity(intent);
            overridePendingTransition(R.anim.go2, R.anim.go1);


        }
    }




    /**
     * Decodes in two passes: the first reads only the dimensions, the second decodes with the
     * sample size those dimensions give. Each pass opens a new stream because the first one is
     * used up. Any failure returns null.
     */
    private Bitmap getBitmap(Uri filePath)
    {
        Bitmap bitmap = null;
        try
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(filePath)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = calculateImageSize(options, d_hgt);
            options.inJustDecodeBounds = false;
            try (InputStream in = getContentResolver().openInputStream(filePath)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e)
        {
            System.out.println("LL.." + e);
        }
        return bitmap;
    }

    /**
     * Divides the longer side by reqLength and rounds. For example, 4000x3000 with a target of
     * 2000 gives 2, and 2500 gives round(1.25) = 1. A small 500-pixel image gives 0, which
     * BitmapFactory treats as 1, and a result of 3 is rounded down by the decoder to 2.
     */
    private int calculateImageSize(BitmapFactory.Options options, int reqLength)
    {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (width >= height)
        {
            inSampleSize = Math.round((float) width / reqLength);
        }
        else
        {
            inSampleSize = Math.round((float) height / reqLength);
        }
        return inSampleSize;
    }

    /**
     * Codes 1, 4 and 5 launch TextActivity, the gallery chooser and StickerActivity with request
     * codes 100, 102 and 101, which onActivityResult matches. Code 3 does nothing here, and code 2
     * is handled by the separate check below.
     */
    private void passActivity() {
        if (selectedButton == 1) {
            startActivityForResult(new Intent(MainActivity.this, TextActivity.class), 100);
            overridePendingTransition(R.anim.go2, R.anim.go1);
        } else if (selectedButton == 2) {
        } else if (selectedButton == 4) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), 102);
        } else if (selectedButton == 5) {
            startActivityForResult(new Intent(MainActivity.this, StickerActivity.class), 101);
            overridePendingTransition(R.anim.go2, R.anim.go1);
        }

        if (selectedButton == 2) {
            go();
        }
    }


    /**
     * The transition is set after super.onBackPressed so that it applies to this activity's exit.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.go3, R.anim.go4);
    }



    /**
     * Shows the interstitial held in SplashActivity's static fields only when one is loaded and
     * either its timer has completed or none has been shown yet (adCount 0).
     */
    private void loadAds() {


        if (SplashActivity.mInterstitialAd != null) {
            if (SplashActivity.timeCompleted || SplashActivity.adCount == 0) {

                System.out.println("qqqqqqqqqqqqq    333333333     ");

                SplashActivity.mInterstitialAd.show(MainActivity.this);
                // The callback is attached just after show. On dismissal, adCount goes up and the
                // SplashActivity countdown starts again.
                SplashActivity.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        SplashActivity.adCount++;
                        SplashActivity.mCountDownTimer.start();
                        System.out.println("qqqqqqqqqqqqq    timer start...");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {

                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Clearing the shared reference once the ad shows makes the null check
                        // above skip showing on later calls.
                        SplashActivity.mInterstitialAd = null;
                    }
                });
            }
        }

    }

}
