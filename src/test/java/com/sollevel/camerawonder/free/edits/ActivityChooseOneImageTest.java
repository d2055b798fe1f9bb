/*
 * Drives the single-photo chooser with three gallery photos offered. It checks that Next with
 * nothing chosen only shows a toast, that at most one photo can be marked at a time, and that Next
 * with one photo marked starts the editor and closes the chooser. It then builds the editor from
 * that same intent and draws its photo view to check that the picked photo shows at 320x240. The
 * helpers run the main looper after each action so that posted work has landed before anything is
 * asserted.
 */
package com.sollevel.camerawonder.free.edits;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.sollevel.camerawonder.free.Device;
import com.sollevel.camerawonder.free.Gallery;
import com.sollevel.camerawonder.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityChooseOneImageTest {
    /**
     * Kept in a field so that assertMarked can reach the selection strip on the same screen.
     */
    private ActivityChooseOneImage chooser;

    @Test
    public void pickOneGalleryPhotoAndOpenItInTheEditor() throws Exception {
        Device.setUp();
        List<String> photos = Gallery.offer(3, 64, 48);
        // setup() takes the activity through create, start and resume; idling afterwards lets any
        // work posted during that run before the grid is counted.
        chooser = Robolectric.buildActivity(ActivityChooseOneImage.class).setup().get();
        idle();
        GridView grid = chooser.findViewById(R.id.gv_image);
        assertEquals(3, grid.getCount());

        // With nothing chosen, Next must show the add-a-photo toast and start no activity.
        chooser.findViewById(R.id.tv_next).performClick();
        assertEquals(chooser.getString(R.string.add_a_photo), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(chooser).getNextStartedActivity());

        // one at most: a second tap is ignored until the first is taken back
        tap(grid, 0);
        // Tapping cell 2 while cell 0 is marked leaves only cell 0 marked.
        tap(grid, 2);
        assertMarked(grid, true, false, false);
        tap(grid, 0);
        assertMarked(grid, false, false, false);
        // The count badge is hidden while nothing is selected, and shows "1" once a photo is
        // marked.
        assertEquals(View.GONE, chooser.findViewById(R.id.tv_count).getVisibility());
        tap(grid, 2);
        assertMarked(grid, false, false, true);
        assertEquals("1", ((TextView) chooser.findViewById(R.id.tv_count)).getText().toString());

        chooser.findViewById(R.id.tv_next).performClick();
        Intent next = shadowOf(chooser).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The path of the tapped cell (index 2 of the offered list) travels as a single string
        // extra.
        assertEquals(photos.get(2), next.getStringExtra("key_arr_image"));
        assertTrue(next.getBooleanExtra("key_from_choose_image", false));
        assertTrue(chooser.isFinishing());

        // The editor is built from the exact intent the chooser started, so the extras are checked
        // end to end.
        MainActivity editor = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        View photo = editor.findViewById(R.id.touchViewImgPhotoEdit);
        // The bitmap takes the view's own size, so the width and height asserts below check the
        // layout as well as the pixels.
        Bitmap shown = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        photo.draw(new Canvas(shown));
        assertEquals(320, shown.getWidth());
        assertEquals(240, shown.getHeight());
        assertEquals(Color.BLUE, shown.getPixel(160, 120));
    }

    private void tap(GridView grid, int position) {
        // The child view at that position is passed as the clicked view, and the position doubles
        // as the item id.
        grid.performItemClick(grid.getChildAt(position), position, position);
        idle();
    }

    /**
     * marked[i] is the expected state of cell i, and only the first marked.length cells are
     * checked; the number of true entries must also equal the strip's item count, so the grid
     * marks and the strip agree.
     */
    private void assertMarked(GridView grid, boolean... marked) {
        RecyclerView strip = chooser.findViewById(R.id.rv_Image_choose);
        int count = 0;
        for (int i = 0; i < marked.length; i++) {
            View mark = grid.getChildAt(i).findViewById(R.id.im_item_choose);
            assertEquals(marked[i], mark.getVisibility() == View.VISIBLE);
            count += marked[i] ? 1 : 0;
        }
        assertEquals(count, strip.getAdapter().getItemCount());
    }

    private static void idle() {
        // Runs every task already due on the paused main looper; without it, posted UI updates
        // would not be visible to the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
