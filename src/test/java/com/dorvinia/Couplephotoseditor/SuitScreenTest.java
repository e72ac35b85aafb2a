/*
 * Drives the suit screen (MainActivity) and the crop screen that feeds it, under Robolectric. The
 * two photo slots are static Glob fields, selectedBitmap for the left and selectedBitmapRight for
 * the right. Glob.isLeft decides which slot a pick fills. Because these statics outlive
 * activities, emptySlots resets them before each test. Screens are chained by building the next
 * activity from the intent the previous one started. Helpers make solid-colour bitmaps, read an
 * ImageView's bitmap, tap a RecyclerView item after layout and build multi-pointer MotionEvents.
 */
package com.dorvinia.Couplephotoseditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.Couplephotoseditor.activity.CropActivity;
import com.dorvinia.Couplephotoseditor.activity.EditActivity;
import com.dorvinia.Couplephotoseditor.activity.MainActivity;
import com.dorvinia.Couplephotoseditor.other.Glob;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SuitScreenTest {

    @Before
    public void emptySlots() {
        // These statics survive from one test to the next, so every test starts with both slots
        // empty and the left slot chosen.
        Glob.selectedBitmap = null;
        Glob.selectedBitmapRight = null;
        Glob.isLeft = true;
    }

    /**
     * A 100x80 bitmap. The crop test's 80x64 result depends on this size.
     */
    static Bitmap photo(int color) {
        Bitmap bitmap = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static MainActivity suit() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Throws ClassCastException unless the view is an ImageView holding a BitmapDrawable.
     */
    static Bitmap shown(View imageView) {
        return ((BitmapDrawable) ((ImageView) imageView).getDrawable()).getBitmap();
    }

    static void tapItem(RecyclerView strip, int position) {
        // The 100 ms idle lets the RecyclerView lay out its holders.
        // findViewHolderForAdapterPosition returns null for a position that is not laid out.
        SplashActivityTest.idleFor(100);
        strip.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * xy holds one x, y pair per pointer, with ids 0, 1 and so on in order. An odd trailing value
     * is dropped because length / 2 rounds down.
     */
    private static MotionEvent touch(int action, float... xy) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < properties.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down and event times, meta state, device id, edge flags, source and flags are all 0, and
        // the x and y precision are 1.
        return MotionEvent.obtain(0, 0, action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** The home screen's pick in the left slot: Done keeps the crop window's part and opens the suit screen with it. */
    @Test
    public void cropKeepsTheWindowAndOpensSuitScreen() {
        Glob.selectedBitmap = photo(Color.BLUE);
        CropActivity crop = Robolectric.buildActivity(CropActivity.class).setup().get();
        crop.findViewById(R.id.ivDone).performClick();
        // With the crop window left as it is, Done on the 100x80 photo keeps 80x64, which is 0.8
        // of each side.
        assertEquals(80, Glob.selectedBitmap.getWidth());
        assertEquals(64, Glob.selectedBitmap.getHeight());
        assertTrue(crop.isFinishing());
        // The suit screen is built from the intent the crop started, and its left slot must show
        // the very same bitmap object.
        MainActivity suit = Robolectric.buildActivity(MainActivity.class, shadowOf(crop).getNextStartedActivity()).setup().get();
        assertSame(Glob.selectedBitmap, shown(suit.findViewById(R.id.ivLeft)));
        assertNull(((ImageView) suit.findViewById(R.id.ivRight)).getDrawable());
    }

    @Test
    public void frameStripTogglesAndTapSetsFrame() {
        MainActivity suit = suit();
        RecyclerView frames = suit.findViewById(R.id.hlvFrame);
        suit.findViewById(R.id.llFrame).performClick();
        assertEquals(View.VISIBLE, frames.getVisibility());
        // 32 frames, and position 2 must show fr3, so item n maps to resource n + 1.
        assertEquals(32, frames.getAdapter().getItemCount());
        tapItem(frames, 2);
        // sameAs compares pixels against a fresh decode, since the shown bitmap is a different
        // object.
        assertTrue(shown(suit.findViewById(R.id.ivFrame)).sameAs(BitmapFactory.decodeResource(suit.getResources(), R.drawable.fr3)));
        suit.findViewById(R.id.llFrame).performClick();
        assertEquals(View.GONE, frames.getVisibility());
    }

    @Test
    public void backgroundStripSetsBackgroundAndOnlyOneStripOpens() {
        MainActivity suit = suit();
        RecyclerView frames = suit.findViewById(R.id.hlvFrame);
        RecyclerView backgrounds = suit.findViewById(R.id.hlv_back);
        suit.findViewById(R.id.llFrame).performClick();
        // Opening backgrounds closes frames, and the reverse below holds too, so only one strip is
        // visible at a time.
        suit.findViewById(R.id.ll_Back).performClick();
        assertEquals(View.VISIBLE, backgrounds.getVisibility());
        assertEquals(View.GONE, frames.getVisibility());
        assertEquals(16, backgrounds.getAdapter().getItemCount());
        tapItem(backgrounds, 3);
        // Position 3 maps to background_large_3.
        assertTrue(shown(suit.findViewById(R.id.ivBackground)).sameAs(BitmapFactory.decodeResource(suit.getResources(), R.drawable.background_large_3)));
        suit.findViewById(R.id.llFrame).performClick();
        assertEquals(View.GONE, backgrounds.getVisibility());
        assertEquals(View.VISIBLE, frames.getVisibility());
    }

    @Test
    public void addRightPhotoThroughPickAndCrop() throws Exception {
        Glob.selectedBitmap = photo(Color.BLUE);
        MainActivity suit = suit();
        // Adding a right photo switches the slot to the right and starts the pick with request
        // code 111.
        suit.findViewById(R.id.ivAddRight).performClick();
        assertFalse(Glob.isLeft);
        ShadowActivity.IntentForResult pick = shadowOf(suit).getNextStartedActivityForResult();
        assertEquals(111, pick.requestCode);
        Uri photo = Gallery.photo(50, 50, Color.RED);
        // Unreadable results leave the screen open. Only a readable photo finishes it and starts
        // the crop screen.
        for (Uri unreadable : new Uri[]{Gallery.EMPTY, Gallery.NO_DATA}) {
            shadowOf(suit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(unreadable));
            assertFalse(suit.isFinishing());
        }
        shadowOf(suit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertTrue(suit.isFinishing());

        CropActivity crop = Robolectric.buildActivity(CropActivity.class, shadowOf(suit).getNextStartedActivity()).setup().get();
        crop.findViewById(R.id.ivDone).performClick();
        // The 50x50 red photo crops to width 40, which is 0.8 of 50, and (20, 20) lies in its
        // middle.
        assertEquals(40, Glob.selectedBitmapRight.getWidth());
        assertEquals(Color.RED, Glob.selectedBitmapRight.getPixel(20, 20));
        MainActivity back = Robolectric.buildActivity(MainActivity.class, shadowOf(crop).getNextStartedActivity()).setup().get();
        assertSame(Glob.selectedBitmap, shown(back.findViewById(R.id.ivLeft)));
        assertSame(Glob.selectedBitmapRight, shown(back.findViewById(R.id.ivRight)));
    }

    /**
     * Opens the flip dialog, taps a choice and checks that every choice closes the dialog.
     */
    private static void flip(MainActivity suit, int choice) {
        suit.findViewById(R.id.llFlip).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(choice).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void flipMirrorsEachPhotoAndCancelCloses() {
        MainActivity suit = suit();
        View left = suit.findViewById(R.id.ivLeft), right = suit.findViewById(R.id.ivRight);
        // Each choice toggles that side's rotationY between 0 and 180. A second left flip returns
        // it to 0, and Cancel changes neither side.
        flip(suit, R.id.tvLeft);
        assertEquals(180, left.getRotationY(), 0);
        assertEquals(0, right.getRotationY(), 0);
        flip(suit, R.id.tvRight);
        flip(suit, R.id.tvLeft);
        assertEquals(0, left.getRotationY(), 0);
        assertEquals(180, right.getRotationY(), 0);
        flip(suit, R.id.tvCancel);
        assertEquals(0, left.getRotationY(), 0);
        assertEquals(180, right.getRotationY(), 0);
    }

    @Test
    public void dragMovesAndTwoFingersScaleAndRotatePhoto() {
        View left = suit().findViewById(R.id.ivLeft);
        // A drag from (10, 10) to (40, 30) moves the view by (30, 20).
        left.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        left.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 40, 30));
        left.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 40, 30));
        assertEquals(30, left.getTranslationX(), 0.01);
        assertEquals(20, left.getTranslationY(), 0.01);

        // The pointers start 40 apart on a horizontal line at (20, 20) and (60, 20), then move 80
        // apart on a vertical line. Double the distance gives scale 2, and the 0° to 90° turn
        // gives rotation 90. The midpoint stays at (40, 20), so translation X keeps its 30.
        left.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 20, 20));
        // The pointer index 1 is shifted into the action, so this is the second finger going down.
        left.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 20, 20, 60, 20));
        left.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 40, -20, 40, 60));
        assertEquals(2, left.getScaleX(), 0.01);
        assertEquals(2, left.getScaleY(), 0.01);
        assertEquals(90, left.getRotation(), 0.01);
        assertEquals(30, left.getTranslationX(), 0.01);
    }

    @Test
    public void doneNeedsBothPhotosThenOpensEditorWithComposite() {
        Glob.selectedBitmap = photo(Color.BLUE);
        MainActivity one = suit();
        // With only the left photo, Done shows a toast and starts nothing.
        one.findViewById(R.id.ivDone).performClick();
        assertEquals("First Add Both Images.", ShadowToast.getTextOfLatestToast());
        SplashActivityTest.idleFor(1500);
        assertNull(shadowOf(one).getNextStartedActivity());

        Glob.selectedBitmapRight = photo(Color.RED);
        MainActivity both = suit();
        View left = both.findViewById(R.id.ivLeft), right = both.findViewById(R.id.ivRight);
        both.findViewById(R.id.ivDone).performClick();
        // The composite is as wide as flMain. Its pixels at each slot's centre must carry that
        // slot's colour, so it is drawn from the laid-out frame.
        assertEquals(both.findViewById(R.id.flMain).getWidth(), Glob.selectedBitmap.getWidth());
        assertEquals(Color.BLUE, Glob.selectedBitmap.getPixel((left.getLeft() + left.getRight()) / 2, (left.getTop() + left.getBottom()) / 2));
        assertEquals(Color.RED, Glob.selectedBitmap.getPixel((right.getLeft() + right.getRight()) / 2, (right.getTop() + right.getBottom()) / 2));
        SplashActivityTest.idleFor(1500);
        ShadowActivity.IntentForResult edit = shadowOf(both).getNextStartedActivityForResult();
        // After the delay the editor starts with request code 300 and the suit screen finishes.
        assertEquals(300, edit.requestCode);
        assertEquals(EditActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertTrue(both.isFinishing());
    }

    @Test
    public void backArrowClosesScreen() {
        MainActivity suit = suit();
        // The back arrow finishes the screen directly.
        suit.findViewById(R.id.ivBack).performClick();
        assertTrue(suit.isFinishing());
    }
}
