/*
 * Runs each editor tool through its own views on a 320x240 pattern: a red band where x < 60 and
 * grey stripes of 96 and 132, each 2 px wide, elsewhere. The pattern is written as a PNG and
 * handed to MainActivity through the chooser's two extras. Each test taps tool-row items, seek
 * bars and touch events on the photo, then draws the shown photo into a bitmap and compares pixels
 * with the pattern or an earlier snapshot. AsyncTasks run inline on the calling thread through an
 * overridden executor, or queue in held while hold is set. The helpers measure stripe contrast,
 * count changed pixels and compare sampled pixels.
 */
package com.sollevel.camerawonder.free.edits;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;

import com.sollevel.camerawonder.free.Device;
import com.sollevel.camerawonder.free.Gallery;
import com.sollevel.camerawonder.free.R;

import company.librate.DialogFiveStars;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The editor's jobs, run through its screen on a 320x240 photo shown 1:1. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /**
     * RED is an opaque colour, so the band can be found by exact pixel equality.
     */
    private static final int W = 320, H = 240, RED = 0xFFC02020;
    /** Background tasks run at once, or are kept back while hold is set (the GPU capture can't run here). */
    private final List<Runnable> held = new ArrayList<>();
    /**
     * Set only around a Done click, so that held.size() counts the tasks that click started.
     */
    private boolean hold;
    private MainActivity editor;
    private View photo;
    private Bitmap original;

    @Before
    public void setUp() throws IOException {
        Device.setUp();
        // Replaces the executor used by AsyncTask in Robolectric's paused mode, so background work
        // finishes inside the click or idle that started it.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable task) {
                if (hold) {
                    held.add(task);
                } else {
                    task.run();
                }
            }
        });
        // A red band on the left, grey stripes 2 px wide elsewhere.
        original = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < W; x++) {
            // Columns go in pairs: x = 61 gives 30 % 2 = 0, so grey 96, and x = 63 gives 31 % 2 =
            // 1, so grey 132. Any pixel and the one 2 px to its right therefore differ by exactly
            // 36 in every channel, which is the value contrast() reports for an untouched row.
            int grey = x / 2 % 2 == 0 ? 96 : 132;
            for (int y = 0; y < H; y++) {
                original.setPixel(x, y, x < 60 ? RED : Color.rgb(grey, grey, grey));
            }
        }
        // Written at the root of external storage; the editor gets only this path.
        File file = new File(Environment.getExternalStorageDirectory(), "pattern.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            original.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(ActivityChooseOneImage.KEY_ARR_IMAGE, file.getPath())
                .putExtra(ActivityChooseOneImage.KEY_FROM_CHOOSE_IMAGE, true);
        editor = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        photo = editor.findViewById(R.id.touchViewImgPhotoEdit);
        // Every test starts from a check that the editor shows the pattern 1:1 and unchanged.
        assertSame(original, shown());
    }

    @Test
    public void canvasCropsToEachFrameRotatesAndPicksAnotherPhoto() throws IOException {
        // mode button(s), then the size the cropped photo is shown at (fitted into 320x342)
        int[][] steps = {{R.id.button16_9, 320, 180}, {R.id.buttonRotateRight, R.id.button3_4, 256, 342},
                {R.id.buttonCircle, 320, 320}};
        for (int[] step : steps) {
            tool(0);
            assertVisible(true, R.id.includeCrop, R.id.cropImageView);
            // Every entry except the last two is a button to click.
            for (int i = 0; i < step.length - 2; i++) {
                click(step[i]);
            }
            click(R.id.buttonDone);
            assertVisible(false, R.id.includeCrop, R.id.cropImageView);
            assertVisible(true, R.id.hlvFunction);
            assertEquals(step[step.length - 2], photo.getWidth());
            assertEquals(step[step.length - 1], photo.getHeight());
            if (step[0] == R.id.buttonRotateRight) {
                // turned right: the red band, on the left before, is now at the top
                assertEquals(RED, shown().getPixel(128, 5));
                // On row 300, red equal to green means a grey pixel, so the band does not reach
                // that far down.
                assertEquals(Color.red(shown().getPixel(128, 300)), Color.green(shown().getPixel(128, 300)));
            }
        }
        Bitmap circle = shown();
        // The circle crop leaves the corners fully transparent and the centre opaque.
        assertEquals(0, Color.alpha(circle.getPixel(2, 2)));
        assertEquals(255, Color.alpha(circle.getPixel(160, 160)));

        // Makes two photos available in the gallery; the pick result names media id 2 under the
        // external images URI.
        Gallery.offer(2, 80, 60);
        tool(0);
        click(R.id.buttonFree);
        click(R.id.buttonPickImage);
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2)));
        idle();
        // The picked photo shows green at the centre even before Done is pressed.
        assertEquals(Color.GREEN, shown().getPixel(160, 120));
        click(R.id.buttonDone);
        // the picked 4:3 photo, cropped free, keeps its shape
        assertEquals(320, photo.getWidth());
        assertEquals(240, photo.getHeight());
        assertEquals(Color.GREEN, shown().getPixel(160, 120));
        assertVisible(true, R.id.hlvFunction);
    }

    @Test
    public void whitenLevelBarWhitensDoneKeepsCancelRestores() {
        tool(1);
        assertVisible(true, R.id.includeFairSkin);
        slide(R.id.sbFairSkin, 0.25f);
        // Pixel (201, 100) lies on a 96 stripe (201 / 2 = 100, which is even) and is sampled at a
        // quarter of the bar.
        int low = shown().getPixel(201, 100);
        slide(R.id.sbFairSkin, 1f);
        Bitmap high = shown();
        // grey 96 lifts, more at the top of the bar; red stays red
        assertTrue(Color.green(low) > 120);
        assertTrue(Color.green(high.getPixel(201, 100)) > Color.green(low) + 15);
        // At full strength the band at (10, 10) is still redder than it is green.
        assertTrue(Color.red(high.getPixel(10, 10)) > Color.green(high.getPixel(10, 10)));
        click(R.id.imgCancelFairSkin);
        assertVisible(false, R.id.includeFairSkin);
        // Cancel must restore the photo exactly, not just approximately.
        assertSame(original, shown());

        tool(1);
        slide(R.id.sbFairSkin, 0.6f);
        Bitmap kept = shown();
        assertTrue(Color.green(kept.getPixel(201, 100)) > 140);
        click(R.id.imgDoneFairSkin);
        assertVisible(false, R.id.includeFairSkin);
        // Done keeps the 0.6 result as it was shown.
        assertSame(kept, shown());
    }

    @Test
    public void smoothStrokesSmoothTheSkinEraserRestoresLevelAndSizeApply() {
        tool(2);
        assertVisible(true, R.id.lvSmooth, R.id.imgDoneCrop);
        // the stripes (96/132) flatten under the stroke only
        stroke(80, 40, 300, 40);
        // Row 40 lies under the stroke; contrast falls from the pattern's 36.
        int first = contrast(shown(), 40);
        assertTrue(first < 34);
        // Row 130 is 90 px from the stroke and must keep the full contrast of 36.
        assertEquals(36, contrast(shown(), 130));
        // Item 3 with the sbFairSkin bar at full makes the same stroke flatten row 130 at least 5
        // more than the first stroke flattened row 40.
        item(R.id.lvSmooth, 3);
        slide(R.id.sbFairSkin, 1f);
        stroke(80, 130, 300, 130);
        assertTrue(contrast(shown(), 130) < first - 5);
        // Item 2 erases: the same stroke over row 40 brings the stripes back above the first
        // smoothed value.
        item(R.id.lvSmooth, 2);
        stroke(80, 40, 300, 40);
        assertTrue(contrast(shown(), 40) > first + 2);
        // After item 1, strokes smooth again; item 4 and sb_sizeblur then set the brush size.
        item(R.id.lvSmooth, 1);
        item(R.id.lvSmooth, 4);
        slide(R.id.sb_sizeblur, 1f);
        stroke(80, 215, 300, 215);
        Bitmap sized = shown();
        // At full size the stroke on row 215 reaches row 172, 43 px up, while row 90 keeps a
        // contrast of 36.
        assertTrue(contrast(sized, 172) < 30);
        assertEquals(36, contrast(sized, 90));
        click(R.id.imgDoneCrop);
        assertVisible(false, R.id.lvSmooth, R.id.imgDoneCrop);
        assertSame(sized, shown());
    }

    @Test
    public void defocusBlursTheStrokeLevelSizeAndEraserApply() {
        tool(5);
        assertVisible(true, R.id.lvDefocus, R.id.imgDoneCrop);
        // level 3: the stripes under the stroke flatten, 95 px away nothing changes
        item(R.id.lvDefocus, 3);
        slide(R.id.sb_sizeblur, 0.1f);
        stroke(100, 130, 300, 130);
        Bitmap low = shown();
        assertTrue(contrast(low, 130) < 25);
        // Row 225 is 95 px from the stroke and is compared pixel for pixel with the pattern.
        assertRowsEqual(original, low, 225);
        // level 24 reaches that far
        item(R.id.lvDefocus, 3);
        slide(R.id.sb_sizeblur, 1f);
        stroke(100, 130, 300, 130);
        Bitmap high = shown();
        assertTrue(contrast(high, 225) < 34);
        // the eraser at the smallest size (20) brings back a narrow band only
        item(R.id.lvDefocus, 2);
        item(R.id.lvDefocus, 4);
        slide(R.id.sb_sizeblur, 0f);
        stroke(100, 130, 300, 130);
        Bitmap erased = shown();
        assertTrue(contrast(erased, 130) > contrast(high, 130) + 8);
        // Row 150 is 20 px from the eraser stroke and keeps the blurred values from before the
        // eraser was used.
        assertRowsEqual(high, erased, 150);
        click(R.id.imgDoneCrop);
        assertSame(erased, shown());
    }

    @Test
    public void moveZoomsWithTwoFingersAndStrokesFollowTheZoom() {
        tool(5);
        item(R.id.lvDefocus, 0);
        pinch();
        // the view now shows the photo from (80, 60): no red band on its left
        assertEquals(original.getPixel(85, 62), shown().getPixel(10, 5));
        // a stroke across the view blurs the rows shown there (photo 80..240, 110..130) and nothing else
        item(R.id.lvDefocus, 1);
        item(R.id.lvDefocus, 3);
        slide(R.id.sb_sizeblur, 0.1f);
        // A stroke on view row 120 lands on photo row 60 + 120 / 2 = 120.
        stroke(0, 120, 320, 120);
        click(R.id.imgDoneCrop);
        Bitmap after = shown();
        assertTrue(contrast(after, 120, 100, 220) < 20);
        // Row 40 is far from the stroke and unchanged.
        assertRowsEqual(original, after, 40);
        // Takes x = 0 and x = 250; x + y % 60 sweeps columns 0..59 and 250..309 over every row,
        // both outside the photo columns 80..240 the stroke covered.
        for (int x = 0; x < W; x += 250) {
            for (int y = 0; y < H; y++) {
                assertEquals(original.getPixel(x + y % 60, y), after.getPixel(x + y % 60, y));
            }
        }
    }

    @Test
    public void reshapeDragWarpsAroundTheTouch() {
        tool(3);
        assertVisible(true, R.id.lvReshape, R.id.imgDoneCrop);
        // a tap alone warps nothing and leaves the photo to the drag after it
        touch(MotionEvent.ACTION_DOWN, 160, 120);
        touch(MotionEvent.ACTION_UP, 160, 120);
        stroke(160, 120, 310, 120);
        Bitmap warped = shown();
        int moved = 0;
        // Counts the pixels on row 120 between x = 100 and 219 that the drag changed; more than 30
        // must differ.
        for (int x = 100; x < 220; x++) {
            moved += warped.getPixel(x, 120) == original.getPixel(x, 120) ? 0 : 1;
        }
        assertTrue(moved > 30);
        // Row 232 is compared with the pattern to check that the warp stays local.
        assertRowsEqual(original, warped, 232);
        click(R.id.imgDoneCrop);
        assertSame(warped, shown());
        // zoomed in twice, a drag along the stripes moves them only along themselves
        tool(3);
        item(R.id.lvReshape, 0);
        pinch();
        item(R.id.lvReshape, 1);
        Bitmap zoomed = shown();
        // Starting at view x = 300, the drag maps to photo x = 230, moving down the columns. The
        // stripes are the same all along a column, so view row 80 must keep its pixels.
        stroke(300, 60, 300, 180);
        assertRowsEqual(zoomed, shown(), 80);
    }

    @Test
    public void patchCopiesTheSourceCircleFlipMirrorsItApplyCommits() {
        tool(4);
        assertVisible(true, R.id.lvPatch, R.id.imgDoneCrop);
        // drag the source circle (centre 60,20, radius 50; touches count 25 px up-left) down to 60,80
        touch(MotionEvent.ACTION_DOWN, 85, 45);
        touch(MotionEvent.ACTION_MOVE, 85, 75);
        touch(MotionEvent.ACTION_MOVE, 85, 105);
        touch(MotionEvent.ACTION_UP, 85, 105);
        idle();
        // the destination circle at the centre now holds the source: red left of its middle
        Bitmap patched = shown();
        // With the source at (60, 80) and the destination at (160, 120), the offset is (100, 40).
        // Pixel (140, 120) takes source (40, 80), which is red. Pixel (185, 120) takes source (85,
        // 80), which has the same stripe value (96) as 185, so it matches the pattern.
        assertEquals(RED, patched.getPixel(140, 120));
        assertEquals(original.getPixel(185, 120), patched.getPixel(185, 120));
        // the round mask leaves the square's corner (source 12,32 is red) as it was
        assertEquals(original.getPixel(112, 72), patched.getPixel(112, 72));
        item(R.id.lvPatch, 2);
        Bitmap flipped = shown();
        // Mirrored about x = 160, pixel 185 takes the source of 135, which is 35 and red, while
        // 140 takes the source of 180, which is grey.
        assertTrue(flipped.getPixel(140, 120) != RED);
        assertEquals(RED, flipped.getPixel(185, 120));
        item(R.id.lvPatch, 3);
        // a smaller patch (radius 30, size bar 20..100) moved down 20 px flips where it stands
        item(R.id.lvPatch, 4);
        // On a 20..100 bar, 0.125 gives 20 + 0.125 * 80 = 30, the radius in the comment above.
        slide(R.id.sb_sizeblur, 0.125f);
        item(R.id.lvPatch, 1);
        touch(MotionEvent.ACTION_DOWN, 175, 135);
        touch(MotionEvent.ACTION_MOVE, 175, 155);
        touch(MotionEvent.ACTION_UP, 175, 155);
        idle();
        Bitmap small = shown();
        // Changes are looked for only in the 60x60 square from (130, 110) to (190, 170).
        assertTrue(changed(flipped, small, 130, 110, 190, 170) > 0);
        item(R.id.lvPatch, 2);
        assertTrue(changed(small, shown(), 130, 110, 190, 170) > 0);
        // The flip must leave every row above 110 untouched.
        assertEquals(0, changed(small, shown(), 0, 0, W, 110));
        flipped = shown();
        item(R.id.lvPatch, 3);
        click(R.id.imgDoneCrop);
        assertSame(flipped, shown());
    }

    @Test
    public void filtersShowThumbnailsSetPresetStrengthThenLaterToolsCommitTheirStrokes() throws Exception {
        tool(6);
        // While filters are open, the GPU view replaces the photo view.
        assertVisible(true, R.id.lvFilter, R.id.lvFrameAndFilter, R.id.gpuImage);
        assertVisible(false, R.id.touchViewImgPhotoEdit);
        GPUImageView gpu = editor.findViewById(R.id.gpuImage);
        int[] thumbs = {27, 19, 11};
        // Goes from category 2 down to 0, so the later item taps work on category 0's list.
        for (int category = 2; category >= 0; category--) {
            item(R.id.lvFilter, category);
            assertEquals(thumbs[category], row(R.id.lvFrameAndFilter).getChildCount());
        }
        item(R.id.lvFrameAndFilter, 3);
        // Item 3 of category 0 sets a brightness filter on the GPU view.
        assertTrue(gpu.getFilter() instanceof GPUImageBrightnessFilter);
        // paper: Blood orange, then Country, a filter of the same class with other values
        item(R.id.lvFrameAndFilter, 4);
        item(R.id.lvFrameAndFilter, 6);
        // field() reads the filter's private floats by reflection.
        assertEquals(1.05f, field(gpu.getFilter(), "mRed"), 1e-4f);
        assertEquals(1.1f, field(gpu.getFilter(), "mGreen"), 1e-4f);
        assertEquals(0.85f, field(gpu.getFilter(), "mBlue"), 1e-4f);
        item(R.id.lvFilter, 2);
        item(R.id.lvFrameAndFilter, 2);
        // Kept so the next pick can be shown to replace the filter object.
        GPUImageFilter texture = gpu.getFilter();
        // lighting: Sunset is saturation at 86 % (0..2), 1992 monochrome at 57 %
        item(R.id.lvFilter, 1);
        item(R.id.lvFrameAndFilter, 7);
        assertTrue(gpu.getFilter() != texture);
        assertEquals(1.72f, field(gpu.getFilter(), "mSaturation"), 1e-4f);
        item(R.id.lvFrameAndFilter, 8);
        assertEquals(0.57f, field(gpu.getFilter(), "mIntensity"), 1e-4f);
        // Item 0 brings the photo view back.
        item(R.id.lvFrameAndFilter, 0);
        assertVisible(true, R.id.touchViewImgPhotoEdit);
        // Done hands the photo to the GPU capture, which only a GL device renders; smooth, reshape
        // and defocus opened next commit their own strokes, not the filter
        int[] tools = {2, 3, 5};
        // Each round picks item 8 and presses Done with hold set, which must queue exactly one
        // more task. It then opens another tool, strokes, and presses Done again; that must queue
        // nothing and keep the stroke.
        for (int i = 0; i < tools.length; i++) {
            if (i > 0) {
                tool(6);
            }
            item(R.id.lvFrameAndFilter, 8);
            hold = true;
            click(R.id.imgDoneCrop);
            hold = false;
            assertEquals(i + 1, held.size());
            assertVisible(true, R.id.hlvFunction, R.id.touchViewImgPhotoEdit);
            tool(tools[i]);
            stroke(100, 60, 300, 60);
            Bitmap stroked = shown();
            hold = true;
            click(R.id.imgDoneCrop);
            hold = false;
            assertEquals(i + 1, held.size());
            assertSame(stroked, shown());
        }
        // opened again, the committed filter is gone and Done with none picked captures nothing
        tool(6);
        // Reopened, the GPU view holds a plain GPUImageFilter and not a subclass.
        assertEquals(GPUImageFilter.class, gpu.getFilter().getClass());
        hold = true;
        click(R.id.imgDoneCrop);
        hold = false;
        // Done with no filter picked queues no task, so the count stays at one per round.
        assertEquals(tools.length, held.size());
    }

    @Test
    public void framesLayTheChosenFrameOverThePhoto() {
        tool(7);
        assertVisible(true, R.id.lvFrame, R.id.lvFrameAndFilter);
        // classic 1 (red border), artistic 3 (purple), mystery 2 (teal, see-through)
        int[][] picks = {{0, 0, 0xFFC62828}, {1, 2, 0xFF4527A0}, {2, 1, 0}};
        for (int[] pick : picks) {
            item(R.id.lvFrame, pick[0]);
            assertEquals(3, row(R.id.lvFrameAndFilter).getChildCount());
            item(R.id.lvFrameAndFilter, pick[1]);
            Bitmap framed = shown();
            if (pick[2] != 0) {
                assertEquals(pick[2], framed.getPixel(300, 1));
            } else {
                int teal = framed.getPixel(300, 1);
                assertTrue(Color.blue(teal) > Color.red(teal) + 40 && Color.red(teal) > 10);
            }
            // The photo's centre shows through every frame unchanged.
            assertEquals(original.getPixel(160, 120), framed.getPixel(160, 120));
        }
        Bitmap framed = shown();
        click(R.id.imgDoneCrop);
        assertVisible(true, R.id.hlvFunction);
        assertSame(framed, shown());
    }

    @Test
    public void stickersAddRaiseAnEarlierOneAndBakeIn() {
        tool(8);
        assertVisible(true, R.id.rltDecorate, R.id.rltEmoji);
        assertVisible(false, R.id.rltEditBrush);
        pickEmoji(0);
        assertVisible(false, R.id.rltEmoji);
        item(R.id.lvFrame, 0);
        pickEmoji(1);
        // Two stickers bring the photo container to 4 children; shown() keeps reading child 0.
        assertEquals(4, ((ViewGroup) photo).getChildCount());
        // drag the second (64 px, centred) to the top-left, then touch the first: it is raised
        stroke(160, 120, 60, 60);
        touch(MotionEvent.ACTION_DOWN, 160, 120);
        touch(MotionEvent.ACTION_UP, 160, 120);
        click(R.id.imgDoneCrop);
        Bitmap baked = shown();
        int yellow = 0xFFFFC107;
        // After baking, both the raised first sticker at the centre and the dragged second one at
        // (60, 60) show the same yellow.
        assertEquals(yellow, baked.getPixel(160, 120));
        assertEquals(yellow, baked.getPixel(60, 60));
        // Pixels far from both stickers are left as in the pattern.
        assertEquals(original.getPixel(250, 200), baked.getPixel(250, 200));
        assertVisible(false, R.id.rltDecorate);
    }

    @Test
    public void brushStampsAtTheTouchSizeBarEraserDoneAndClose() {
        tool(8);
        item(R.id.lvFrame, 1);
        assertVisible(true, R.id.rltEditBrush, R.id.rltEmoji);
        // The brush page's grid has 22 entries.
        assertEquals(22, ((GridView) page()).getCount());
        pickEmoji(0);
        touch(MotionEvent.ACTION_DOWN, 160, 120);
        touch(MotionEvent.ACTION_UP, 160, 120);
        idle();
        Bitmap stamped = shown();
        // a 100 px stamp (the bar's start) centred on the touch
        assertTrue(changed(original, stamped, 110, 70, 210, 170) > 0);
        assertEquals(0, changed(original, stamped, 0, 0, W, 69) + changed(original, stamped, 0, 171, W, H));
        slide(R.id.sbImgBrush, 0.3f);
        touch(MotionEvent.ACTION_DOWN, 260, 200);
        touch(MotionEvent.ACTION_UP, 260, 200);
        idle();
        Bitmap small = shown();
        // After the bar moves to 0.3, the stamp at (260, 200) changes the 40x40 square around it.
        // Rows above 180, and columns left of 240 below it, stay as they were.
        assertTrue(changed(stamped, small, 240, 180, 280, 220) > 0);
        assertEquals(0, changed(stamped, small, 0, 0, W, 180) + changed(stamped, small, 0, 180, 240, H));
        click(R.id.imgEraserBrush);
        stroke(100, 120, 220, 120);
        Bitmap erased = shown();
        // Erasing across the stamp's middle must bring it less than half as far from the pattern
        // as the stamp left it.
        assertTrue(distance(original, erased) < distance(original, stamped) / 2);
        click(R.id.imgDoneBrush);
        assertVisible(false, R.id.rltDecorate);
        assertSame(erased, shown());
        item(R.id.lvFrame, 1);
        pickEmoji(3);
        touch(MotionEvent.ACTION_DOWN, 60, 60);
        touch(MotionEvent.ACTION_UP, 60, 60);
        // A stamp made after reopening the brush must change the photo, and the close icon must
        // then discard it.
        assertTrue(changed(erased, shown(), 0, 0, W, H) > 0);
        click(R.id.imgCloseBrush);
        assertSame(erased, shown());
    }

    @Test
    public void saveShareLeaveAToolAndTheExitDialog() {
        click(R.id.imgSave);
        // Saved into a folder named after the app name string under external storage; exactly one
        // file may be there.
        File[] saved = new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_name)).listFiles();
        assertEquals(1, saved.length);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));
        Bitmap file = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(W, file.getWidth());
        assertEquals(H, file.getHeight());
        // The red band is checked with bounds rather than exact equality.
        assertTrue(Color.red(file.getPixel(20, 20)) > 150 && Color.green(file.getPixel(20, 20)) < 80);

        click(R.id.imgShareImage);
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a send intent whose stream Uri points to a file path that decodes at
        // the full width.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(W, BitmapFactory.decodeFile(stream.getPath()).getWidth());

        // the back icon leaves an open tool and drops what it did
        tool(5);
        stroke(100, 130, 300, 130);
        click(R.id.imgBack);
        assertFalse(editor.isFinishing());
        assertVisible(false, R.id.lvDefocus, R.id.imgDoneCrop);
        assertVisible(true, R.id.hlvFunction);
        assertSame(original, shown());
        // with none open it asks: rate shows the rate dialog, stay stays, leave closes the editor
        exitDialog(AlertDialog.BUTTON_NEUTRAL);
        // The neutral button opens the rating dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogFiveStars);
        exitDialog(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(editor.isFinishing());
        exitDialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(editor.isFinishing());
    }

    /**
     * Each click is followed by idle so that work posted by the click runs before the caller
     * asserts.
     */
    private void click(int id) {
        editor.findViewById(id).performClick();
        idle();
    }

    private void tool(int position) {
        item(R.id.hlvFunction, position);
    }

    /**
     * Reaches the item through row(), so only item views already laid out can be clicked.
     */
    private void item(int list, int position) {
        row(list).getChildAt(position).performClick();
        idle();
    }

    /** The sticker or brush page on screen. */
    private View page() {
        // Checks each child until one's left edge equals the pager's scroll offset, which is the
        // page on screen. If no child matches, getChildAt returns null and the loop throws.
        ViewPager pager = editor.findViewById(R.id.vpSticker);
        for (int i = 0; ; i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
    }

    private void pickEmoji(int position) {
        GridView grid = (GridView) page();
        grid.performItemClick(grid.getChildAt(position), position, position);
        idle();
    }

    private void exitDialog(int button) {
        // A back press with no tool open raises the alert dialog whose button is then pressed.
        editor.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    /** Sum of the colour differences over the stamp's middle rows (110..210, 110..130). */
    private static int distance(Bitmap a, Bitmap b) {
        int sum = 0;
        for (int y = 110; y < 130; y++) {
            for (int x = 110; x < 210; x++) {
                int p = a.getPixel(x, y), q = b.getPixel(x, y);
                sum += Math.abs(Color.red(p) - Color.red(q)) + Math.abs(Color.green(p) - Color.green(q))
                        + Math.abs(Color.blue(p) - Color.blue(q));
            }
        }
        return sum;
    }

    /**
     * Counts the pixels that differ in the half-open rectangle x0..x1-1 by y0..y1-1.
     */
    private static int changed(Bitmap before, Bitmap after, int x0, int y0, int x1, int y1) {
        int count = 0;
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                count += before.getPixel(x, y) == after.getPixel(x, y) ? 0 : 1;
            }
        }
        return count;
    }

    /**
     * The list's first child is the container that holds the item views.
     */
    private ViewGroup row(int list) {
        return (ViewGroup) ((ViewGroup) editor.findViewById(list)).getChildAt(0);
    }

    private static float field(Object object, String name) throws Exception {
        // getDeclaredField searches only the runtime class itself, so a field declared in a
        // superclass would throw NoSuchFieldException.
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.getFloat(object);
    }

    /** Two fingers moving apart from 40 to 80 px around the centre: the photo shown twice the size from (80, 60). */
    private void pinch() {
        // Two pointers start at 140 and 180 (40 apart, centred on 160) and move to 120 and 200 (80
        // apart), so scale 2 about (160, 120). The top-left becomes (160 - 160 / 2, 120 - 120 / 2)
        // = (80, 60).
        touch(MotionEvent.ACTION_DOWN, 140, 120);
        // The second pointer's index is packed into the action bits, as the platform expects for
        // pointer down and up.
        touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 140, 120, 180, 120);
        touch(MotionEvent.ACTION_MOVE, 120, 120, 200, 120);
        touch(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 120, 120, 200, 120);
        touch(MotionEvent.ACTION_UP, 120, 120);
        idle();
    }

    /** One finger from (x0, y0) to (x1, y1) on the photo, in steps. */
    private void stroke(float x0, float y0, float x1, float y1) {
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        // Ten move events, each a tenth further along, so the last move lands on (x1, y1) before
        // the up event.
        for (int i = 1; i <= 10; i++) {
            touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
        }
        touch(MotionEvent.ACTION_UP, x1, y1);
        idle();
    }

    /** A touch event on the photo with one pointer per (x, y) pair. */
    private void touch(int action, float... xy) {
        // With an odd number of values, the last one is ignored.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // All pointers share one event with zero times and meta state; the coordinates are in the
        // photo view's own space.
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    /** A tap on a seek bar at that fraction of its length. */
    private void slide(int id, float fraction) {
        SeekBar bar = (SeekBar) ((ViewGroup) editor.findViewById(id)).getChildAt(0);
        // Fraction 0 hits the track's left padding edge and fraction 1 hits its right end.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        idle();
    }

    private static int contrast(Bitmap bitmap, int y) {
        // Columns 120..280 keep clear of the red band and keep x + 2 inside the 320 px width.
        return contrast(bitmap, y, 120, 280);
    }

    /** Depth of the stripes (36 in the photo) along part of a row: mean green step between stripes. */
    private static int contrast(Bitmap bitmap, int y, int x0, int x1) {
        int sum = 0;
        for (int x = x0; x < x1; x++) {
            sum += Math.abs(Color.green(bitmap.getPixel(x, y)) - Color.green(bitmap.getPixel(x + 2, y)));
        }
        // In an untouched row every term is 36, so the mean is 36; blurring pulls neighbouring
        // stripes together and lowers it.
        return Math.round((float) sum / (x1 - x0));
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertVisible(boolean visible, int... ids) {
        for (int id : ids) {
            assertEquals(visible, editor.findViewById(id).getVisibility() == View.VISIBLE);
        }
    }

    /** The photo as drawn on screen, without the tools' marks over it. */
    private Bitmap shown() {
        // Child 0 of the photo container is drawn alone, so marks drawn by the other children are
        // left out.
        View image = ((ViewGroup) photo).getChildAt(0);
        Bitmap bitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        image.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void assertRowsEqual(Bitmap expected, Bitmap actual, int y) {
        for (int x = 0; x < W; x++) {
            assertEquals("at " + x + "," + y, expected.getPixel(x, y), actual.getPixel(x, y));
        }
    }

    private static void assertSame(Bitmap expected, Bitmap actual) {
        assertEquals(expected.getWidth(), actual.getWidth());
        assertEquals(expected.getHeight(), actual.getHeight());
        // Only every 7th row and every 3rd column are sampled, so a change confined to the pixels
        // between samples would pass.
        for (int y = 0; y < expected.getHeight(); y += 7) {
            for (int x = 0; x < expected.getWidth(); x += 3) {
                assertEquals("at " + x + "," + y, expected.getPixel(x, y), actual.getPixel(x, y));
            }
        }
    }
}
