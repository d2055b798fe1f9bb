/*
 * Tests the collage layout screen under Robolectric with native graphics, reaching it the way a
 * user does. open writes the photos, marks them in the chooser, follows the Next intent and waits
 * for the frame rows to load. Every test calls open first; it fills the shared activity and frame
 * fields, which the other helpers read. The helpers tap frame rows, send synthetic touch events
 * with several pointers through the window, and read private fields by reflection to inspect
 * filter, sticker and text state. GPUImage is instrumented so that NoGlRender can replace its GL
 * render.
 */
package com.sollevel.camerawonder.free.collage;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.sollevel.camerawonder.free.Device;
import com.sollevel.camerawonder.free.Gallery;
import com.sollevel.camerawonder.free.R;
import com.sollevel.camerawonder.free.collage.adapter.RecycleViewFrame;
import com.sollevel.camerawonder.free.collage.custom.FramePicture;
import com.sollevel.camerawonder.free.collage.custom.MyImageView;
import com.sollevel.camerawonder.free.collage.item.ItemFrame;
import com.sollevel.camerawonder.free.stickers.BubbleTextView;
import com.sollevel.camerawonder.free.stickers.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;

import static com.sollevel.camerawonder.free.collage.ActivityChooseImageTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The collage's layout screen, reached as the app reaches it: chooser, marked photos, Next. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "jp.co.cyberagent.android.gpuimage", shadows = ActivityLayoutTest.NoGlRender.class)
public class ActivityLayoutTest {
    /**
     * Set by open; each test calls open before using it.
     */
    private ActivityLayout activity;
    /**
     * The FramePicture that holds the cells, stickers and text bubbles, found by open.
     */
    private FramePicture frame;

