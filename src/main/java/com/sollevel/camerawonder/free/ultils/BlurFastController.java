/*
 * Blurs into a new bitmap and leaves the input unchanged. It reads the ARGB pixels and multiplies
 * the colour by alpha, so transparent pixels add no colour at the edges. It then runs three pairs
 * of row and column box blurs, divides the colour by alpha again and writes the result.
 */
package com.sollevel.camerawonder.free.ultils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blur in Java: three box-blur passes each way (close to a Gaussian) on premultiplied pixels.
 */
public class BlurFastController {

    public static Bitmap blur(Context context, Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int a = pixels[i] >>> 24;
            // Premultiplies each channel. For example, a = 128 and r = 200 give r = 200 * 128 /
            // 255 = 100.
            pixels[i] = (a << 24) | (((pixels[i] >> 16) & 0xff) * a / 255 << 16)
                    | (((pixels[i] >> 8) & 0xff) * a / 255 << 8) | ((pixels[i] & 0xff) * a / 255);
        }
        for (int pass = 0; pass < 3; pass++) {
            // The pass alternates arrays: rows go from pixels into temp and columns go back into
            // pixels, so pixels holds the result after each pair.
            boxBlur(pixels, temp, w, h, radius, true);
            boxBlur(temp, pixels, w, h, radius, false);
        }
        for (int i = 0; i < pixels.length; i++) {
            int a = pixels[i] >>> 24;
            if (a > 0) {
                // Undoes the premultiply with clamping. For example, r = 100 at a = 128 gives 199
                // after integer rounding. Fully transparent pixels are left as they are.
                pixels[i] = (a << 24) | (Math.min(255, ((pixels[i] >> 16) & 0xff) * 255 / a) << 16)
                        | (Math.min(255, ((pixels[i] >> 8) & 0xff) * 255 / a) << 8) | Math.min(255, (pixels[i] & 0xff) * 255 / a);
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Running-sum box blur of each row (horizontal) or column, edges repeated.
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        int step = horizontal ? 1 : w;
        // The window size. For example, radius 2 averages 5 pixels.
        int div = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * w : line;
            int[] sum = new int[4];
            // Primes the window for the first output. Indices before 0 repeat the edge pixel, so
            // radius 2 counts pixel 0 three times.
            for (int i = -radius; i <= radius; i++) {
                add(sum, in[start + Math.min(Math.max(i, 0), length - 1) * step], 1);
            }
            for (int i = 0; i < length; i++) {
                out[start + i * step] = (sum[0] / div << 24) | (sum[1] / div << 16) | (sum[2] / div << 8) | (sum[3] / div);
                // Slides the window one step: the pixel entering at i + radius + 1 is added and
                // the one at i - radius is removed, each clamped to the line so the edges repeat.
                add(sum, in[start + Math.min(i + radius + 1, length - 1) * step], 1);
                add(sum, in[start + Math.max(i - radius, 0) * step], -1);
            }
        }
    }

    private static void add(int[] sum, int pixel, int sign) {
        sum[0] += sign * (pixel >>> 24);
        sum[1] += sign * ((pixel >> 16) & 0xff);
        sum[2] += sign * ((pixel >> 8) & 0xff);
        sum[3] += sign * (pixel & 0xff);
    }
}
