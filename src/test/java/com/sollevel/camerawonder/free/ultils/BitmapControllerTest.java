/*
 * Checks the pixel results of BitmapController.combineImages, BitmapController.overlay and
 * BlurFastController.blur on small ARGB_8888 bitmaps. Robolectric's native graphics mode makes
 * real pixel operations run rather than shadows. The first test feeds the masked bitmap straight
 * into overlay, so its later expectations rest on the mask results before them.
 */
package com.sollevel.camerawonder.free.ultils;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The pixel rules the editor's strokes, patches and defocus rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapControllerTest {

    @Test
    public void maskKeepsTheSourceWhereOpaqueAndOverlayLeavesTheBaseAlone() {
        Bitmap src = solid(4, 4, Color.RED);
        Bitmap mask = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        mask.setPixel(1, 1, Color.WHITE);
        // The mask pixel here is half-transparent black; the asserts below expect only its alpha
        // to count, since the red channel must stay 255.
        mask.setPixel(2, 2, 0x80000000);
        Bitmap masked = BitmapController.combineImages(src, mask);
        assertEquals(Color.RED, masked.getPixel(1, 1));
        assertEquals(0, masked.getPixel(0, 0));
        // The third argument is a tolerance of 1, which allows rounding in the alpha blend.
        assertEquals(0x80, Color.alpha(masked.getPixel(2, 2)), 1);
        assertEquals(255, Color.red(masked.getPixel(2, 2)));

        Bitmap base = solid(6, 6, Color.BLUE);
        // With offset x 2, y -1, the masked 4x4 starts at column 2 and its top row falls off the
        // base. Masked (1,1) lands on (3,0), masked (2,2) on (4,1), and base (2,0) receives
        // transparent masked (0,1), so it stays blue.
        Bitmap laid = BitmapController.overlay(base, masked, 2, -1);
        // The source base is asserted unchanged, so overlay must return its result in a separate
        // bitmap.
        assertEquals(Color.BLUE, base.getPixel(3, 0));
        assertEquals(Color.RED, laid.getPixel(3, 0));
        assertEquals(Color.BLUE, laid.getPixel(2, 0));
        // Half-transparent red over opaque blue gives red of about 255 × 0x80 / 255 = 0x80,
        // allowed off by 2.
        assertEquals(0x80, Color.red(laid.getPixel(4, 1)), 2);
        assertEquals(6, laid.getWidth());
    }

    @Test
    public void blurSpreadsByRadiusKeepsSizeAndColourNextToTransparency() {
        // a red square in the middle of a transparent 40x40
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        for (int y = 15; y < 25; y++) {
            for (int x = 15; x < 25; x++) {
                bitmap.setPixel(x, y, Color.RED);
            }
        }
        // The square spans columns 15..24, so (10,20) lies five columns left of it. Radius 1 must
        // leave it clear, while radius 4 must give it some alpha.
        Bitmap narrow = BlurFastController.blur(RuntimeEnvironment.getApplication(), bitmap, 1);
        Bitmap wide = BlurFastController.blur(RuntimeEnvironment.getApplication(), bitmap, 4);
        assertEquals(40, wide.getWidth());
        assertEquals(40, wide.getHeight());
        assertTrue(Color.alpha(narrow.getPixel(20, 20)) > 240);
        assertEquals(0, Color.alpha(narrow.getPixel(10, 20)));
        assertTrue(Color.alpha(wide.getPixel(10, 20)) > 0);
        // Wider spreading must thin the centre, so (20,20) ends less opaque after radius 4 than
        // after radius 1.
        assertTrue(Color.alpha(wide.getPixel(20, 20)) < Color.alpha(narrow.getPixel(20, 20)));
        // what spreads stays red: transparent pixels add no black
        int edge = wide.getPixel(12, 20);
        assertTrue(Color.red(edge) > 250 && Color.green(edge) < 5);
        assertEquals(0, wide.getPixel(0, 0));
        // A uniform opaque colour must come back exactly, at the centre and at the corner (0,8).
        // This checks that the border neither darkens nor fades it.
        Bitmap flat = BlurFastController.blur(RuntimeEnvironment.getApplication(), solid(9, 9, 0xFF336699), 3);
        assertEquals(0xFF336699, flat.getPixel(4, 4));
        assertEquals(0xFF336699, flat.getPixel(0, 8));
    }

    private static Bitmap solid(int w, int h, int color) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }
}
