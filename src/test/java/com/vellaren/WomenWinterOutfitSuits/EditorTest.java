/*
 * Robolectric tests that open the editor through Screens and drive it with clicks and synthetic
 * drags. They check the frame strip, moving and replacing the photo, sticker move, scale and
 * delete, which sticker is in edit, and saving with the share that follows. Colours read from
 * bitmaps show what is on screen, so each check rests on image pixels rather than on view state.
 */
package com.vellaren.WomenWinterOutfitSuits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.vellaren.WomenWinterOutfitSuits.activity.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * The colours of the square and circle sticker images; Screens.find returns where a colour
     * appears in a sticker, or null when it does not appear.
     */
    private static final int SQUARE = 0xFF6A1B9A, CIRCLE = 0xFFF9A825;

    /**
     * Reads a bitmap pixel, not a view pixel, and requires the view to hold a BitmapDrawable.
     */
    private static int pixel(ImageView view, int x, int y) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(x, y);
    }

    @Test
    public void frameListTogglesAndSetsTheFrame() {
        MainActivity editor = Screens.openEditor();
        RecyclerView frames = editor.findViewById(R.id.recyclerview);
        // The frame button toggles the strip: the first click shows it and the second hides it.
        // idle(1000) lets the show finish before the visibility check.
        editor.findViewById(R.id.frame).performClick();
        Screens.idle(1000);
        assertEquals(View.VISIBLE, frames.getVisibility());
        // Child 1 is the second frame; the frame view's pixel at (10,10) must then be that frame's
        // colour.
        frames.getChildAt(1).performClick();
        assertEquals(0xFF1565C0, pixel(MainActivity.frame_image, 10, 10));
        editor.findViewById(R.id.frame).performClick();
        assertEquals(View.GONE, frames.getVisibility());
    }

    @Test
    public void photoDragsAndNewPhotoReplacesIt() {
        MainActivity editor = Screens.openEditor();
        ImageView photo = editor.findViewById(R.id.background_image);
        // A drag from (100,100) to (130,150) moves the photo by the finger's delta, (30,50).
        Screens.drag(photo, 100, 100, 130, 150);
        assertEquals(30, photo.getTranslationX(), 0.01);
        assertEquals(50, photo.getTranslationY(), 0.01);

        editor.findViewById(R.id.photo).performClick();
        Screens.idle(1000);
        // The picked photo is solid blue, so a blue pixel at (0,0) shows the view now holds the
        // new bitmap.
        Screens.pick(editor, Color.BLUE);
        assertEquals(Color.BLUE, pixel(photo, 0, 0));
    }

    @Test
    public void stickerMovesScalesAndDeletes() {
        MainActivity editor = Screens.openEditor();
        View picture = editor.findViewById(R.id.resizelayout);
        // Index 1 is the square sticker.
        StickerView sticker = Screens.addSticker(editor, 1);
        Rect start = Screens.find(sticker, SQUARE);
        // The drag goes to the picture layout at the sticker's centre, so it lands on the bitmap
        // body and moves it by (20,10), within 1px.
        Screens.drag(picture, start.centerX(), start.centerY(), start.centerX() + 20, start.centerY() + 10);
        Rect moved = Screens.find(sticker, SQUARE);
        assertEquals(start.left + 20, moved.left, 1);
        assertEquals(start.top + 10, moved.top, 1);

        // The bottom-right corner is the scale handle. On a square, dragging it 20px outward along
        // the diagonal grows it about its centre with no turn, so the width grows by about 40px,
        // which is more than 20.
        Screens.drag(picture, moved.right, moved.bottom, moved.right + 20, moved.bottom + 20);
        Rect scaled = Screens.find(sticker, SQUARE);
        assertTrue(scaled.width() > moved.width() + 20);

        // A drag with no movement at the top-left corner is a tap on the delete handle, which must
        // empty the sticker container.
        Screens.drag(picture, scaled.left, scaled.top, scaled.left, scaled.top);
        assertEquals(0, ((RelativeLayout) editor.findViewById(R.id.stickerview)).getChildCount());
    }

    @Test
    public void onlyTheTouchedStickerIsInEdit() {
        MainActivity editor = Screens.openEditor();
        View picture = editor.findViewById(R.id.resizelayout);
        StickerView square = Screens.addSticker(editor, 1);
        StickerView circle = Screens.addSticker(editor, 0);
        // Adding the circle leaves only the newest sticker showing the blue scale handle.
        assertNull(Screens.find(square, Color.BLUE));
        assertNotNull(Screens.find(circle, Color.BLUE));

        Rect c = Screens.find(circle, CIRCLE);
        // The circle is moved 110px down so the square's centre is no longer under it; the next
        // tap then selects the square.
        Screens.drag(picture, c.centerX(), c.centerY(), c.centerX(), c.centerY() + 110);
        Rect s = Screens.find(square, SQUARE);
        Screens.drag(picture, s.centerX(), s.centerY(), s.centerX(), s.centerY());
        assertNotNull(Screens.find(square, Color.BLUE));
        assertNull(Screens.find(circle, Color.BLUE));

        // A touch beside the stickers reaches the photo, which takes the sticker out of edit.
        Screens.drag(picture, 5, 5, 5, 5);
        assertNull(Screens.find(square, Color.BLUE));
    }

    @Test
    public void saveWritesTheFramedJpegAndShareSendsIt() throws Exception {
        MainActivity editor = Screens.openEditor();
        // The click on R.id.sticker starts the save, which ends in ShareActivity with the saved
        // picture's uri.
        editor.findViewById(R.id.sticker).performClick();
        Screens.idle(1000);
        Screens.until(() -> shadowOf(editor).peekNextStartedActivity() != null);
        ShareActivity share = (ShareActivity) Screens.next(editor);
        Uri saved = Uri.parse(share.getIntent().getStringExtra("uripath"));
        Bitmap jpeg = BitmapFactory.decodeStream(share.getContentResolver().openInputStream(saved));
        // The checks are loose because JPEG compression shifts colours; a strongly red pixel 10px
        // in from the left edge shows the frame was drawn into the file.
        int border = jpeg.getPixel(10, jpeg.getHeight() / 2);
        assertTrue(Color.red(border) > 150 && Color.green(border) < 90 && Color.blue(border) < 90);

        share.findViewById(R.id.share).performClick();
        // The chooser carries the real ACTION_SEND intent in EXTRA_INTENT.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(saved, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aFailedSaveStaysInTheEditorAndSaysSo() {
        MainActivity editor = Screens.openEditor();
        // The media store refuses the new picture, as a full or missing volume does.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return null; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String where, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        });
        editor.findViewById(R.id.sticker).performClick();
        Screens.idle(1000);
        Screens.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Could not save the picture", ShadowToast.getTextOfLatestToast());
        // After a refused save the only result is the toast; no screen is started.
        assertNull(shadowOf(editor).peekNextStartedActivity());
    }
}
