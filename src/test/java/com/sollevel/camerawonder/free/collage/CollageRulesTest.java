/*
 * Checks the rules for reading frames and listing assets without building any activity. read runs
 * ReadFrameJson as a background task, waits through ActivityChooseImageTest.waitFor, and returns
 * what the callback delivered. The first test parses hand-written frame folders and then the packs
 * copied from assets, filtering both by photo count. The second test checks the emoji and font
 * paths that FileController lists.
 */
package com.sollevel.camerawonder.free.collage;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;

import com.sollevel.camerawonder.free.collage.frame.FrameInfo;
import com.sollevel.camerawonder.free.collage.frame.ReadFrameJson;
import com.sollevel.camerawonder.free.collage.item.ItemFrame;
import com.sollevel.camerawonder.free.collage.until.FileController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static List<ItemFrame> read(String dir, int photos) throws Exception {
        final List<ItemFrame> result = new ArrayList<>();
        // A one-element array, because the anonymous callback cannot assign a captured local but
        // can set an array slot.
        final boolean[] back = {false};
        // The second argument is the photo count that frames are filtered by.
        new ReadFrameJson(new ReadFrameJson.FrameJsonCallBack() {
            @Override
            public void callBack(ArrayList<ItemFrame> frameInfo) {
                result.addAll(frameInfo);
                back[0] = true;
            }
        }, photos).execute(dir);
        ActivityChooseImageTest.waitFor(new ActivityChooseImageTest.Condition() {
            public boolean done() {
                return back[0];
            }
        });
        return result;
    }

    private static void write(File file, String text) throws Exception {
        // Creates the missing parent folders, so a frame file can be written into a new subfolder
        // in one call.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
    }

    @Test
    public void frameJsonIsParsedAndFramesAreChosenByPhotoCount() throws Exception {
        File dir = new File(context.getCacheDir(), "frames");
        // A complete frame with an extra key, unknown, which must not stop parsing.
        write(new File(dir, "two/frame_json.txt"), "{\"Frame\":\"top.png\",\"Background\":\"\",\"BackgroundColor\":\"#FF0000\","
                + "\"Width\":1.0,\"Height\":0.5,\"PhotoCount\":2,\"edit_image\":true,\"unknown\":1,\"ItemFrame\":["
                + "{\"left\":0.1,\"top\":0.2,\"Width\":0.3,\"Height\":0.4,\"mask\":\"m1.png\"},"
                + "{\"left\":0.5,\"top\":0.2,\"Width\":0.3,\"Height\":0.4,\"mask\":\"m2.png\"}]}");
        // Around it sit a three-photo frame, cut-off JSON, a stray file at the top level and an
        // empty folder; none of these may be returned for two photos or break the read.
        write(new File(dir, "three/frame_json.txt"), "{\"PhotoCount\":3,\"ItemFrame\":[]}");
        write(new File(dir, "broken/frame_json.txt"), "{\"PhotoCount\":2,");
        write(new File(dir, "stray.txt"), "not a frame");
        new File(dir, "empty").mkdirs();
        // Passed with a trailing slash; each frame's path comes back as this folder plus its own
        // name and a slash.
        List<ItemFrame> frames = read(dir.getPath() + "/", 2);
        assertEquals(1, frames.size());
        ItemFrame two = frames.get(0);
        assertEquals(dir.getPath() + "/two/", two.getPath());
        // The returned frame has isChoose set.
        assertTrue(two.isChoose());
        FrameInfo info = two.getFrameInfo();
        assertEquals("top.png", info.Frame);
        assertEquals("#FF0000", info.BackgroundColor);
        assertEquals(0.5f, info.Height, 0);
        assertTrue(info.edit_image);
        assertEquals(2, info.ItemFrame.size());
        assertEquals(0.5f, info.ItemFrame.get(1).left, 0);
        assertEquals(0.4f, info.ItemFrame.get(1).Height, 0);
        assertEquals("m2.png", info.ItemFrame.get(1).mask);
        // No frame here has four photos, so the result is an empty list.
        assertTrue(read(dir.getPath() + "/", 4).isEmpty());

        // The shipped packs, copied as on first start: every photo count from 1 to 4 has frames
        // whose thumbnail and masks are there.
        ActivityChooseImage.PATH = context.getCacheDir() + "/app/";
        FileController.copyDataFromAssets(context, "frame_json");
        // Shipped frames per photo count: two each for 1 and 2 photos, one each for 3 and 4.
        int[] expected = {2, 2, 1, 1};
        for (int photos = 1; photos <= 4; photos++) {
            List<ItemFrame> shipped = read(ActivityChooseImage.PATH + "frame_json/", photos);
            assertEquals(expected[photos - 1], shipped.size());
            for (ItemFrame frame : shipped) {
                assertTrue(new File(frame.getPath() + "im_thumb.png").isFile());
                // A frame may have more cells than photos but never fewer, and each of the first
                // photos cells needs a mask that decodes.
                assertTrue(frame.getFrameInfo().ItemFrame.size() >= photos);
                for (int i = 0; i < photos; i++) {
                    assertNotNull(BitmapFactory.decodeFile(frame.getPath() + frame.getFrameInfo().ItemFrame.get(i).mask));
                }
            }
        }
    }

    @Test
    public void emojiPathsAreAssetUrisAndFontPathsAreAssetRelative() {
        List<String> emoji = FileController.getPathImageFromAssets(context, "emoji/nature");
        assertEquals(Arrays.asList("file:///android_asset/emoji/nature/nature_1.png",
                "file:///android_asset/emoji/nature/nature_2.png", "file:///android_asset/emoji/nature/nature_3.png"), emoji);
        // Fonts come back relative to the assets root, which is the form Typeface.createFromAsset
        // accepts.
        List<String> fonts = FileController.getFontsFromAssets(context, "fonts");
        assertEquals(Arrays.asList("fonts/DejaVuSans.ttf", "fonts/DejaVuSerif.ttf"), fonts);
        for (String font : fonts) {
            assertNotNull(Typeface.createFromAsset(context.getAssets(), font));
        }
        // A missing asset folder yields an empty list rather than an error.
        assertFalse(FileController.getPathImageFromAssets(context, "none").iterator().hasNext());
    }
}