    /** Stands in for GPUImage's GL render, which cannot run without EGL: hands back the source unrendered. */
    @Implements(GPUImage.class)
    public static class NoGlRender {
        /**
         * Returns the bitmap unchanged, so a filter leaves the pixels as they were. Filter tests
         * therefore inspect the filter objects instead of their output.
         */
        @Implementation
        protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
            return bitmap;
        }
    }

    /** Photo 0 is in quarters (red, green / blue, yellow), the others are solid colours. */
    private void open(int photos) throws Exception {
        Device.setUp();
        // Writes the photos, then overwrites photo 0 with a PNG split into four 32 x 24 quarters,
        // so tests can tell which part of it a cell shows.
        List<String> paths = Gallery.offer(photos, 64, 48);
        Bitmap quarters = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(quarters);
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < 4; i++) {
            Paint paint = new Paint();
            paint.setColor(colors[i]);
            // i % 2 picks the column and i / 2 the row: for i = 3 (yellow) this fills x 32 to 64
            // and y 24 to 48.
            canvas.drawRect(i % 2 * 32, i / 2 * 24, i % 2 * 32 + 32, i / 2 * 24 + 24, paint);
        }
        try (FileOutputStream out = new FileOutputStream(paths.get(0))) {
            quarters.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ActivityChooseImage chooser = Robolectric.buildActivity(ActivityChooseImage.class).setup().get();
        final GridView grid = chooser.findViewById(R.id.gv_image);
        waitFor(new ActivityChooseImageTest.Condition() {
            public boolean done() {
                return grid.getAdapter() != null;
            }
        });
        // Marks every photo in grid order, so grid photo i becomes chosen photo i.
        for (int i = 0; i < photos; i++) {
            shadowOf(grid).performItemClick(i);
        }
        chooser.findViewById(R.id.tv_next).performClick();
        Intent next = shadowOf(chooser).getNextStartedActivity();
        // The layout screen is built from the chooser's own started intent, so it receives the
        // same extras as in the app.
        activity = Robolectric.buildActivity(ActivityLayout.class, next).setup().get();
        frame = activity.findViewById(R.id.frame_picture);
        // The frame rows load in the background; waiting for the first row keeps chooseFrame from
        // reading an empty list.
        waitFor(new ActivityChooseImageTest.Condition() {
            public boolean done() {
                return frameList().getChildCount() > 0;
            }
        });
    }

    private RecyclerView frameList() {
        return activity.findViewById(R.id.rv_fragment_mode);
    }

    /** Taps the frame row whose folder is named so. */
    private void chooseFrame(String name) {
        // Matches on the ItemFrame path, which ends with the folder name and a slash, and clicks
        // the row view at the same index. Because it uses getChildAt(i), the row must already be
        // laid out.
        List<ItemFrame> frames = ((RecycleViewFrame) frameList().getAdapter()).getArrFrame();
        for (int i = 0; i < frames.size(); i++) {
            if (frames.get(i).getPath().endsWith("/" + name + "/")) {
                frameList().getChildAt(i).findViewById(R.id.im_row_frame).performClick();
            }
        }
        // Idles so the cells are rebuilt for the new frame before the test reads them.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MyImageView cell(int i) {
        return frame.getImFrameMask()[i];
    }

    private static int pixel(MyImageView cell, int x, int y) {
        // Reads the cell's current bitmap, which the pan, zoom, rotate and flip checks below show
        // changing, so pixel checks see those edits.
        return ((BitmapDrawable) cell.getDrawable()).getBitmap().getPixel(x, y);
    }

    /** One touch event through the window, at points given in v's own coordinates. */
    private static void touch(View v, int action, float... xy) {
        // Converts view-local points to window coordinates by adding the view's window position,
        // because the event is dispatched from the root view.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // xy holds x, y pairs, one pair per pointer; pointer ids run from 0 to n - 1 in order.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = at[0] + xy[2 * i];
            coords[i].y = at[1] + xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Dispatching from the root lets the hierarchy route the event by position, as a real
        // touch would. The idle then runs anything the handlers posted.
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0));
        idle();
    }

    private static void tap(View v, float x, float y) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
    }

    private static void drag(View v, float x, float y, float dx, float dy) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 3; i++) {
            // The three moves split the offset evenly; for dy = -100 they pass y - 33.3, y - 66.7
            // and y - 100 before the final up.
            touch(v, MotionEvent.ACTION_MOVE, x + dx * i / 3, y + dy * i / 3);
        }
        touch(v, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    /** Two fingers spreading by 300 px, which zooms a selected cell 1.5 times. */
    private static void pinch(View cell) {
        // The second finger goes down at (100, 60) as pointer index 1, 40 px from the first. The
        // moves put the fingers 140, 240 and then 340 px apart.
        touch(cell, MotionEvent.ACTION_DOWN, 60, 60);
        touch(cell, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 60, 60, 100, 60);
        for (int i = 1; i <= 3; i++) {
            touch(cell, MotionEvent.ACTION_MOVE, 60 - 50 * i, 60, 100 + 50 * i, 60);
        }
        // Pointer index 1 lifts at the last move's position, then the first finger lifts.
        touch(cell, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, -90, 60, 250, 60);
        touch(cell, MotionEvent.ACTION_UP, -90, 60);
    }

    private static Object field(Object o, String name) throws Exception {
        // Walks up the class chain, because getDeclaredField sees only the fields declared on that
        // exact class, not inherited ones.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // Reached only when no class in the chain declares the name.
        throw new NoSuchFieldException(name);
    }

    @Test
    public void framesOfThatManyPhotosLayThePhotosIntoTheirCells() throws Exception {
        open(2);
        // With two photos, only the two frames for that count are listed.
        assertEquals(2, frameList().getAdapter().getItemCount());
        for (String name : new String[]{"f2_stack", "f2_side"}) {
            chooseFrame(name);
            boolean side = name.equals("f2_side");
            for (int i = 0; i < 2; i++) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cell(i).getLayoutParams();
                assertSame(frame, cell(i).getParent());
                // Sizes and margins are fractions of a 272 px frame, truncated to int. In f2_side,
                // cell 1 has left (int) (272 * 0.51) = 138 and width (int) (272 * 0.47) = 127.
                // f2_stack swaps width with height and left with top.
                assertEquals((int) (272 * (side ? 0.47f : 0.96f)), lp.width);
                assertEquals((int) (272 * (side ? 0.96f : 0.47f)), lp.height);
                assertEquals((int) (272 * (side ? 0.02f + i * 0.49f : 0.02f)), lp.leftMargin);
                assertEquals((int) (272 * (side ? 0.02f : 0.02f + i * 0.49f)), lp.topMargin);
            }
            // Cell 0 shows photo 0's red top-left quarter and cell 1 is green in both frames, so
            // the photos keep their order across frame changes.
            assertEquals(Color.RED, pixel(cell(0), 2, 2));
            assertEquals(Color.GREEN, pixel(cell(1), 2, 2));
            // Choosing another frame replaces the cells instead of adding to them.
            assertEquals(2, frame.getChildCount());
        }
    }

    @Test
    public void aCellIsSelectedPannedZoomedAndInMovableFramesMovedAndResized() throws Exception {
        open(2);
        chooseFrame("f2_stack");
        MyImageView cell = cell(0);
        // A pinch on a cell that is not selected leaves its zoom as it was.
        pinch(cell);
        assertFalse(cell.isFlagEdit());
        // A tap selects the cell: flagEdit turns on and the FILTER fragment is shown.
        tap(cell, 20, 20);
        assertTrue(cell.isFlagEdit());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(ActivityLayout.FILTER) != null);
        // 408x200 crop of the photo scaled to 544x408: dragging up 100 px shows the lower (blue) half.
        assertEquals(Color.RED, pixel(cell, 0, 199));
        // In the 544 x 408 scaling each quarter is 272 x 204, so row 199 starts in red. Moving the
        // crop 100 px down maps rows 130 and 199 to photo rows 230 and 299, which lie in the blue
        // quarter.
        drag(cell, 100, 100, 0, -100);
        assertEquals(Color.BLUE, pixel(cell, 0, 199));
        assertEquals(Color.BLUE, pixel(cell, 0, 130));
        pinch(cell);
        // This pinch acts on the selected cell, and the zoom brings red back to row 130.
        assertEquals(Color.RED, pixel(cell, 0, 130));
        assertTrue(cell.isFlagEdit());
        // The selected cell's corner handle resizes it; the other cell, unselected, moves.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cell.getLayoutParams();
        // The drag starts 4 px inside the bottom-right corner, where the selected cell's handle
        // is, and shrinks the cell by 60 x 30 px.
        int w = lp.width, h = lp.height;
        drag(cell, w - 4, h - 4, -60, -30);
        assertEquals(w - 60, cell.getLayoutParams().width);
        assertEquals(h - 30, cell.getLayoutParams().height);
        MyImageView other = cell(1);
        int left = ((RelativeLayout.LayoutParams) other.getLayoutParams()).leftMargin;
        int top = ((RelativeLayout.LayoutParams) other.getLayoutParams()).topMargin;
        // The unselected cell moves by the drag offset instead: its margins change by +4 and -50
        // and it stays unselected.
        drag(other, 30, 30, 4, -50);
        assertFalse(other.isFlagEdit());
        assertEquals(left + 4, ((RelativeLayout.LayoutParams) other.getLayoutParams()).leftMargin);
        assertEquals(top - 50, ((RelativeLayout.LayoutParams) other.getLayoutParams()).topMargin);
    }

    @Test
    public void rotateFlipAndAFilterFromTheStripActOnTheSelectedCell() throws Exception {
        open(2);
        chooseFrame("f2_stack");
        tap(cell(0), 20, 20);
        // The effects add up on the selected cell. Rotate brings blue to the top-left corner,
        // im_tran_vertical then brings yellow, and im_tran_horizontal then brings green.
        int[] buttons = {R.id.im_rotate, R.id.im_tran_vertical, R.id.im_tran_horizontal};
        int[] corner = {Color.BLUE, Color.YELLOW, Color.GREEN};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            idle();
            assertEquals(corner[i], pixel(cell(0), 2, 2));
        }
        // Cell 1 is untouched, because only the selected cell is edited.
        assertEquals(Color.GREEN, pixel(cell(1), 2, 2));

        // Selecting cell 1 loads its bitmap into the activity's GPUImage, which is read here by
        // reflection.
        tap(cell(1), 20, 20);
        GPUImage gpuImage = (GPUImage) field(activity, "gpuImage");
        assertEquals(Color.GREEN, ((Bitmap) field(gpuImage, "mCurrentBitmap")).getPixel(2, 2));
        RecyclerView strip = activity.findViewById(R.id.rv_filter);
        SeekBar strength = activity.findViewById(R.id.sb_fragment_filter);
        // The strength bar stays hidden until a filter with a setting is picked; strip item 1 sets
        // a contrast filter and shows the bar.
        assertEquals(View.INVISIBLE, strength.getVisibility());
        strip.getChildAt(1).findViewById(R.id.im_choose).performClick();
        GPUImageContrastFilter contrast = (GPUImageContrastFilter) field(gpuImage, "mFilter");
        assertEquals(View.VISIBLE, strength.getVisibility());
        // Progress 25 must give the contrast filter a value of 0.5.
        strength.setProgress(25);
        assertEquals(0.5f, (Float) field(contrast, "mContrast"), 1e-6);
        // Item 7 may be off screen, so the test scrolls and idles before calling
        // findViewHolderForAdapterPosition.
        strip.scrollToPosition(7);
        idle();
        strip.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.im_choose).performClick();
        // The color-invert filter from item 7 hides the bar again. Item 0 also leaves the bar
        // hidden, and cell 1 stays selected.
        assertTrue(field(gpuImage, "mFilter") instanceof GPUImageColorInvertFilter);
        assertEquals(View.INVISIBLE, strength.getVisibility());
        strip.scrollToPosition(0);
        idle();
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.im_choose).performClick();
        assertEquals(View.INVISIBLE, strength.getVisibility());
        assertTrue(cell(1).isFlagEdit());
    }

    @Test
    public void anEmojiFromTheListBecomesAStickerThatItsDeleteHandleRemoves() throws Exception {
        open(1);
        // The emoji button refills the same list view with emoji rows, three of them here.
        activity.findViewById(R.id.im_emoji).performClick();
        idle();
        assertEquals(3, frameList().getAdapter().getItemCount());
        frameList().getChildAt(0).findViewById(R.id.im_row_frame).performClick();
        // The sticker is added in the background, so the test waits until the frame's last child
        // is a StickerView.
        waitFor(new ActivityChooseImageTest.Condition() {
            public boolean done() {
                return frame.getChildAt(frame.getChildCount() - 1) instanceof StickerView;
            }
        });
        StickerView sticker = (StickerView) frame.getChildAt(frame.getChildCount() - 1);
        idle();
        float[] corner = {0, 0};
        ((Matrix) field(sticker, "matrix")).mapPoints(corner);
        tap(sticker, corner[0], corner[1]);
        assertNull(sticker.getParent());
    }

    @Test
    public void theTextButtonAddsABubbleWhoseTextFontColourAndOpacityChange() throws Exception {
        open(1);
        // The text button adds a BubbleTextView as the frame's last child.
        activity.findViewById(R.id.im_text).performClick();
        idle();
        BubbleTextView bubble = (BubbleTextView) frame.getChildAt(frame.getChildCount() - 1);
        // A tap inside the bubble opens the text input dialog.
        tap(bubble, 136, 136);
        Dialog input = ShadowDialog.getLatestDialog();
        assertTrue(input.isShowing());
        ((EditText) input.findViewById(R.id.edt_input)).setText("Hello");
        // OK copies the typed text into the bubble's text field.
        input.findViewById(R.id.tv_ok).performClick();
        assertEquals("Hello", field(bubble, "text"));

        ListView fonts = activity.findViewById(R.id.lv_font);
        float[] widths = new float[2];
        for (int i = 0; i < 2; i++) {
            shadowOf(fonts).performItemClick(i);
            // Copies the bubble's paint and sets both paints to size 40, so only the typeface can
            // change the measured width of Hello.
            Paint font = new Paint((Paint) field(bubble, "textPaint"));
            Paint expected = new Paint();
            expected.setTypeface(Typeface.createFromAsset(activity.getAssets(), (String) fonts.getItemAtPosition(i)));
            font.setTextSize(40);
            expected.setTextSize(40);
            widths[i] = font.measureText("Hello");
            assertEquals(expected.measureText("Hello"), widths[i], 0.01);
        }
        // The two fonts must differ by more than 1 px in width, which proves the typeface actually
        // switched.
        assertNotEquals(widths[0], widths[1], 1);
        // Colour row 3 sets the bubble's textColor.
        shadowOf((ListView) activity.findViewById(R.id.lv_color)).performItemClick(3);
        assertEquals(Color.parseColor("#fa8d8d"), field(bubble, "textColor"));
        SeekBar opacity = activity.findViewById(R.id.sb_alpha);
        // A press at the bar's horizontal middle must put its progress strictly between 90 and
        // 110, and the bubble's alphaText must follow that progress.
        touch(opacity, MotionEvent.ACTION_DOWN, opacity.getWidth() / 2f, opacity.getHeight() * 0.6f);
        assertTrue(opacity.getProgress() > 90 && opacity.getProgress() < 110);
        assertEquals(opacity.getProgress(), field(bubble, "alphaText"));
    }

    @Test
    public void saveAndBackThenYesWriteThePngToTheAppFolderAndScanIt() throws Exception {
        open(2);
        chooseFrame("f2_side");
        // Saved PNGs go to PATH_GALLERY; the file count there shows when each save has finished.
        final File folder = new File(ActivityChooseImage.PATH_GALLERY);
        // Cell 0 is selected before saving, so the test can check that its selection border is
        // left out of the file.
        tap(cell(0), 20, 20);
        activity.findViewById(R.id.im_save).performClick();
        waitForSaved(folder, 1);
        // back leaves the cell's edit mode, back again asks whether to save
        activity.onBackPressed();
        idle();
        activity.onBackPressed();
        idle();
        // Yes in the save dialog writes the second PNG.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_yes).performClick();
        waitForSaved(folder, 2);
        for (File png : folder.listFiles()) {
            // Both files must be named PHOTO plus digits, be passed to the media scanner, and be
            // 272 px wide.
            assertTrue(png.getName().matches("PHOTO\\d+\\.png"));
            assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(png.getPath()));
            Bitmap saved = BitmapFactory.decodeFile(png.getPath());
            assertEquals(272, saved.getWidth());
            // In the f2_side layout, (10, 10) falls in cell 0's red quarter and (200, 200) in cell
            // 1's green. (2, 2) lies in the 0.02 margin, (int) (272 * 0.02) = 5 px, and stays
            // white.
            assertEquals(Color.RED, saved.getPixel(10, 10));
            // the top edge of the cell selected before the save shows no selection border
            assertEquals(Color.RED, saved.getPixel(65, 6));
            assertEquals(Color.GREEN, saved.getPixel(200, 200));
            assertEquals(Color.WHITE, saved.getPixel(2, 2));
        }
        activity.onBackPressed();
        idle();
        // With no cell selected, back goes straight to the dialog, and No finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_no).performClick();
        assertTrue(activity.isFinishing());
    }

    private static void waitForSaved(final File folder, final int count) throws Exception {
        // Reads the loading dialog when the wait starts; the wait ends once that dialog has closed
        // and exactly count files exist.
        final Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(new ActivityChooseImageTest.Condition() {
            public boolean done() {
                File[] files = folder.listFiles();
                return files != null && files.length == count && !loading.isShowing();
            }
        });
    }
}
