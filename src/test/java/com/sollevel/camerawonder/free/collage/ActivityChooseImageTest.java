/*
 * Drives the photo chooser screen end to end under Robolectric. On first start it waits for three
 * results of the background work: the gallery grid is filled, the loading dialog is closed and the
 * frame packs are copied to external storage. It then checks the limit on marked photos and the
 * hand-off to the layout screen. Photos are marked through grid item clicks and unmarked through
 * the strip of chosen photos, and the count label, tile markers and strip must stay in step. The
 * chosen paths reach the layout screen as a Gson-encoded list in an intent extra. The other
 * collage tests reuse the static waitFor helper and its Condition.
 */
package com.sollevel.camerawonder.free.collage;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollevel.camerawonder.free.Device;
import com.sollevel.camerawonder.free.Gallery;
import com.sollevel.camerawonder.free.R;
import com.sollevel.camerawonder.free.collage.item.ItemImageGallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityChooseImageTest {

    /**
     * A check that waitFor polls after each idle of the main looper; it must turn true once the
     * awaited work has posted its result.
     */
    interface Condition {
        boolean done();
    }

    /** Runs the main looper until the background work the condition waits for has come back. */
    static void waitFor(Condition condition) throws InterruptedException {
        // Polls up to 1000 times with a 10 ms sleep, about ten seconds at most. Background threads
        // get real time this way, while idling the main looper runs the results they post.
        for (int i = 0; i < 1000 && !condition.done(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A last idle runs anything posted after the final check, then the assertion fails the
        // test if the condition never came true.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.done());
    }

    @Test
    public void firstStartCopiesTheFramesThenUpToFourMarkedPhotosGoToTheLayoutScreen() throws Exception {
        Device.setUp();
        // Five photos of 64 x 48 px; the returned paths are kept to check which ones reach the
        // layout screen.
        List<String> paths = Gallery.offer(5, 64, 48);
        final ActivityChooseImage activity = Robolectric.buildActivity(ActivityChooseImage.class).setup().get();
        // Captured right after setup, before the background work finishes, so the wait below can
        // check that this dialog has been dismissed.
        final Dialog loading = ShadowDialog.getLatestDialog();
        final GridView grid = activity.findViewById(R.id.gv_image);
        final File frames = new File(Environment.getExternalStorageDirectory(),
                "Android/data/" + activity.getPackageName() + "/frame_json");
        waitFor(new Condition() {
            public boolean done() {
                // All three must hold; frames.list() returns null until the folder exists.
                return grid.getAdapter() != null && !loading.isShowing() && frames.list() != null;
            }
        });
        assertEquals(5, grid.getAdapter().getCount());
        List<String> copied = Arrays.asList(frames.list());
        // Each named frame folder must have been copied, and f3_mix must hold its mask file, so
        // the copy reaches into subfolders.
        assertTrue(copied.containsAll(Arrays.asList("f1_circle", "f1_full", "f2_side", "f2_stack", "f3_mix", "f4_grid")));
        assertTrue(new File(frames, "f3_mix/mask_3.png").isFile());

        TextView next = activity.findViewById(R.id.tv_next);
        // Next with nothing marked shows the add-a-photo toast and starts no activity.
        next.performClick();
        assertEquals(activity.getString(R.string.add_a_photo), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The taps go to photos 0, 2, 1, 4 and 3 in that order. Only the first four are marked;
        // the fifth tap, on photo 3, is refused, so the count stays at 4 and tile 3 shows no
        // marker.
        for (int tap : new int[]{0, 2, 1, 4, 3}) {
            shadowOf(grid).performItemClick(tap);
        }
        // Idles so updates that the clicks posted to the main looper reach the count label and the
        // strip.
        shadowOf(Looper.getMainLooper()).idle();
        TextView count = activity.findViewById(R.id.tv_count);
        assertEquals("4", count.getText().toString());
        assertEquals(View.VISIBLE, count.getVisibility());
        View tile = grid.getAdapter().getView(3, null, grid);
        assertEquals(View.GONE, tile.findViewById(R.id.im_item_choose).getVisibility());

        // The strip lists the marked photos in marking order: 0, 2, 1, 4.
        RecyclerView strip = activity.findViewById(R.id.rv_Image_choose);
        assertEquals(4, strip.getChildCount());
        // Removing the strip's second entry unmarks photo 2: the strip drops to three entries, the
        // count to 3, and tile 2 loses its marker while tile 4 keeps it.
        strip.getChildAt(1).findViewById(R.id.im_choose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, strip.getChildCount());
        assertEquals("3", count.getText().toString());
        assertEquals(View.GONE, grid.getAdapter().getView(2, null, grid).findViewById(R.id.im_item_choose).getVisibility());
        assertEquals(View.VISIBLE, grid.getAdapter().getView(4, null, grid).findViewById(R.id.im_item_choose).getVisibility());

        next.performClick();
        Intent layout = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityLayout.class.getName(), layout.getComponent().getClassName());
        // The chosen photos arrive as a JSON list of ItemImageGallery under KEY_ARR_IMAGE; the
        // TypeToken keeps the generic element type during decoding.
        ArrayList<ItemImageGallery> chosen = new Gson().fromJson(layout.getStringExtra(ActivityChooseImage.KEY_ARR_IMAGE),
                new TypeToken<ArrayList<ItemImageGallery>>() {}.getType());
        assertEquals(3, chosen.size());
        // After removing photo 2, photos 0, 1 and 4 remain, in the strip's order.
        int[] expected = {0, 1, 4};
        for (int i = 0; i < 3; i++) {
            assertEquals(paths.get(expected[i]), chosen.get(i).getUri());
        }
        assertTrue(activity.isFinishing());
    }
}
