/*
 * Robolectric tests that work the editor only through its views. Each test opens EditActivity with
 * a solid-colour left photo, then taps tabs and strips, sends single-pointer touches to stickers,
 * and checks drawn pixels or StickerView's private bitmap and inEdit fields read by reflection.
 * Together they cover effects, sticker tabs, sticker gestures and edit state, text stickers from
 * AddTextActivity, holding to see the original, and saving followed by SaveActivity's display and
 * share. Photo creation, strip taps and waiting come from helpers in SuitScreenTest and
 * SplashActivityTest.
 */
package com.dorvinia.Couplephotoseditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.Couplephotoseditor.activity.AddTextActivity;
import com.dorvinia.Couplephotoseditor.activity.EditActivity;
import com.dorvinia.Couplephotoseditor.other.Glob;
import com.dorvinia.Couplephotoseditor.splashexit.activity.SaveActivity;
import com.dorvinia.Couplephotoseditor.view.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {
    /**
     * Opaque test photo colour, checked again after the JPEG round trip with assertNear.
     */
    private static final int PHOTO = 0xFF3366CC;
    /** Each sticker tab, its panel, its strip and the strip's first sticker. */
    private static final int[][] TABS = {
            {R.id.llSticker, R.id.ll_sticker, R.id.hlv_sticker, R.drawable.sticker1},
            {R.id.llTatto, R.id.ll_tattoo, R.id.hlv_tattoo, R.drawable.tattoo1},
            {R.id.llBeard, R.id.ll_beard, R.id.hlv_beard, R.drawable.beard1},
            {R.id.llCap, R.id.ll_cap, R.id.hlv_cap, R.drawable.cap1},
            {R.id.llEye, R.id.ll_eye, R.id.hlv_eye, R.drawable.eye1},
            {R.id.llHair, R.id.ll_hair, R.id.hlv_hair, R.drawable.hair1},
            {R.id.llMustache, R.id.ll_mustache, R.id.hlv_mustache, R.drawable.mustache1},
            {R.id.llGlasses, R.id.ll_glasses, R.id.hlv_glasses, R.drawable.glasses1}};

    private EditActivity edit;
    private ViewGroup stickers;

    @Before
    public void openEditor() {
        // Glob fields are static and outlive a test, so every test resets the slot and photo
        // before the editor opens.
        Glob.isLeft = true;
        Glob.selectedBitmap = SuitScreenTest.photo(PHOTO);
        edit = Robolectric.buildActivity(EditActivity.class).setup().get();
        stickers = edit.findViewById(R.id.fl_sticker);
        SplashActivityTest.idleFor(100);
    }

    /**
     * Draws the view into a fresh bitmap and samples its middle pixel, so colour filters set on
     * the view are part of the result.
     */
    private static int centre(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    private void addStickers(int... positions) {
        edit.findViewById(R.id.llSticker).performClick();
        for (int position : positions) {
            SuitScreenTest.tapItem(edit.findViewById(R.id.hlv_sticker), position);
        }
        SplashActivityTest.idleFor(100);
    }

    private static boolean inEdit(View sticker) {
        // Reads the private field by its name; renaming inEdit in StickerView breaks these tests.
        return ReflectionHelpers.getField(sticker, "inEdit");
    }

    private static boolean touch(View view, int action, float x, float y) {
        // One pointer at view coordinates, with down and event times both 0.
        return view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    /**
     * Checks only the blue, green and red bytes (shifts 0, 8 and 16), each within 8 to allow for
     * JPEG loss; alpha is not compared.
     */
    private static void assertNear(int expected, int actual) {
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(expected >> shift & 0xff, actual >> shift & 0xff, 8);
        }
    }

    @Test
    public void eachEffectColoursPhotoItsOwnWayAndFirstRestoresIt() {
        View photo = edit.findViewById(R.id.iv_img);
        int original = centre(photo);
        edit.findViewById(R.id.llEffect).performClick();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.ll_effect).getVisibility());
        RecyclerView effects = edit.findViewById(R.id.hlv_effect);
        Set<Integer> colours = new HashSet<>();
        // Walks from 17 down to 0 so the last tap is position 0, which must bring back the
        // untouched colour. Scrolling first gives the item a view to tap.
        for (int position = 17; position >= 0; position--) {
            effects.scrollToPosition(position);
            SuitScreenTest.tapItem(effects, position);
            colours.add(centre(photo));
        }
        // Eighteen taps must give eighteen different centre colours, so no two effects may look
        // the same on this photo.
        assertEquals(18, colours.size());
        assertEquals(original, centre(photo));
    }

    @Test
    public void eachStickerTabOpensOnlyItsStripAndTapAddsThatSticker() {
        for (int i = 0; i < TABS.length; i++) {
            edit.findViewById(TABS[i][0]).performClick();
            for (int[] tab : TABS) {
                // Comparing rows by reference picks out the clicked tab, whose panel alone must be
                // visible.
                assertEquals(tab == TABS[i] ? View.VISIBLE : View.GONE, edit.findViewById(tab[1]).getVisibility());
            }
            SuitScreenTest.tapItem(edit.findViewById(TABS[i][2]), 0);
            // Stickers pile up across tabs, so the sticker added from tab i is child i.
            assertEquals(i + 1, stickers.getChildCount());
            Bitmap added = ReflectionHelpers.getField(stickers.getChildAt(i), "bitmap");
            assertTrue(added.sameAs(BitmapFactory.decodeResource(edit.getResources(), TABS[i][3])));
        }
    }

    @Test
    public void stickerMovesScalesDeletesAndOnlyOneIsInEdit() {
        addStickers(0, 1);
        View first = stickers.getChildAt(0), second = stickers.getChildAt(1);
        assertFalse(inEdit(first));
        // The newest sticker takes edit state and the earlier one loses it.
        assertTrue(inEdit(second));

        // half is taken as the sticker's drawn half-size, 48 px, so its corners lie 48 px from its
        // centre in each direction.
        float x = first.getWidth() / 2f, y = first.getHeight() / 2f, half = 48;
        // Dragging from the centre moves the first sticker by (50, 30) and selects it.
        drag(first, x, y, x + 50, y + 30);
        assertTrue(inEdit(first));
        assertFalse(inEdit(second));
        // x − 40 was on the picture before the move but is now 90 px left of the new centre x +
        // 50, past the 48 px half-width, so the down is refused.
        assertFalse(touch(first, MotionEvent.ACTION_DOWN, x - 40, y));
        // x + 90 is 40 px right of the new centre, inside the picture.
        assertTrue(touch(first, MotionEvent.ACTION_DOWN, x + 90, y + 30));

        // Drags the scale handle from the bottom-right corner, 48 px from the centre on the
        // diagonal, out to 96 px: twice the distance and the same angle, so the sticker doubles in
        // size without turning.
        drag(first, x + 50 + half, y + 30 + half, x + 50 + 2 * half, y + 30 + 2 * half);
        // 90 px right of the centre was outside before the scaling and is inside the doubled 96 px
        // half-width.
        assertTrue(touch(first, MotionEvent.ACTION_DOWN, x + 50 + 90, y + 30));

        // Tapping the main frame takes the sticker out of edit state.
        edit.findViewById(R.id.main_frm).performClick();
        assertFalse(inEdit(first));
        // The top-left corner of the doubled sticker, 96 px up and left of its centre.
        float cornerX = x + 50 - 2 * half, cornerY = y + 30 - 2 * half;
        // Out of edit state the handles are ignored, but the corner lies on the picture's edge,
        // which onPicture includes, so this down starts a move and brings edit state back.
        touch(first, MotionEvent.ACTION_DOWN, cornerX, cornerY);
        assertTrue(inEdit(first));
        assertEquals(2, stickers.getChildCount());
        // In edit state the same point now hits the delete handle.
        touch(first, MotionEvent.ACTION_DOWN, cornerX, cornerY);
        assertEquals(1, stickers.getChildCount());
        // Removing the first sticker leaves the second as child 0.
        assertTrue(stickers.getChildAt(0) == second);
    }

    @Test
    public void textBecomesStickerWithItsOpacityAndEmptyTextIsRefused() {
        edit.findViewById(R.id.llText).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(edit).getNextStartedActivityForResult();
        // The editor asks for the text with request code 111.
        assertEquals(111, ask.requestCode);
        AddTextActivity text = Robolectric.buildActivity(AddTextActivity.class, ask.intent).setup().get();
        text.findViewById(R.id.ivDone).performClick();
        assertEquals("Please Enter Text", ShadowToast.getTextOfLatestToast());
        // Empty text only shows the toast and keeps AddTextActivity open.
        assertFalse(text.isFinishing());

        ((EditText) text.findViewById(R.id.etText)).setText("Love");
        ((SeekBar) text.findViewById(R.id.sbOpacity)).setProgress(128);
        text.findViewById(R.id.ivDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        // Hands the result to the editor as if AddTextActivity had returned it.
        shadowOf(edit).receiveResult(ask.intent, Activity.RESULT_OK, null);
        assertEquals(1, stickers.getChildCount());
        Bitmap sticker = ReflectionHelpers.getField(stickers.getChildAt(0), "bitmap");
        int alpha = 0;
        for (int i = 0; i < sticker.getWidth(); i++) {
            for (int j = 0; j < sticker.getHeight(); j++) {
                alpha = Math.max(alpha, Color.alpha(sticker.getPixel(i, j)));
            }
        }
        // The text is drawn at full alpha, so the highest alpha among the sticker's pixels must
        // equal the chosen opacity, 128, within 1.
        assertEquals(128, alpha, 1);
        assertTrue(inEdit(stickers.getChildAt(0)));
    }

    @Test
    public void holdingOriginalShowsUneditedPhoto() {
        View edited = edit.findViewById(R.id.iv_img), original = edit.findViewById(R.id.iv_img_org), org = edit.findViewById(R.id.tvOrg);
        // Holding down hides the edited photo and the stickers and shows the original; releasing
        // switches back.
        touch(org, MotionEvent.ACTION_DOWN, 1, 1);
        assertEquals(View.GONE, edited.getVisibility());
        assertEquals(View.GONE, stickers.getVisibility());
        assertEquals(View.VISIBLE, original.getVisibility());
        touch(org, MotionEvent.ACTION_UP, 1, 1);
        assertEquals(View.VISIBLE, edited.getVisibility());
        assertEquals(View.VISIBLE, stickers.getVisibility());
        assertEquals(View.GONE, original.getVisibility());
    }

    @Test
    public void saveWritesPhotoWithStickerAndSaveActivityShowsAndSharesIt() throws Exception {
        // AsyncTasks run inline, so the save work happens inside the test's clicks.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        addStickers(0);
        // A plain file where the save folder should be makes the first save fail.
        File blocked = new File(Environment.getExternalStorageDirectory(), "Valentine Couple Photo Suit");
        assertTrue(blocked.createNewFile());
        edit.findViewById(R.id.ivSave).performClick();
        SplashActivityTest.idleFor(1600);
        // A failed save starts no activity, keeps the editor open and shows a toast.
        assertNull(shadowOf(edit).getNextStartedActivityForResult());
        assertFalse(edit.isFinishing());
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertTrue(blocked.delete());

        edit.findViewById(R.id.ivSave).performClick();
        SplashActivityTest.idleFor(1600);
        ShadowActivity.IntentForResult saved = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(SaveActivity.class.getName(), saved.intent.getComponent().getClassName());
        assertTrue(edit.isFinishing());

        File file = new File(Glob.fileUrl);
        assertEquals("Valentine Couple Photo Suit", file.getParentFile().getName());
        assertEquals(Glob.fileUrl, EditActivity.urlForShareImage);
        Bitmap jpeg = BitmapFactory.decodeFile(Glob.fileUrl);
        int x = jpeg.getWidth() / 2, y = jpeg.getHeight() / 2;
        // The sticker sits centred in the saved picture, so the JPEG centre must match sticker1's
        // own centre pixel (48, 48), and 70 px below, past the 48 px half-height, the photo colour
        // shows.
        assertNear(BitmapFactory.decodeResource(edit.getResources(), R.drawable.sticker1).getPixel(48, 48), jpeg.getPixel(x, y));
        assertNear(PHOTO, jpeg.getPixel(x, y + 70));

        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, saved.intent).setup().get();
        // SaveActivity shows exactly the saved file.
        assertTrue(SuitScreenTest.shown(save.findViewById(R.id.ivImage)).sameAs(jpeg));
        save.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(save).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // A content scheme shows the share goes through the FileProvider, and reading the stream
        // must return the saved file's bytes.
        assertEquals("content", stream.getScheme());
        try (InputStream in = save.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
    }
}
