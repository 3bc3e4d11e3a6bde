package com.vellaren.WomenWinterOutfitSuits;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.vellaren.WomenWinterOutfitSuits.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Moves between screens as Android does: starts the activities that the app's intents name and
 * hands results back to the screen that asked for them.
 */
final class Screens {

    /**
     * Starts the manifest's launcher activity and lets its splash hand over to the next screen.
     */
    static Activity launch() {
        // A new process starts with the shared ad state at its defaults.
        SplashActivity.mInterstitialAd = null;
        SplashActivity.adCount = 0;
        SplashActivity.timeCompleted = false;
        Context app = RuntimeEnvironment.getApplication();
        Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Runs the main-looper tasks due in the next 2 s, so the splash has started its next
        // screen before next() looks.
        idle(2000);
        return next(splash);
    }

    /**
     * From the launcher with the image permission held: taps the first frame, picks a picture
     * and returns the editor that opens.
     */
    static MainActivity openEditor() {
        // Granted before launch, so the frame tap opens the picker that pick() answers rather than
        // a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Activity home = launch();
        RecyclerView frames = home.findViewById(R.id.recyclerview);
        frames.getChildAt(0).performClick();
        pick(home, Color.GREEN);
        return (MainActivity) next(home);
    }

    /**
     * Answers the picker that `activity` opened last with a picture of one colour.
     */
    static void pick(Activity activity, int color) {
        // This consumes the intent, and passing this same object to receiveResult lets it match
        // the request code.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        Bitmap picture = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        // Named by the colour's int value: Color.GREEN gives -16711936.png, and picking one colour
        // twice overwrites the file.
        File file = new File(activity.getCacheDir(), color + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle(0);
    }

    /**
     * The Sticker button, then a tap on the grid's cell at `index`: the editor adds that sticker.
     */
    static StickerView addSticker(MainActivity editor, int index) {
        RelativeLayout layer = editor.findViewById(R.id.stickerview);
        // Counted first, because the new sticker is expected to be appended at index count.
        int count = layer.getChildCount();
        Activity grid = press(editor, R.id.sticker2);
        RecyclerView cells = grid.findViewById(R.id.recyclerview);
        cells.getChildAt(index).performClick();
        returnResult(editor, grid);
        // The sticker arrives after background work, so idling the looper alone is not enough.
        until(() -> layer.getChildCount() > count);
        return (StickerView) layer.getChildAt(count);
    }

    /**
     * Taps an editor button and, once its bounce has ended, starts what it opened.
     */
    static Activity press(MainActivity editor, int button) {
        editor.findViewById(button).performClick();
        idle(1000);
        return next(editor);
    }

    /**
     * Idles the main looper until `done` holds, while background tasks run on their own threads.
     */
    static void until(BooleanSupplier done) {
        // At most 200 rounds, which is about 5 s of real sleep (200 × 25 ms) and 2 s of looper
        // time.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle(10);
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /**
     * One finger down at (x0, y0), moved to (x1, y1) and lifted, in `view`'s coordinates.
     */
    static void drag(View view, float x0, float y0, float x1, float y1) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /**
     * Where `view` draws pixels of exactly `color`, or null where it draws none.
     */
    static Rect find(View view, int color) {
        Bitmap bitmap = render(view);
        Rect found = null;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == color) {
                    // union(x, y) only widens the rect to include the point, so right and bottom
                    // are the last matching pixel. A lone pixel at (5, 7) gives Rect(5, 7, 5, 7),
                    // width 0.
                    if (found == null) {
                        found = new Rect(x, y, x, y);
                    }
                    found.union(x, y);
                }
            }
        }
        return found;
    }

    static Activity start(Intent intent) {
        try {
            // Needs an explicit intent, because an implicit one has no component and
            // getComponent() gives null.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Starts the activity that `from` started last.
     */
    static Activity next(Activity from) {
        // Each started intent is handed out once, so two next() calls need two starts.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("nothing was started");
        }
        return start(intent);
    }

    /**
     * Hands the finished child's result back to the parent that started it for a result.
     */
    static void returnResult(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle(0);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Lets `millis` pass while the screen draws a frame every 16 ms, as a display does.
     */
    static void frames(Activity activity, int millis) {
        // One frame per 16 ms, rounded up: 100 ms gives 7 frames and 112 ms of looper time.
        for (int time = 0; time < millis; time += 16) {
            idle(16);
            render(activity.getWindow().getDecorView());
        }
    }

    static Bitmap render(View view) {
        // The view must be laid out, because a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static void screenshot(Activity activity, String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            render(activity.getWindow().getDecorView()).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
