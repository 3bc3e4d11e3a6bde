/*
 * Drives the editor from a fresh launch through the Screens helpers and checks what reaches its
 * sticker layer. The text screen is reached through the font button, and its static `edittext` and
 * `textview` fields are read and written directly to type text and inspect the preview. Done with
 * text must finish the screen and, once its result is handed back, add one sticker drawn in the
 * chosen colour; Done on an empty field must show a toast and stay open. A sticker picked from the
 * grid must add one view, while leaving the grid with Back must add none.
 */
package com.vellaren.WomenWinterOutfitSuits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.vellaren.WomenWinterOutfitSuits.activity.TextActivity;
import com.vellaren.WomenWinterOutfitSuits.fragment.ColorFragment;
import com.vellaren.WomenWinterOutfitSuits.fragment.FontFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TextAndStickerTest {

    /**
     * Gives the root view of the first attached fragment of `type`, so a test can tap that page's
     * options by position; fails the test when no such page is attached.
     */
    private static ViewGroup page(TextActivity text, Class<? extends Fragment> type) {
        for (Fragment fragment : text.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (ViewGroup) fragment.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    @Test
    public void typedTextInTheChosenFontAndColourBecomesASticker() {
        MainActivity editor = Screens.openEditor();
        TextActivity text = (TextActivity) Screens.press(editor, R.id.font);
        TextActivity.edittext.setText("Hi");
        assertEquals("Hi", TextActivity.textview.getText().toString());
        // The option is picked by position: the third child of each page is expected to set SERIF
        // and 0xFFE53935.
        page(text, FontFragment.class).getChildAt(2).performClick();
        assertEquals(Typeface.SERIF, TextActivity.textview.getTypeface());
        page(text, ColorFragment.class).getChildAt(2).performClick();
        assertEquals(0xFFE53935, TextActivity.textview.getCurrentTextColor());

        // The preview is laid out again before a user reaches Done.
        Screens.idle(100);
        text.findViewById(R.id.done).performClick();
        assertTrue(text.isFinishing());
        RelativeLayout layer = editor.findViewById(R.id.stickerview);
        Screens.returnResult(editor, text);
        Screens.until(() -> layer.getChildCount() == 1);
        // `find` gives null unless the new sticker draws at least one pixel of exactly the chosen
        // colour.
        assertNotNull(Screens.find(layer.getChildAt(0), 0xFFE53935));
    }

    @Test
    public void doneOnAnEmptyFieldAsksForText() {
        TextActivity text = (TextActivity) Screens.press(Screens.openEditor(), R.id.font);
        text.findViewById(R.id.done).performClick();
        // The expected toast text keeps its trailing space.
        assertEquals("please enter ", ShadowToast.getTextOfLatestToast());
        assertFalse(text.isFinishing());
    }

    @Test
    public void chosenStickerIsAddedAndBackAddsNothing() {
        MainActivity editor = Screens.openEditor();
        Screens.addSticker(editor, 2);
        RelativeLayout layer = editor.findViewById(R.id.stickerview);
        assertEquals(1, layer.getChildCount());

        Activity grid = Screens.press(editor, R.id.sticker2);
        grid.onBackPressed();
        Screens.returnResult(editor, grid);
        // The fixed idle gives a late add time to happen before the count is checked again.
        Screens.idle(500);
        assertEquals(1, layer.getChildCount());
    }
}
